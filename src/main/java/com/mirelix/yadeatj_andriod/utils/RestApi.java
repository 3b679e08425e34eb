/*
 * Wraps the app's REST endpoints as static calls that each build a request object, send it
 * asynchronously through the API from RestClient.getApi(), and hand a parsed result to a listener
 * interface declared just before the method. A success handler usually accepts a reply only when
 * the HTTP status is 200 and errorCode is "0". It then re-encodes the data field with the
 * null-serializing Gson and decodes it into a typed bean, while failures mostly deliver null or
 * show a toast. Several calls read the bound vehicle serial stored under "NowSnId" in
 * SharedPrefsUtil, which bindOtherVehicle2 writes, and recordUserBehavior also needs the login
 * bean saved under "loginBackBean".
 */
package com.mirelix.yadeatj_andriod.utils;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.mirelix.yadeatj_andriod.RestBackBean.BindBaseCallBack;
import com.mirelix.yadeatj_andriod.RestBackBean.BindVehicleBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.FenceBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.RegisterBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.RepireStoreBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SendMsgBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SignalPowerBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SpeedMileBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.VehicleInfo;
import com.mirelix.yadeatj_andriod.RestRequest.BindVehicleRequest;
import com.mirelix.yadeatj_andriod.RestRequest.FenceRequest;
import com.mirelix.yadeatj_andriod.RestRequest.GetVehicleInfoRequest;
import com.mirelix.yadeatj_andriod.RestRequest.LoginRequest;
import com.mirelix.yadeatj_andriod.RestRequest.RegisterRequest;
import com.mirelix.yadeatj_andriod.RestRequest.RepireStoreRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SatelliteRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SendMsgRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SetGenFenceRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SunDayRequest;
import com.mirelix.yadeatj_andriod.RestRequest.UserBehaviorRequest;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.http.RestClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Holds only static methods and nested listener interfaces and keeps no fields, so each call's
 * state lives in its request object and its anonymous Callback.
 */
public class RestApi {
    

    /**
     * Receives the fence bean, or null when the request failed, the reply had a non-200 status or
     * non-zero errorCode, or the fence sits at exactly 0,0.
     */
    public interface FenceCallback {
        void onGeofence(FenceBackBean fenceBackBean);
    }

