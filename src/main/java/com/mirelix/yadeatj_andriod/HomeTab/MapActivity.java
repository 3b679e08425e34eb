/*
 * Shows a map screen with three modes picked by buttons. Vehicle mode polls the vehicle's status
 * every 15 seconds and draws it as a marker with a custom info window. Repair mode searches for
 * repair stores around the user's fix and shows a tapped store's details in a sliding panel.
 * Driver mode recentres on the user. Once location permission is confirmed, setupMap makes this
 * activity the map's location source: the map calls activate to build the location client, and
 * each fix reaches onLocationChanged, which may start the first store search. The click handlers,
 * location callbacks and network callbacks all read and write the same mode flags and the
 * storeMarkerOptions list to decide what happens next.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.NewTextView;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.RepireStoreBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SignalPowerBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.RepireStoreRequest;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.CoordinateConverter;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnMapClickListener,
        AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, LocationSource {
    //地图
    private int whereJump = 0;
    private AMap map;
    private AMapLocationClientOption locationOption;
    /**
     * Given by the map in activate and cleared in deactivate. onLocationChanged does nothing while
     * it is null.
     */
    private OnLocationChangedListener locationChangedListener;
    /**
     * Created lazily in activate and nulled in deactivate, so the click handlers check it before
     * calling startLocation.
     */
    private AMapLocationClient locationClient;
    /**
     * Holds one marker per store, in the same order as stores, so a marker's index here selects
     * its store in onMarkerClick.
     */
    private List<Marker> storeMarkers;
    private LatLng currentLatLng;//小蓝点位置
    /**
     * Set only when a store marker is tapped. The navigation button needs it to be non-null.
     */
    LatLng destination;//导航目的地位置
    /***
     *  布局
     */
    @BindView(R.id.map_view)
    MapView mapViwe;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.weixiu_location)
    ImageView weixiuLocation;
    @BindView(R.id.vehicle_location)
    ImageView vehicleLocarion;
    @BindView(R.id.driver_location)
    ImageView driverLocation;
    @BindView(R.id.store_phone)
    NewTextView storePhone;
    @BindView(R.id.store_msg)
    LinearLayout storeMsgLoyout;
    @BindView(R.id.call_store)
    LinearLayout callStore;
    @BindView(R.id.to_daohang)
    LinearLayout toDao;
    @BindView(R.id.controd_layout)
    LinearLayout controlLayout;
    @BindView(R.id.store_address)
    NewTextView storeAddress;
    @BindView(R.id.store_name)
    NewTextView storeName;
    /**
     * The last non-null search result, kept in the same order as storeMarkers.
     */
    private List<RepireStoreBackBean> stores;
    /**
     * Its size serves as the "store markers shown" flag: zero means none. The repair toggle,
     * driver mode and the automatic search all check it.
     */
    private ArrayList<MarkerOptions> storeMarkerOptions;
    /**
     * initialLocatePending is set in onStart and cleared after one automatic search or by
     * clearStoreMarkers. autoSearchStores starts true and is set false by vehicle and driver mode.
     */
    private boolean initialLocatePending, autoSearchStores = true;
    Marker vehicleMarker; // 车辆位置
    /**
     * Latest poll result. vehicleLatLng keeps the coordinates as received and is converted through
     * CoordinateConverter before drawing.
     */
    private SignalPowerBackBean vehicleInfo;
    private LatLng vehicleLatLng;
    /**
     * Written only by the three select methods. onResume reads it to decide whether to resume
     * polling.
     */
    private boolean vehicleTabSelected;
    /**
     * Static, so every instance posts through the same Handler.
     */
    static Handler handler = new Handler();
    /**
     * The running panel slide, kept so hideStorePanel can cancel it before reversing.
     */
    ObjectAnimator animator;
    /**
     * Tells the location permission reply apart from the 1002 request used for CALL_PHONE.
     */
    private static final int locationRequestCode = 2;

    /**
     * 定时器，15秒刷新一次车辆位置
     */

    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Log.e("MapActivity", "刷新数据");
            fetchVehicleInfo();
            handler.postDelayed(this, 15000);
        }
    };
    /**
     * Starts without the WhereJump extra, so whereJump stays 0 and the screen opens in vehicle
     * mode.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, MapActivity.class));
    }

    /**
     * Posts with no delay, so the first fetch runs at once instead of after 15 seconds.
     */
    private void startRefresh() {
        if (handler != null) {
            handler.post(refreshTask);
        }
    }

    /**
     * removeCallbacks drops every pending post of refreshTask, which ends the self-reposting
     * chain.
     */
    private void stopRefresh() {
        if (handler != null) {
            handler.removeCallbacks(refreshTask);//停止刷新
        }
    }

    /**
     * mapViwe is used right after super.onCreate and must get the saved state before the map is
     * fetched. whereJump is only read later, once the map has loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapViwe.onCreate(savedInstanceState);
        initHeader();
        whereJump = getIntent().getIntExtra("WhereJump", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapViwe.onResume();
        // The refresh that onPause stopped starts again while the vehicle tab is selected.
        if (vehicleTabSelected) startRefresh();
    }

    /**
     * Stopping the refresh here keeps polling off while the screen is not in front. onResume
     * restarts it only in vehicle mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapViwe.onPause();
        stopRefresh();
    }

    /**
     * Stops polling and releases the location client through deactivate before the MapView itself
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRefresh();
        deactivate();
        mapViwe.onDestroy();
        animator = null;
        System.gc();
    }

    /**
     * Lets the MapView save the state that it later receives in mapViwe.onCreate.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapViwe.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Creates storeMarkerOptions, which every "markers shown" size check relies on.
     */
    @Override
    protected void initViews() {
        storeMarkerOptions = new ArrayList<>();
        driverLocation.setOnClickListener(this);
        weixiuLocation.setOnClickListener(this);
        toDao.setOnClickListener(this);
        callStore.setOnClickListener(this);
        vehicleLocarion.setOnClickListener(this);
    }

    /**
     * The map is fetched only once. setupMap runs only after the location permission check passes,
     * either here or in onRequestPermissionsResult.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        if (map == null) {
            map = mapViwe.getMap();
            checkLocationPermission();
        }
    }

    /**
     * setLocationSource(this) together with setMyLocationEnabled(true) is what makes the map call
     * activate and deliver the listener used by onLocationChanged.
     */
    private void setupMap() {
        map.setOnMapClickListener(this);
        map.setOnMapLoadedListener(this);
        map.setLocationSource(this);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.getUiSettings().setZoomControlsEnabled(false);
        // 设置定位的类型为定位模式
        map.setMyLocationEnabled(true);
        map.setTrafficEnabled(false);
        map.setMyLocationType(1);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.people));
        myLocationStyle.anchor(0.5f, 0.5f);
        // The fully transparent stroke and fill hide the accuracy circle around the location icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        map.setMyLocationStyle(myLocationStyle);

        // 设置Marker的监听
        map.setOnMarkerClickListener(this);
        map.setInfoWindowAdapter(this);

        map.setOnMapLoadedListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_map;
    }

    /**
     * Re-arms the automatic store search each time the screen becomes visible, so the next good
     * fix searches again if repair mode is active and no markers are shown.
     */
    @Override
    protected void onStart() {
        super.onStart();
        initialLocatePending = true;
    }

    private void initHeader() {
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        headTx.setText("地图");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Navigation works only after a store marker has been tapped, because that is what
            // sets destination.
            case R.id.to_daohang:
                if (destination != null)
                    showNavDialog();
                else ToastUtil.show("未查询到目的地");
                break;
            case R.id.call_store:
                // Asks for CALL_PHONE with request code 1002 when it is missing. The call is then
                // made from onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1002);
                } else {
                    callStorePhone();
                }
                break;
            case R.id.weixiu_location:
                // Leaving vehicle mode stops polling, and setting autoSearchStores back to true
                // lets a pending fix trigger a search.
                stopRefresh();
                selectWeixiuTab();
                autoSearchStores = true;
                // The repair tab works as a toggle. With no store markers shown, it searches
                // around the last fix, or starts locating if there is none yet and the location
                // client exists. With markers shown, it clears them and resets the icon.
                if ((storeMarkerOptions != null) && (storeMarkerOptions.size() == 0)) {
                    if ((locationClient != null) && (currentLatLng == null)) {
                        locationClient.startLocation();
                    } else if (currentLatLng != null) {
                        requestStores(currentLatLng.latitude, currentLatLng.longitude);
                    }
                } else if ((storeMarkerOptions != null) && storeMarkerOptions.size() != 0) {
                    weixiuLocation.setImageResource(R.mipmap.map_weixiu_location);
                    hideStorePanel();
                    clearStoreMarkers();
                }
                break;
            case R.id.vehicle_location:
                // Same steps as onMapLoaded case 0: clear the store UI, forbid auto-search, and
                // start polling at once.
                selectVehicleTab();
                hideStorePanel();
                autoSearchStores = false;
                clearStoreMarkers();
                startRefresh();
                break;
            case R.id.driver_location:
                stopRefresh();
                clearStoreMarkers();
                selectDriverTab();
                hideStorePanel();
                autoSearchStores = false;
                // Asks for a fresh fix, but autoSearchStores is false, so that fix only moves the
                // location dot. The camera jumps to the last known fix at zoom 15 straight away.
                if (locationClient != null) {
                    locationClient.startLocation();
                }
                if (currentLatLng != null && (storeMarkerOptions != null) && storeMarkerOptions.size() == 0) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 15));
                }

                break;
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * The client is built once with high-accuracy mode and this activity as its listener. Locating
     * is not started here; the clicks and onMapLoaded call startLocation.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(locationOption);
        }
    }

    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A fix with a non-zero error code does not update currentLatLng or the location dot, but
        // it is still checked by the search condition below.
        if (locationChangedListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationChangedListener.onLocationChanged(aMapLocation);
            }
            // A store search is triggered at most once per pending flag. It fires only on a fix
            // with error code 0, when no store markers are shown and the current tab allows
            // automatic searching. The flag is then turned off, since it was true here.
            if (initialLocatePending && aMapLocation.getErrorCode() == 0 && (storeMarkerOptions.size() == 0) && autoSearchStores) {
                requestStores(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                initialLocatePending = !initialLocatePending;
            }
        }
    }

    /***
     * 搜索附近维修店
     */
    private void requestStores(double lat, double lng) {
        RepireStoreRequest storeRequest = new RepireStoreRequest();
        String snid = SharedPrefsUtil.getString("NowSnId", null);
        if (snid != null) {
            storeRequest.distance = 20;
            storeRequest.lat = lat;
            storeRequest.lng = lng;
            storeRequest.sn = snid;
            storeRequest.sncpy = 1L;
            RestApi.findRepireStores(storeRequest, new RestApi.RepireStoreCallback() {
                @Override
                public void onRepireStores(List<RepireStoreBackBean> result) {
                    // A null result leaves stores and the markers as they were, but the camera
                    // still zooms to 13.5 around the user. For example, a result of 3 stores
                    // builds 3 LatLngs, and addStoreMarkers draws 3 markers.
                    if (result != null) {
                        Log.e("12333", "" + result.size());
                        List<LatLng> latLngs = new ArrayList<>();
                        stores = result;
                        for (int i = 0; i < result.size(); i++) {
                            latLngs.add(new LatLng(result.get(i).storeLatitude, result.get(i).storeLongitude));
                        }
                        if (latLngs.size() > 0)
                            addStoreMarkers(latLngs, result);
                    }
                    if (map != null && currentLatLng != null) {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatLng, 13.5f));
                    }
                }
            });
        } else ToastUtil.show("请先绑定车辆");
    }

    /**
     * 添加附近维修点标记
     *
     * @param latlngList 维修点集合
     */
    private void addStoreMarkers(List<LatLng> latlngList, List<RepireStoreBackBean> repireStores) {
        // Replaces storeMarkers with a new list but appends to storeMarkerOptions. Each marker is
        // flat and uses the small service icon.
        storeMarkers = new ArrayList<Marker>();
        for (int i = 0; i < latlngList.size(); i++) {
            MarkerOptions options = new MarkerOptions();
            options.position(latlngList.get(i))
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.mipmap.map_service_small)));
            options.setFlat(true);
            storeMarkerOptions.add(options);
            storeMarkers.add(map.addMarker(options));
        }
    }

    /**
     * Only the coarse permission is checked, but both coarse and fine are requested when it is
     * missing.
     */
    private void checkLocationPermission() {
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {  //检查权限 ，没有权限，则申请
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, locationRequestCode);
        } else {
            setupMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The reply to the location request runs setupMap and then onStart, which arms
        // initialLocatePending again for the first fix.
        if (requestCode == locationRequestCode) {  //定位授权回调
            setupMap();
            onStart();
        } else if (requestCode == 1002 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 1002 is the request code used when the call-store button asks for CALL_PHONE; the call
            // is made only once it is granted.
            callStorePhone();
        }
    }

    /**
     * The number is the panel text filled when a store marker is tapped, and empty text gives a
     * toast instead. ACTION_CALL dials directly, which is why CALL_PHONE is requested first.
     */
    private void callStorePhone() {
        if (storePhone.getText().toString().length() == 0) ToastUtil.show("电话号码有误");
        else {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + storePhone.getText().toString()));
            startActivity(intent);
        }
    }

    /**
     * Clears store markers, then moves to the given point at zoom 10, but only once a user fix
     * exists.
     */
    private void focusOn(LatLng latLng) {
        clearStoreMarkers();
        if (currentLatLng != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 10F));
        }
    }

    /**
     * Removes and destroys each marker and empties storeMarkerOptions, so the size checks read
     * zero. It also disarms the pending auto-search. It does nothing while map or storeMarkers is
     * null.
     */
    private void clearStoreMarkers() {
        if ((map != null) && (storeMarkers != null)) {
            storeMarkerOptions.clear();
            for (int i = 0; i < storeMarkers.size(); i++) {
                storeMarkers.get(i).remove();
                storeMarkers.get(i).destroy();
            }
            initialLocatePending = false;
        }
    }

    /**
     * A tapped store marker's index in storeMarkers selects the matching entry in stores, which
     * fills the panel and destination. All icons are reset before the tapped one is highlighted.
     * Returning false leaves the map's default marker handling to run as well.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if ((vehicleMarker != null) && (vehicleMarker.equals(marker))) {
            vehicleMarker.showInfoWindow();
        }
        if ((storeMarkers != null) && (storeMarkers.contains(marker)) && (stores != null)) {
            showStorePanel();
            destination = new LatLng(stores.get(storeMarkers.indexOf(marker)).storeLatitude, stores.get(storeMarkers.indexOf(marker)).storeLongitude);
            storePhone.setText(stores.get(storeMarkers.indexOf(marker)).storeTel);
            storeAddress.setText(stores.get(storeMarkers.indexOf(marker)).storeAddress);
            storeName.setText(stores.get(storeMarkers.indexOf(marker)).storeName);
            for (Marker m : storeMarkers) {
                m.setIcon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.map_service_small)));
            }
            marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.select_store));
        }
        return false;
    }

    /**
     * Gathers the name of every installed package and checks for an exact match. If the package
     * manager returns null, the list stays empty and the result is false.
     */
    private boolean isAppInstalled(Context context, String packageName) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (pinfo != null) {
            List<String> pnameList = new ArrayList<>();
            for (int i = 0; i < pinfo.size(); i++) {
                pName = pnameList;
                pName.add(pinfo.get(i).packageName);
            }
        }
        return pName.contains(packageName);
    }

    /***
     *  获取车辆的状态信息
     */
    private void fetchVehicleInfo() {
        RestApi.getSignalPower(new RestApi.SignalPowerCallback() {
            @Override
            public void onSignalPower(SignalPowerBackBean result) {
                if (result != null) {
                    vehicleInfo = result;
                    vehicleLatLng = new LatLng(result.getLat(), result.getLng());
                    if ((vehicleLatLng != null) && vehicleLatLng.latitude != 0) {
                        showVehicle(vehicleLatLng);
                    } else ToastUtil.show("车辆位置获取异常，请确保车辆Gps工作正常");

                    if (vehicleMarker != null) {
                        vehicleMarker.showInfoWindow();
                    }
                }
            }
        });
    }

    /**
     * 显示车辆的位置
     */
    public void showVehicle(LatLng latLng) {
        if (latLng != null) {
            if ((vehicleMarker != null) && (!vehicleMarker.isVisible())) {
                vehicleMarker.destroy();
                vehicleMarker = null;
            }
            if (vehicleMarker == null) {
                MarkerOptions options = new MarkerOptions();
                options.position(CoordinateConverter.wgs84ToGcj02(latLng.latitude, latLng.longitude));
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.vehicle_img));
                options.anchor(0.5f, 0.5f);
                if (map != null) {
                    vehicleMarker = map.addMarker(options);
                }
                vehicleMarker.setSnippet("x");
            } else {
                vehicleMarker.setPosition(CoordinateConverter.wgs84ToGcj02(latLng.latitude, latLng.longitude));
            }

            CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder().target(
                            CoordinateConverter.wgs84ToGcj02(latLng.latitude, latLng.longitude)).zoom(15.5f)
                            .bearing(0).tilt(0).build());
            map.moveCamera(update);
        }
    }

    /**
     * Only the vehicle marker gets a custom view, inflated and filled fresh on each call. Any
     * other marker returns null here and in getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View view = null;
        if (marker.equals(vehicleMarker)) {
            view = getLayoutInflater().inflate(R.layout.vehicleinfo_layout, null);
            bindInfoWindow(view);
        }
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * The close image only hides the window. The text fields are filled only once a poll has
     * stored vehicleInfo, and the address line is filled later by an asynchronous lookup.
     */
    private void bindInfoWindow(View view) {
        ImageView deleteImg = (ImageView) view.findViewById(R.id.delete_layout);
        deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vehicleMarker.hideInfoWindow();
            }
        });

        TextView tv_num = (TextView) view.findViewById(R.id.vehicle_info_num);
        TextView tv_time = (TextView) view.findViewById(R.id.vehicle_time);
        TextView tv_power = (TextView) view.findViewById(R.id.map_vehicle_info_power);
        TextView tv_imei = (TextView) view.findViewById(R.id.map_gps_ids);
        TextView tv_location = (TextView) view.findViewById(R.id.vehicle_location_layout);

        if (vehicleInfo != null) {
            showAddress(CoordinateConverter.wgs84ToGcj02(vehicleLatLng.latitude, vehicleLatLng.longitude), tv_location);
            tv_num.setText("车架号: " + vehicleInfo.getSn());
            tv_power.setText(String.valueOf(vehicleInfo.getBattery_power()) + "%");
            tv_time.setText(AppUtils.formatDateTimeChinese(String.valueOf(vehicleInfo.getLatlngtime())));
            if (!vehicleInfo.getGpsid().equals("")) {
                tv_imei.setText(vehicleInfo.getGpsid());
            }
        }
    }


    /**
     * 显示车辆所在位置
     */
    private void showAddress(LatLng latLng, final TextView locationView) {
        // The lookup runs asynchronously, and the given TextView is updated only when the result
        // arrives.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // GeocodeSearch.AMAP marks the query point as being in AMap's own coordinate system.
        final RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // CODE_AMAP_SUCCESS is the search service's success code. Any other code leaves the
                // address text unchanged.
                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // The district, street and number are joined with no separator.
                    locationView.setText(result.getRegeocodeAddress().getDistrict() + result.getRegeocodeAddress().getStreetNumber().getStreet() + result.getRegeocodeAddress().getStreetNumber().getNumber());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
        geocoderSearch.getFromLocationAsyn(query);
    }

    /**
     * Runs only while the panel is hidden and stores are loaded. It slides the controls up 550 px
     * over 500 ms.
     */
    private void showStorePanel() {
        if (!storeMsgLoyout.isShown() && stores != null) {
            storeMsgLoyout.setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(controlLayout, "translationY", 0, -550);
            animator.setDuration(500).start();
        }
    }

    /**
     * Cancels any running slide, then animates from the current offset back to 0, so an
     * interrupted slide-up returns smoothly. The panel is hidden at once while the controls slide
     * down.
     */
    private void hideStorePanel() {
        if (storeMsgLoyout.isShown()) {
            if (animator != null) {
                animator.cancel();
            }
            animator = ObjectAnimator.ofFloat(controlLayout, "translationY", controlLayout.getTranslationY(), 0);
            animator.setDuration(500);
            animator.start();
            storeMsgLoyout.setVisibility(View.GONE);
        }
    }

    private void selectWeixiuTab() {
        // Each select method sets vehicleTabSelected and all three icons, so exactly one of the
        // three icons shows as selected.
        vehicleTabSelected = false;
        weixiuLocation.setImageResource(R.mipmap.selectweixiu);
        vehicleLocarion.setImageResource(R.mipmap.map_vehicle_location);
        driverLocation.setImageResource(R.mipmap.fence_location);
    }

    private void selectVehicleTab() {
        vehicleTabSelected = true;
        weixiuLocation.setImageResource(R.mipmap.map_weixiu_location);
        vehicleLocarion.setImageResource(R.mipmap.selectvehicle);
        driverLocation.setImageResource(R.mipmap.fence_location);
    }

    private void selectDriverTab() {
        vehicleTabSelected = false;
        weixiuLocation.setImageResource(R.mipmap.map_weixiu_location);
        vehicleLocarion.setImageResource(R.mipmap.map_vehicle_location);
        driverLocation.setImageResource(R.mipmap.fence_location_select);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        hideStorePanel();
    }

    /**
     * Case 1 does not change autoSearchStores, so with its starting value of true the first good
     * fix after startLocation triggers the store search in onLocationChanged.
     */
    @Override
    public void onMapLoaded() {
        switch (whereJump) {
            case 0:
                selectVehicleTab();
                hideStorePanel();
                autoSearchStores = false;
                clearStoreMarkers();
                startRefresh();
                break;
            case 1:
                selectWeixiuTab();
                if (locationClient != null) {
                    locationClient.startLocation();
                }
                break;
        }
    }

    /**
     * Offers three navigation options and cancel. Each option reads destination, which onClick has
     * already checked is non-null.
     */
    private void showNavDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(MapActivity.this).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_nav_way_layout);

        TextView gaode = (TextView) window.findViewById(R.id.gaode);
        TextView baidu = (TextView) window.findViewById(R.id.baidu);
        TextView tengxun = (TextView) window.findViewById(R.id.tengxun);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);


        gaode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only after the intent starts. A URISyntaxException is logged
                // and the dialog stays open.
                if (isAppInstalled(BaseApplication.getAppContext(), "com.autonavi.minimap")) {
                    try {
                        Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用&lat=" + destination.latitude + "&lon=" + destination.longitude + "&dev=0&style=2");
                        startActivity(intent);
                        dialog.dismiss();
                    } catch (URISyntaxException e) {
                        Log.e("intent", e.getMessage());
                    }
                } else Toast.makeText(MapActivity.this, "未安装高德地图", Toast.LENGTH_LONG).show();
            }
        });

        baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAppInstalled(BaseApplication.getAppContext(), "com.baidu.BaiduMap")) {
                    // This option passes both the current fix and destination as origin and
                    // destination.
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/bikenavi?origin=" + currentLatLng.latitude + "," + currentLatLng.longitude + "&destination=" + destination.latitude + "," + destination.longitude));
                    startActivity(intent); //启动调用
                    dialog.dismiss();
                } else Toast.makeText(MapActivity.this, "未安装百度地图", Toast.LENGTH_LONG).show();
            }
        });

        tengxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The route URL is built from the current fix, the panel's address text and
                // destination, and it is opened without an install check.
                String url = "http://apis.map.qq.com/uri/v1/routeplan?type=drive&from=&fromcoord=" +
                        currentLatLng.latitude + "," + currentLatLng.longitude +
                        "&to=" + storeAddress.getText().toString() + "&tocoord=" + destination.latitude + "," + destination.longitude +
                        "&policy=0&referer=示例应用";
                TencentNavActivity.start(MapActivity.this, url);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
}
