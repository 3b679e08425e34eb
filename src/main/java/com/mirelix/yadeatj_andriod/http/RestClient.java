/*
 * Builds the app's Retrofit 1 REST clients and hands them out. Four static RestService proxies are
 * created lazily on first request, each with its own OkHttp client using 60-second read and
 * connect timeouts and a 120-second write timeout. Two target the address copied from
 * AppConstants.serverUrl and differ only in the headers their interceptors add; the other two
 * target fixed hosts. All four expose the same RestService interface and share the
 * null-serializing Gson converter, so the caller's choice of getter, not the method called,
 * decides the host and headers.
 */
package com.mirelix.yadeatj_andriod.http;

import android.content.pm.ApplicationInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.PersonTab.BindUsersRequest;
import com.mirelix.yadeatj_andriod.PersonTab.FixRequest;
import com.mirelix.yadeatj_andriod.PersonTab.SmsCodeRequest;
import com.mirelix.yadeatj_andriod.RestBackBean.BindBaseCallBack;
import com.mirelix.yadeatj_andriod.RestBackBean.SendMsgBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SpeedMileBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.UpDataAppBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.UpDataBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.WelcomeBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.AllMessageRequest;
import com.mirelix.yadeatj_andriod.RestRequest.BindListRequest;
import com.mirelix.yadeatj_andriod.RestRequest.BindVehicleRequest;
import com.mirelix.yadeatj_andriod.RestRequest.FenceRequest;
import com.mirelix.yadeatj_andriod.RestRequest.GetVehicleInfoRequest;
import com.mirelix.yadeatj_andriod.RestRequest.ListVehicleIdRequest;
import com.mirelix.yadeatj_andriod.RestRequest.LoginRequest;
import com.mirelix.yadeatj_andriod.RestRequest.NotificRequest;
import com.mirelix.yadeatj_andriod.RestRequest.RegisterRequest;
import com.mirelix.yadeatj_andriod.RestRequest.RepireStoreRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SatelliteRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SendMsgRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SetGenFenceRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SimMsgRequest;
import com.mirelix.yadeatj_andriod.RestRequest.StudyBleRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SunDayRequest;
import com.mirelix.yadeatj_andriod.RestRequest.TripDataRequest;
import com.mirelix.yadeatj_andriod.RestRequest.UnBindVehicleRequest;
import com.mirelix.yadeatj_andriod.RestRequest.UserBehaviorRequest;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class RestClient {
    /**
     * Each proxy stays null until its getter first runs the matching init method; nothing shown
     * resets them afterwards, so the same instance is returned from then on.
     */
    private static RestService api;
    private static RestService jsonApi;
    private static RestService smartLinkApi;
    private static RestService gpsApi;

    /**
     * Read once, during RestClient's own initialization, which also initializes AppConstants and
     * runs initServerUrl; changes made to AppConstants.serverUrl after that do not reach adapters
     * built from this copy.
     */
    private static final String baseUrl = AppConstants.serverUrl;
    /**
     * Writes null fields as explicit JSON nulls. The date pattern quotes every separator and the
     * trailing Z as literal text, so a Date is written as digits joined by '-', 'T', ':' and '.',
     * ending in a literal Z character. Every adapter in this class uses it as its converter.
     */
    private static Gson gsonSerializeNulls = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").serializeNulls().create();
    // Bodies, passwords included, are logged only by a debuggable build.
    private static final RestAdapter.LogLevel logLevel = (BaseApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE;
    /**
     * Same date pattern but leaves null fields out of the JSON; only getGson returns it, while the
     * adapters use gsonSerializeNulls.
     */
    private static Gson gson = new GsonBuilder().setDateFormat("yyyy'-'MM'-'dd'T'HH':'mm':'ss'.'SSS'Z'").create();

    /**
     * Adds a JSON Content-Type header alongside Accept on every request; only jsonApi is built
     * with it.
     */
    private static RequestInterceptor contentTypeInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade requestFacade) {
            requestFacade.addHeader("Content-Type", "application/json");
            requestFacade.addHeader("Accept", "application/json");
        }
    };
    /**
     * Sets only the Accept header; api, smartLinkApi and gpsApi are built with it.
     */
    private static RequestInterceptor acceptInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade requestFacade) {
            requestFacade.addHeader("Accept", "application/json");
        }
    };


    /**
     * Builds the default proxy against baseUrl with the Accept-only interceptor; each init method
     * makes a fresh OkHttpClient, so timeout changes here affect this proxy alone.
     */
    private static void initApi() {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(120, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(baseUrl)
                .setConverter(new GsonConverter(gsonSerializeNulls))
                .setRequestInterceptor(acceptInterceptor)
                .setClient(new OkClient(okHttpClient))
                .build();
        // create returns a dynamic proxy that turns each annotated RestService method into an HTTP
        // call through this adapter.
        api = restAdapter.create(RestService.class);

    }

    /**
     * Same settings as initApi but with a fixed endpoint in place of baseUrl, so calls made
     * through this proxy do not depend on AppConstants.serverUrl.
     */
    private static void initSmartLinkApi() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(120, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint("http://link.vendor.example:8080")
                .setConverter(new GsonConverter(gsonSerializeNulls))
                .setRequestInterceptor(acceptInterceptor)
                .setClient(new OkClient(okHttpClient))
                .build();
        smartLinkApi = restAdapter.create(RestService.class);
    }

    /**
     * Identical to initApi except that it uses contentTypeInterceptor, so every request from this
     * proxy, GET requests included, carries a JSON Content-Type header.
     */
    private static void initJsonApi() {

        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(120, TimeUnit.SECONDS);

        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint(baseUrl)
                .setConverter(new GsonConverter(gsonSerializeNulls))
                .setRequestInterceptor(contentTypeInterceptor)
                .setClient(new OkClient(okHttpClient))
                .build();
        jsonApi = restAdapter.create(RestService.class);

    }

    /**
     * Builds the proxy on the first call and returns the stored one afterwards; the other three
     * getters follow the same pattern.
     */
    public static RestService getApi() {
        if (null == api) {
            initApi();
        }
        return api;

    }

    public static RestService getSmartLinkApi() {
        if (null == smartLinkApi) {
            initSmartLinkApi();
        }
        return smartLinkApi;
    }

    public static RestService getGpsApi() {
        if (null == gpsApi) {
            initGpsApi();
        }
        return gpsApi;
    }

    /**
     * Another fixed-endpoint proxy; RestService paths are appended to its host just as they are
     * for the other proxies.
     */
    private static void initGpsApi() {
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.setReadTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setConnectTimeout(60, TimeUnit.SECONDS);
        okHttpClient.setWriteTimeout(120, TimeUnit.SECONDS);
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setLogLevel(logLevel)
                .setEndpoint("http://api.gpslink.cn")
                .setConverter(new GsonConverter(gsonSerializeNulls))
                .setRequestInterceptor(acceptInterceptor)
                .setClient(new OkClient(okHttpClient))
                .build();
        gpsApi = restAdapter.create(RestService.class);
    }


    /**
     * Choose this proxy for requests that must carry a JSON Content-Type header.
     */
    public static RestService getJsonApi() {
        if (jsonApi == null) {
            initJsonApi();
        }
        return jsonApi;
    }

    /**
     * Returns the shared instance itself; Gson objects cannot be reconfigured once built, so
     * callers cannot change how the adapters serialize.
     */
    public static Gson getGsonSerializeNulls() {
        return gsonSerializeNulls;
    }

    public static Gson getGson() {
        return gson;
    }


    /**
     * Each method returns void and takes a Callback last, which makes Retrofit 1 run the request
     * asynchronously and report success or failure to that callback; on Android that callback runs
     * on the main thread. Every path is relative to the endpoint of whichever proxy the caller
     * obtained.
     */
    public interface RestService {

        @POST("/yadea/v1/actors/app/register")
        void registerRest(@Body RegisterRequest request, Callback<BaseResponse> loginCallBack);

        @POST("/yadea/v1/actors/app/login")
        void loginRest(@Body LoginRequest request, Callback<BaseResponse> loginCallBack);

        @POST("/yadea/v1/actors/message/authentication/v2")
        void getMsgCode(@Body SendMsgRequest request, Callback<SendMsgBackBean> LoginCallBack);

        @POST("/yadea/v1/actors/app/checksmscode")
        void checksmsCode(@Body SmsCodeRequest request, Callback<BaseResponse> LoginCallBack);

        /**
         * Multipart request with a text part named params and a file part named avatar; the
         * avatar's MIME type comes from the TypedFile passed in.
         */
        @Multipart
        @POST("/yadea/v1/actors/app/update")
        void upDataUserInfo(@Part("params") TypedString params, @Part("avatar") TypedFile photo, Callback<UpDataBackBean> baseCallback);

        /**
         * Reuses RegisterRequest as its body type, so the password change is sent in the same JSON
         * shape as registration.
         */
        @POST("/yadea/v1/actors/app/register/modifypassword")
        void userModifyPassword(@Body RegisterRequest request, Callback<BaseResponse> loginCallBack);

        @POST("/yadea/v1/machine/fixv2")
        void fix(@Body FixRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machine/bind/machine")
        void bindVehicle(@Body BindVehicleRequest request, Callback<BindBaseCallBack> baseCallback);

        /**
         * Takes the same request and callback types as bindVehicle; only the path differs.
         */
        @POST("/yadea/v1/machine/bind/other")
        void bindOtherVehicle(@Body BindVehicleRequest request, Callback<BindBaseCallBack> baseCallback);

        @POST("/yadea/v1/machine/bind/listv2")
        void bindVehicleList(@Body BindListRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machine/unbind/machine")
        void unBindVehicle(@Body UnBindVehicleRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machine/sn/listall")
        void getVehicleGpsInfo(@Body ListVehicleIdRequest request, Callback<BaseResponse> baseCallback);

        /**
         * Shares its path with getSatelliteNum; the two differ only in request body type, so the
         * server receives whatever fields the chosen request class serializes.
         */
        @POST("/yadea/v1/machine/snappallinfoimpl")
        void getVehicleInfo(@Body GetVehicleInfoRequest request, Callback<BaseResponse> baseCallback);

        /**
         * msg replaces the {msg} segment; Retrofit 1 URL-encodes path values by default, so a
         * slash inside msg is escaped instead of adding a path segment.
         */
        @GET("/yadea/v1/machine/milage/avgspeed/{msg}")
        void getVehicleSpeedandMile(@Path("msg") String msg,Callback<SpeedMileBackBean> baseCallback);

        @POST("/yadea/v1/machine/snappallinfoimpl")
        void getSatelliteNum(@Body SatelliteRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/system/stores")
        void findRepireStore(@Body RepireStoreRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machine/sum/day30v2")
        void getAllData(@Body TripDataRequest request, Callback<BaseResponse> baseCallback);

        /**
         * Reads the geofence; setGeofence below writes it through a separate path and request
         * type.
         */
        @POST("/yadea/v1/machine/getweilan/impl")
        void getGeofence(@Body FenceRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machine/setweilan/impl")
        void setGeofence(@Body SetGenFenceRequest request, Callback<BaseResponse> baseCallback);

        /**
         * GET with no body or parameters; the callback is its only argument.
         */
        @GET("/yadea/v1/actors/advertisinges/getone")
        void getWelcomeBg(Callback<WelcomeBackBean> welcomeBackBeanCallback);


        @POST("/yadea/v1/xinge/down")
        void getNotificMsg(@Body NotificRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/xinge/down/yx")
        void getAllMessage(@Body AllMessageRequest request, Callback<BaseResponse> baseCallback);

        /**
         * The query string is fixed in the annotation, so every call sends the same platform and
         * type values.
         */
        @GET("/yadea/v1/versions?platform=android&type=1")
        void upDataApp(Callback<UpDataAppBackBean> backBeanCallback);

        @POST("/yadea/v1/actors/funused/count")
        void userehavior(@Body UserBehaviorRequest request, Callback<BaseResponse> baseCallback);

        /**
         * Unlike most paths here, this one and the two simplesmart paths below sit under machines
         * rather than machine.
         */
        @POST("/yadea/v1/machines/simplesmart/update/controller")
        void studyBlueDevice(@Body StudyBleRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machine/bind/user")
        void getBindUserList(@Body BindUsersRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machines/simplesmart/machine/routeinfo/get")
        void getHistoryData(@Body SunDayRequest request, Callback<BaseResponse> baseCallback);

        @POST("/yadea/v1/machines/simplesmart/machine/siminfov2")
        void getSIMmsg(@Body SimMsgRequest request, Callback<BaseResponse> baseCallback);
    }
}