    /**
     * Sends the caller's fenceRequest unchanged; on every path below the listener is invoked
     * exactly once.
     */
    public static void getGeofence2(FenceRequest fenceRequest, final FenceCallback callback) {
        RestClient.getApi().getGeofence(fenceRequest, new Callback() {


            @Override
            public void success(Object o, Response response) {
                // The untyped Callback delivers an Object, and the cast assumes the converter
                // built a BaseResponse for this endpoint.
                handleGeofence((BaseResponse)o, response);
            }

            public void handleGeofence(BaseResponse baseResponse, Response response) {
                if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                    // Re-encodes data to JSON text and decodes that text as FenceBackBean, turning
                    // whatever object the converter built for data into the typed bean;
                    // serializeNulls keeps null fields as explicit nulls in the intermediate text.
                    String FenceDataJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);

                    FenceBackBean fenceBackBean = RestClient.getGsonSerializeNulls().fromJson(FenceDataJsonString, FenceBackBean.class);
                    // Double.compare matches only an exact +0.0, so a fence at lat 0.0, lng 116.3
                    // is passed on; -0.0 compares below 0.0 and also counts as a real coordinate.
                    double zero = 0.0000000;
                    double lat = fenceBackBean.getLat();
                    double lng = fenceBackBean.getLng();
                    // a fence at 0,0 is reported as no fence
                    if (Double.compare(lat, zero) == 0 && Double.compare(lng, zero) == 0)
                    {
                        callback.onGeofence(null);
                    }
                    else
                    {
                        callback.onGeofence(fenceBackBean);
                    }
                } else {
                    // A non-200 status or any errorCode other than "0" also yields null, so the
                    // listener sees the same value as for a missing fence.
                    callback.onGeofence(null);
                }
            }


            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onGeofence(null);
            }
        });
    }

    /**
     * Fires only after the server confirms the fence; a rejected reply or a transport failure
     * never reaches it.
     */
    public interface SetFenceCallback {
        void onGeofenceSet();
    }

    public static void setGeofence2(SetGenFenceRequest setGenFenceRequest, final SetFenceCallback callback){
        RestClient.getApi().setGeofence(setGenFenceRequest, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleSetGeofence((BaseResponse)o, response);
            }

            public void handleSetGeofence(BaseResponse baseResponse, Response response) {
                if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                    // The listener runs before the success toast is shown.
                    callback.onGeofenceSet();
                    ToastUtil.show("围栏设置成功");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Transport failures show the failure toast, while a reply with a non-zero
                // errorCode shows neither toast and calls nothing.
                ToastUtil.show("围栏设置失败");
            }
        });

    }

    /**
     * Receives the parsed bean, or null for a non-200 status, a non-zero errorCode or a transport
     * failure.
     */
    public interface SignalPowerCallback{
        void onSignalPower(SignalPowerBackBean signalPowerBackBean);
    }

    /**
     * Targets the currently bound vehicle: the serial comes from SharedPrefsUtil under "NowSnId"
     * and sncpy is fixed at 1. Without a stored serial no request is sent, a toast asks the user
     * to bind a vehicle, and the listener is never invoked.
     */
    public static void getSignalPower(final SignalPowerCallback callback){
        String sn = SharedPrefsUtil.getString("NowSnId",null);
        if(sn != null) {
            SatelliteRequest satelliteRequest = new SatelliteRequest();
            satelliteRequest.sn = sn;
            satelliteRequest.sncpy = 1;
            RestClient.getApi().getSatelliteNum(satelliteRequest, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleSignalPower((BaseResponse)o, response);
                }

                public void handleSignalPower(BaseResponse baseResponse, Response response) {
                    if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                        // Same re-encode and decode step as the fence call, here producing a
                        // SignalPowerBackBean.
                        String SignalPowerDataJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                        SignalPowerBackBean signalPowerBackBean = RestClient.getGsonSerializeNulls().fromJson(SignalPowerDataJsonString, SignalPowerBackBean.class);

                        callback.onSignalPower(signalPowerBackBean);
                    } else {
                        callback.onSignalPower(null);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.onSignalPower(null);
                }
            });
        }else{
            ToastUtil.show("请绑定车辆");
        }

    }

    public interface VehicleInfoCallback{
        void onVehicleInfo(VehicleInfo vehicleInfo);
    }

    /**
     * Builds the same sn and sncpy pair as getSignalPower, but when no serial is stored it returns
     * silently, with no toast and no callback.
     */
    public static void getVehicleInfo2(final VehicleInfoCallback callback){
        String sn = SharedPrefsUtil.getString("NowSnId",null);
        if(sn != null){
            GetVehicleInfoRequest getVehicleInfoRequest = new GetVehicleInfoRequest();
            getVehicleInfoRequest.sn = sn;
            getVehicleInfoRequest.sncpy = 1;
            RestClient.getApi().getVehicleInfo(getVehicleInfoRequest ,new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleVehicleInfo((BaseResponse)o, response);
                }

                public void handleVehicleInfo(BaseResponse baseResponse, Response response) {
                    if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                        String VehicleInfoDataJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                        VehicleInfo vehicleInfo= RestClient.getGsonSerializeNulls().fromJson(VehicleInfoDataJsonString, VehicleInfo.class);
                        callback.onVehicleInfo(vehicleInfo);

                    } else {
                        callback.onVehicleInfo(null);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.onVehicleInfo(null);
                }
            });
        }
    }

    public interface SpeedMileCallback {
        void onSpeedMile(SpeedMileBackBean speedMileBackBean);
    }

    /**
     * Also keyed by the stored serial, but the serial is passed as a bare argument rather than
     * inside a request object; a missing serial shows a toast and skips the listener.
     */
    public static void getVehicleSpeedAndMile(final SpeedMileCallback callback) {
        String sn = SharedPrefsUtil.getString("NowSnId",null);
        if(sn == null){
            ToastUtil.show("请先绑定车辆");
        }else {
            RestClient.getApi().getVehicleSpeedandMile(sn, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    // This endpoint's body is cast straight to SpeedMileBackBean, so errorCode is
                    // read through its getter and no decoding of a data field is needed.
                    handleSpeedMile((SpeedMileBackBean) o, response);
                }

                public void handleSpeedMile(SpeedMileBackBean speedMileBackBean, Response response) {
                    if (response.getStatus() == 200 && speedMileBackBean.getErrorCode().equals("0")) {
                        callback.onSpeedMile(speedMileBackBean);
                    } else {
                        callback.onSpeedMile(null);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    callback.onSpeedMile(null);
                }
            });
        }
    }



    /**
     * Reports a feature use without returning anything: outcomes are only logged under the
     * UserBehavior tag. It needs both the saved login bean and a bound serial; if either is
     * missing it shows a toast and returns before any request is sent.
     */
    public  static void recordUserBehavior(final String function, String functionType){
        UserBehaviorRequest userBehaviorRequest = new UserBehaviorRequest();
        LoginBackBean loginBackBeanBehavior = (LoginBackBean) SharedPrefsUtil.getObject("loginBackBean");
        if(loginBackBeanBehavior != null){
            userBehaviorRequest.mobile = loginBackBeanBehavior.getAccount().getMobile();
            // The user id is built with Long.valueOf from the stored account id.
            userBehaviorRequest.userId = Long.valueOf(loginBackBeanBehavior.getAccount().getAccountId());
        }else {
            ToastUtil.show("用户信息获取失败，请重新登录");
            return;
        }
        userBehaviorRequest.function = function;
        userBehaviorRequest.functionType = functionType;
        // The platform field is always sent as the fixed string "Android".
        userBehaviorRequest.plat_form = "Android";
        String sn = SharedPrefsUtil.getString("NowSnId",null);
        if(sn != null) {
            userBehaviorRequest.sn = sn;
        }else {
            ToastUtil.show("请到车辆列表绑定车辆");
            return;
        }
        RestClient.getApi().userehavior(userBehaviorRequest, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleUserBehavior((BaseResponse)o, response);
            }

            public void handleUserBehavior(BaseResponse baseResponse, Response response) {
                // Unlike the other handlers, the HTTP status is not checked here; only errorCode
                // decides which log line is written.
                if(baseResponse.errorCode.equals("0")){
                    Log.d("UserBehavior",function+"功能统计成功");
                }else {
                    Log.d("UserBehavior",function+"功能统计------失败");
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                Log.d("UserBehavior",function+"功能统计------失败");
            }
        });
    }



   /**
    * Receives true only when a reply arrives with errorCode "0", and false in every other case.
    */
   public interface ModifyPasswordCallback{
        void onPasswordModified(boolean passwordModified);
    }
    /**
     * Reuses RegisterRequest to carry the mobile number, new password and SMS code to the
     * password-change endpoint.
     */
    public static void modifyPassword(String mobile, String smsCode,String password,final ModifyPasswordCallback callback){
        RegisterRequest register = new RegisterRequest();
        register.mobile = mobile;
        register.password = password;
        register.smscode = smsCode;
        RestClient.getApi().userModifyPassword(register, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handlePasswordModified((BaseResponse)o, response);
            }

            public void handlePasswordModified(BaseResponse baseResponse, Response response) {
                // Logs the errorCode at error level for every reply that reaches success, then
                // maps "0" to true and anything else to false without checking the HTTP status.
                Log.e("Register", baseResponse.errorCode.toString());
                if(baseResponse.errorCode.equals("0")){
                    callback.onPasswordModified(true);
                }else {
                    callback.onPasswordModified(false);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Every failure reaches the callback with false; error code "19" first shows its
                // toast.
                BaseResponse reply = (BaseResponse)retrofitError.getBodyAs(BaseResponse.class);
                if(reply != null && reply.errorCode.equals("19")){
                    ToastUtil.show("手机号未注册");
                }
                callback.onPasswordModified(false);
            }
        });
    }

    /**
     * Gets the errorCode, which is always "0" whenever this is called, together with the
     * bound-vehicle bean.
     */
    public interface BindVehicleCallback{
        void onBindVehicle(String errorCode,BindVehicleBackBean bindVehicleBackBean);
    }

    /**
     * Sends the bind request as given and, unlike bindOtherVehicle2, leaves the stored "NowSnId"
     * untouched.
     */
    public static void bindVehicle2(final BindVehicleRequest bindVehicleRequest , final BindVehicleCallback callback){

        RestClient.getApi().bindVehicle( bindVehicleRequest, new Callback() {


            @Override
            public void success(Object o, Response response) {
                // Bodies on this endpoint are cast to BindBaseCallBack, whose fields are
                // mErrorCode and mData rather than BaseResponse's errorCode and data.
                handleBindVehicle((BindBaseCallBack)o, response);
            }

            public void handleBindVehicle(BindBaseCallBack bindBaseCallBack, Response response) {
                if (response.getStatus() == 200 && bindBaseCallBack.mErrorCode.equals("0")) {
                    callback.onBindVehicle(bindBaseCallBack.mErrorCode,bindBaseCallBack.mData);

                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Decodes the error body as BaseResponse to read its code. A null result gets a
                // network toast, "21" and "22" get their own toasts, and other codes show nothing;
                // the listener is never invoked from here.
                BaseResponse baseResponse = (BaseResponse)retrofitError.getBodyAs(BaseResponse.class);
                if(baseResponse == null){
                    ToastUtil.show("请检测网络");
                }else if(baseResponse.errorCode.equals("21")){
                    ToastUtil.show("车架号错误");
                }else if(baseResponse.errorCode.equals("22")){
                    ToastUtil.show("车架密码错误");
                }

            }
        });


    }
    /**
     * Same request shape and failure handling as bindVehicle2, but sent to the bind-other
     * endpoint.
     */
    public static void bindOtherVehicle2(final BindVehicleRequest bindVehicleRequest , final BindVehicleCallback callback){
        RestClient.getApi().bindOtherVehicle( bindVehicleRequest,new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleBindOtherVehicle((BindBaseCallBack)o, response);
            }

            public void handleBindOtherVehicle(BindBaseCallBack bindBaseCallBack, Response response) {
                if (response.getStatus() == 200 && bindBaseCallBack.mErrorCode.equals("0")) {
                    // Saving request.sn_id as "NowSnId" before notifying the listener makes later
                    // calls such as getSignalPower, getVehicleInfo2 and recordUserBehavior target
                    // this vehicle, even from inside the listener.
                    SharedPrefsUtil.setString("NowSnId",bindVehicleRequest.sn_id);
                    callback.onBindVehicle(bindBaseCallBack.mErrorCode,bindBaseCallBack.mData);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                BaseResponse baseResponse = (BaseResponse)retrofitError.getBodyAs(BaseResponse.class);
                if(baseResponse == null){
                    ToastUtil.show("请检测网络");
                }else if(baseResponse.errorCode.equals("21")){
                    ToastUtil.show("车架号错误");
                }else if(baseResponse.errorCode.equals("22")){
                    ToastUtil.show("车架密码错误");
                }
            }
        });
    }

        /**
         * Receives the decoded store list, or null on a transport failure.
         */
        public interface RepireStoreCallback{
        void onRepireStores(List<RepireStoreBackBean> repireStoreBackBeans);
    }

    public static void findRepireStores(RepireStoreRequest repireStoreRequest, final RepireStoreCallback callback) {
        RestClient.getApi().findRepireStore( repireStoreRequest, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleRepireStores((BaseResponse)o, response);
            }

            public void handleRepireStores(BaseResponse baseResponse, Response response) {
                if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                    String RepireStoreDataJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                    // A TypeToken subclass carries the full List<RepireStoreBackBean> type,
                    // because a plain class literal loses the element type to erasure and Gson
                    // would then build untyped maps.
                    List<RepireStoreBackBean> repireStoreBackBeans = RestClient.getGsonSerializeNulls().fromJson(RepireStoreDataJsonString,
                            new TypeToken<List<RepireStoreBackBean>>(){}.getType());
                    callback.onRepireStores(repireStoreBackBeans);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onRepireStores(null);
            }
        });

    }



    /**
     * Receives the parsed history records, or null on a transport failure.
     */
    public interface SunDayCallback{
        void onSunDayData(List<SunDayBackBean> sunDayList);
    }

    /**
     * Unlike the bound-vehicle calls, the serial, the sncpy value and the date all come from the
     * caller as strings.
     */
    public static void getHistoryData2(String sn, String sncpy, String date, final SunDayCallback callback){
        SunDayRequest sunDayRequest = new SunDayRequest();
        sunDayRequest.date = date;
        sunDayRequest.sn = sn;
        sunDayRequest.sncpy = sncpy;
        RestClient.getApi().getHistoryData(sunDayRequest ,new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleHistoryData((BaseResponse)o, response);
            }

            public void handleHistoryData(BaseResponse baseResponse, Response response) {

                // A non-200 status or non-zero errorCode leaves the listener uncalled, as does a
                // JSONException below, which is only printed.
                if (response.getStatus() == 200) {
                    List<SunDayBackBean> sunDayDatas = new ArrayList<>();
                    if (baseResponse.errorCode.equals("0")) {
                        // The whole BaseResponse, not just data, is re-encoded so that org.json
                        // can pull the data array out by name; getJSONArray throws JSONException
                        // when data is null or not an array.
                        String sunDayRequestJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse);
                        try {
                            JSONObject jsonObject = new JSONObject(sunDayRequestJsonString);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each element is converted on its own into a SunDayBackBean, so an
                            // array of three objects yields a list of three, and an empty array
                            // delivers an empty list rather than null.
                            for(int i = 0 ; i < jsonArray.length() ; i++){
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                SunDayBackBean sunDayBackBean = RestClient.getGsonSerializeNulls().fromJson(jsonObject1.toString(),SunDayBackBean.class);
                                sunDayDatas.add(sunDayBackBean);
                            }
                            callback.onSunDayData(sunDayDatas);

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                callback.onSunDayData(null);
            }
        });
    }

    public interface LoginCallback {
        void onLogin(LoginBackBean loginBackBean);
    }

    /**
     * Sends the mobile number and password, and passes the decoded LoginBackBean to the caller;
     * nothing here stores it under "loginBackBean".
     */
    public static void login(String loginMobile, String password, final LoginCallback callback) {
        LoginRequest login = new LoginRequest();
        login.mobile = loginMobile;
        login.password = password;
        RestClient.getApi().loginRest(login, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleLogin((BaseResponse)o, response);
            }

            public void handleLogin(BaseResponse baseResponse, Response response) {
                // A 200 reply with a non-zero errorCode calls nothing; only a non-200 status or a
                // transport failure reports null.
                if(response.getStatus()==200){
                    if(baseResponse.errorCode.equals("0")){
                        String loginJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                        LoginBackBean loginBackBean = RestClient.getGsonSerializeNulls().fromJson(loginJsonString,LoginBackBean.class);
                        callback.onLogin(loginBackBean);
                    }
                }else {
                    callback.onLogin(null);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // The listener gets null before the toast is chosen: "19" and "20" have their own
                // messages, other codes get a generic one, and a null error body shows no toast.
                callback.onLogin(null);
                BaseResponse reply= (BaseResponse)retrofitError.getBodyAs(BaseResponse.class);
                if(reply != null){
                    if(reply.errorCode.equals("19")){
                        ToastUtil.show("手机号未注册");
                    }else if(reply.errorCode.equals("20")){
                        ToastUtil.show("登录密码错误，请重新输入");
                    }else {
                        ToastUtil.show("登录失败，请重新登录");
                    }
                }
            }
        });
    }

    public interface RegisterCallback {
        void onRegister(RegisterBackBean registerBackBean);
    }



    /**
     * Sends the number, SMS code and password; the listener receives the decoded RegisterBackBean
     * only when errorCode is "0".
     */
    public static void register(String regMobile,String smsCode, String password, final RegisterCallback callback) {
        RegisterRequest register = new RegisterRequest();
        register.mobile = regMobile;
        register.password = password;
        register.smscode = smsCode;
        RestClient.getApi().registerRest(register, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleRegister((BaseResponse)o, response);
            }

            public void handleRegister(BaseResponse baseResponse, Response response) {
                Log.e("Register", baseResponse.errorCode.toString());
                if(baseResponse.errorCode.equals("0")){
                    String registerJsonString = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                    RegisterBackBean registerBackBean = RestClient.getGsonSerializeNulls().fromJson(registerJsonString,RegisterBackBean.class);
                    callback.onRegister(registerBackBean);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Codes "24" and "18" show a toast instead of calling the listener, any other code
                // calls it with null, and a null error body does neither.
                BaseResponse reply = (BaseResponse)retrofitError.getBodyAs(BaseResponse.class);
                if(reply != null){
                    if(reply.errorCode.equals("24")){
                        ToastUtil.show("验证码错误");
                    }else if(reply.errorCode.equals("18")){
                        ToastUtil.show("该手机号已经被注册");
                    }else {
                        callback.onRegister(null);
                    }
                }

            }
        });
    }

    public interface SendMsgCallback {
        void onSendMsg(SendMsgBackBean sendMsgBackBean);
    }

    /**
     * The type string is passed unchanged to the SMS endpoint alongside the phone number.
     */
    public static void sendSmsCode(String phone,String type,final SendMsgCallback callback) {
        SendMsgRequest sendSms = new SendMsgRequest();
        sendSms.mobile = phone;
        sendSms.type = type;
        RestClient.getApi().getMsgCode(sendSms, new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The body is cast directly to SendMsgBackBean, and the null checks below guard
                // each getter call on it.
                handleSendMsg((SendMsgBackBean)o, response);
            }

            public void handleSendMsg(SendMsgBackBean sendMsgBackBean, Response response) {
                if (sendMsgBackBean != null && sendMsgBackBean.getErrorCode().equals("0")) {
                    callback.onSendMsg(sendMsgBackBean);
                } else {
                    // Error code "23" with a data block is mapped by its result value: "-1", "32",
                    // "33" and "-2" each show a toast, with "32" and "33" sharing one message, and
                    // any other result shows nothing. Every other rejection shows the generic
                    // failure toast, and the listener is not called on this branch.
                    if(sendMsgBackBean != null && sendMsgBackBean.getData() != null && sendMsgBackBean.getErrorCode().equals("23")){
                        if(sendMsgBackBean.getData().getResult().equals("-1")){
                            ToastUtil.show("用户已经注册，请不要重复注册");
                        }else if(sendMsgBackBean.getData().getResult().equals("32")){
                            ToastUtil.show("同一号码相同内容发送次数太多");
                        }else if(sendMsgBackBean.getData().getResult().equals("33")) {
                            ToastUtil.show("同一号码相同内容发送次数太多");
                        }else if(sendMsgBackBean.getData().getResult().equals("-2")){
                            ToastUtil.show("手机号不存在，请先注册");
                        }
                    }else {
                        ToastUtil.show("验证码获取失败");
                    }

                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // Transport failures show the generic failure toast first, then pass null to the
                // listener.
                ToastUtil.show("验证码获取失败");
                callback.onSendMsg(null);
            }
        });
    }

}
