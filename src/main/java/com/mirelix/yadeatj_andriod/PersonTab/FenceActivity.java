/*
 * Shows a vehicle's geofence on an AMap map and lets the user change its radius and alarm switch.
 * Creating the screen requests permissions, and initData sets up the map and its my-location
 * layer. When the map finishes loading, location updates start and the fence for the serial stored
 * as NowSnId is fetched. A fetched fence fills the radius field and the alarm switch, and its
 * centre is converted from WGS-84 to GCJ-02 before the vehicle marker and circle are drawn. Each
 * location fix redraws the person marker but moves the camera only while no fence is known. Saving
 * checks the radius, asks for confirmation, and sends the loaded centre with the new radius and
 * alarm state.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.FenceBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.FenceRequest;
import com.mirelix.yadeatj_andriod.RestRequest.SetGenFenceRequest;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.http.AppConstants;
import com.mirelix.yadeatj_andriod.utils.CoordinateConverter;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

public class FenceActivity extends BaseActivity implements View.OnClickListener,
        AMapLocationListener,
        AMap.OnMapLoadedListener,
        AMap.OnMapLongClickListener,
        LocationSource {

    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.weilan)
    EditText weilanRadio;

    @BindView(R.id.fence_maps)
    MapView fenceMap;
    @BindView(R.id.fence_location_bt)
    ImageButton fenceLocationBt;
    @BindView(R.id.policestate)
    TextView policeState;
    @BindView(R.id.setfencing)
    ImageView on_off_img;
    @BindView(R.id.setFen_Bt)
    Button senFenBt;

    /**
     * activate sets this and deactivate clears it, and onLocationChanged treats null as a signal
     * to stop handling fixes.
     */
    private OnLocationChangedListener locationChangedListener;

    final int defaultZoom = 18;

    /**
     * The phone's last successful fix; the locate button falls back to it when no fence centre is
     * known.
     */
    LatLng currentLatLng;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    private AMap aMap;

    private Marker personMarker;
    private Marker vehicleMarker;
    private Circle fenceCircle;

    /**
     * The GCJ-02 copy of the last vehicle position, used for the vehicle marker and the fence
     * circle. fenceLatLng keeps the raw server value, which is the one sent back on save.
     */
    LatLng convertedLatLng;

    /**
     * The parsed radius is kept in a field so the confirm dialog's Yes callback can pass it to
     * saveFence.
     */
    private int fenceRadius; // 当前圈栏的半径

    /**
     * isAlarmOn and alarmState always change together: on means alarmState 0 and off means 1.
     * alarmState is the value sent as enabled when the fence is saved.
     */
    private boolean isAlarmOn = true;
    LatLng fenceLatLng;
    /**
     * Becomes true once the server returns a fence; while it is false, every location fix
     * recentres the camera on the user.
     */
    private boolean hasFence = false;


    private int alarmState = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fence_location_bt:
                // The fence centre, as received, takes priority over the user's position, and with
                // neither known the button does nothing. moveCameraTo also does nothing when the
                // radius field does not hold a whole number.
                if (fenceLatLng != null) {
                    moveCameraTo(fenceLatLng);
                } else if (currentLatLng != null)
                    moveCameraTo(currentLatLng);


                break;
            case R.id.setfencing:
                Log.e("sss",""+isAlarmOn);
                toggleAlarm();
                break;
            case R.id.setFen_Bt:

                RestApi.recordUserBehavior("围栏","");

                confirmSetFence();
                break;
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Flips the switch only locally; the server gets the new state the next time the fence is
     * saved. Switching off asks for confirmation, and cancelling restores the on state, while
     * switching on needs no confirmation.
     */
    private void toggleAlarm() {
        isAlarmOn = !isAlarmOn;
        if (isAlarmOn) {
            alarmState = 0;
            on_off_img.setImageResource(R.mipmap.switch_img);
            policeState.setText("围栏报警开启");
        } else {
            alarmState = 1;
            on_off_img.setImageResource(R.mipmap.switch_off);
            policeState.setText("围栏报警关闭");
            final YaDeaDialog dialog = new YaDeaDialog(FenceActivity.this);
            dialog.setTitle("警告");
            dialog.setMessage("围栏报警关闭,您将获取不到围栏的报警信息，确定关闭？");
            dialog.setNoOnClickListener("取消", new YaDeaDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                    // Cancel undoes the flip and restores the flag, the state value, the icon and
                    // the label together.
                    isAlarmOn = true;
                    alarmState = 0;
                    on_off_img.setImageResource(R.mipmap.switch_img);
                    policeState.setText("围栏报警开启");
                }
            });
            dialog.setYesOnClickListener("确定", new YaDeaDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }


    /**
     * 显示人的位置
     *
     * @param latLng 人所在的位置
     */
    private void showPersonMarker(LatLng latLng) {
        if (latLng != null) {

            // The old marker is removed first, so only one person marker is ever on the map.
            if (personMarker != null) {
                personMarker.remove();
            }
            BitmapDescriptor bitmapDescriptor
                    = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.people));
            personMarker = aMap.addMarker(new MarkerOptions()
                    .draggable(false)
                    .icon(bitmapDescriptor)
                    .anchor(0.5f, 0.5f)
                    .position(latLng)
                    .setFlat(true));
            personMarker.setPosition(latLng);
        }
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    /**
     * Maps a fence radius in metres to a zoom level: 2000 gives 13.5 and 12000 gives 10.5. The
     * last test yields 15 for radii of 800 or less and for radii above 20000, so 500 gives 15. A
     * value such as 900 or 1000 matches no branch and keeps the default 14.
     */
    private float zoomForRadius(int radius) {
        float zoom = 14.0f;
        if (radius <= 20000 && radius > 15000) {
            zoom = 10.0f;
        } else if (radius <= 15000 && radius > 10000) {
            zoom = 10.5f;
        } else if (radius <= 10000 && radius > 8000) {
            zoom = 11.7f;
        } else if (radius <= 8000 && radius > 5000) {
            zoom = 12.4f;
        } else if (radius <= 5000 && radius > 3000) {
            zoom = 13.0f;
        } else if (radius <= 3000 && radius > 1000) {
            zoom = 13.5f;
        } else if ((radius > 1000 || radius <= 800) && (radius >= 800 || radius <= 500)) {
            zoom = 15.0f;
        }
        return zoom;
    }

    /**
     * 移动地图中心点到指定的一点
     */
    private void moveCameraTo(LatLng latLng) {
        if (latLng != null) {
            // The zoom follows the text in the radius field, not the loaded fence; if that text is
            // empty or not a whole number, for example "abc", the camera stays where it is.
            String fenceRadiusStr = weilanRadio.getText().toString();
            int radius;
            try {
                radius = Integer.valueOf(fenceRadiusStr);
            } catch (NumberFormatException e) {
                return;
            }
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoomForRadius(radius));
            // Animates over 500 ms; neither callback does anything.
            aMap.animateCamera(update, 500, new AMap.CancelableCallback() {
                @Override
                public void onFinish() {
                }

                @Override
                public void onCancel() {
                }
            });
        }
    }



    private void showVehicle(LatLng latLng, double radius) {
        if (latLng != null) {
            // The server position is converted from WGS-84 to GCJ-02 before it is drawn, and the
            // camera centres on the converted point.
            convertedLatLng = CoordinateConverter.wgs84ToGcj02(latLng.latitude, latLng.longitude);
            moveCameraTo(convertedLatLng);
        }

        if (vehicleMarker != null)
            vehicleMarker.remove();
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.vehicle_img));
        // The marker is created at the raw point and at once moved to the converted one, so it
        // ends up at the centre of the circle.
        vehicleMarker = aMap.addMarker(new MarkerOptions().draggable(false)
                .icon(bitmapDescriptor)
                .anchor(0.5f, 0.5f)
                .position(latLng)
                .setFlat(true));
        vehicleMarker.setPosition(convertedLatLng);

        if (String.valueOf(radius).length() >= 0) {
            // The circle is drawn around the converted point with the radius given by the caller.
            drawFence(convertedLatLng, radius);
        }

    }



    /**
     * 根据当前所在的位置添加覆盖物
     *
     * @param latLng 围栏中心
     */
    public void drawFence(final LatLng latLng, double radius) {
        CircleOptions circleOptions = new CircleOptions();
        // Removing the previous circle keeps at most one fence circle on the map.
        if (fenceCircle != null)
            fenceCircle.remove();
        circleOptions.center(latLng);
        circleOptions.radius(radius);
        circleOptions.strokeWidth(4);
        circleOptions.strokeColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.circle));
        circleOptions.fillColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.Circle_line));
        fenceCircle = aMap.addCircle(circleOptions);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, FenceActivity.class));
    }

    /**
     * Requests the listed permissions under request code 18.
     */
    public void requestStartPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_CALENDAR,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Permissions are requested on every creation, before the map view is created.
        requestStartPermissions();
        // This call and the ones in the other lifecycle methods forward the activity lifecycle to
        // the MapView, which AMap needs to create, draw, pause, save and release its map.
        fenceMap.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fenceMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fenceMap.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location stops and its client is destroyed before the map goes; clearing the listener
        // also makes any late fix ignored.
        deactivate();
        fenceMap.onLowMemory();
        fenceMap.onDestroy();
        System.gc();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        fenceMap.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews() {

        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        headTx.setText("围栏设置");
        senFenBt.setOnClickListener(this);
        on_off_img.setOnClickListener(this);
        fenceLocationBt.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // The client is created only if none exists; deactivate is the only place that drops it.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
        }
        //初始化地图控制器对象
        aMap = fenceMap.getMap();
        aMap.setLocationSource(this);// 设置定位监听
        aMap.setOnMapLoadedListener(this);// 设置地图加载监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        aMap.setMyLocationType(2); // 设置定位的类型
        aMap.setOnMapLongClickListener(this);
        UiSettings uiSettings = aMap.getUiSettings();
        // This overrides the enable set just above, so the map's built-in locate button stays
        // hidden and fence_location_bt takes its place.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        MyLocationStyle myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.person_icon));
        // The transparent stroke and fill hide the accuracy circle around the custom person icon.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fence;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        this.locationChangedListener = onLocationChangedListener;
        locationClient.setLocationListener(this);
        locationOption = new AMapLocationClientOption();
        locationOption.setInterval(AppConstants.INTERVAL_5S);
        locationOption.setHttpTimeOut(5000);
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationClient.setLocationOption(locationOption);

    }


    @Override

    public void deactivate() {

        locationChangedListener = null;

        // The null check makes a repeated call harmless, since the first call drops the client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();

        }
        locationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Updates are ignored once deactivate has cleared the listener, and failed fixes always.
        if (locationChangedListener != null && aMapLocation.getErrorCode() == 0) {

            // Every accepted fix replaces currentLatLng and redraws the person marker.
            currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());

            showPersonMarker(currentLatLng);
            // Once a fence is known, fixes no longer move the camera, so the view stays on the
            // fence.
            if (!hasFence) {
                moveCameraTo(currentLatLng);
            }
        }
    }

    private void confirmSetFence() {
        try {
            // Empty or non-numeric text and values outside 200 to 20000 get the same toast. The
            // bounds are inclusive, so 200 and 20000 pass and 150 does not.
            fenceRadius = Integer.valueOf(weilanRadio.getText().toString());
        } catch (NumberFormatException e) {
            ToastUtil.show("围栏的半径应大于200米且小于20000米");
            return;
        }
        if (fenceRadius < 200 || fenceRadius > 20000) {
            ToastUtil.show("围栏的半径应大于200米且小于20000米");
            return;
        }
        final YaDeaDialog dialog = new YaDeaDialog(FenceActivity.this);
        dialog.setMessage("确认设置围栏？");
        dialog.setTitle("提示");
        dialog.setNoOnClickListener("取消", new YaDeaDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnClickListener("确定", new YaDeaDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // The fence is saved only after the user presses Yes.
                saveFence(fenceRadius);
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }


    @Override
    public void onMapLoaded() {
        // Location updates and the fence request both wait for the map to load, so markers and
        // camera moves have a map to act on.
        locationClient.startLocation();
        loadFence();
    }

    /**
     * 获取车辆的位置以及围栏信息
     */
    private void loadFence() {
        Log.e("fence", "地图加载完毕，开始请求围栏");
        // Without a stored serial no request is made, and hasFence and the fields keep their
        // current values.
        final String snId = SharedPrefsUtil.getString("NowSnId", null);
        if (snId != null) {

            FenceRequest request = new FenceRequest();
            request.sn = snId;
            request.sncpy = 1;
            RestApi.getGeofence2(request, new RestApi.FenceCallback() {
                @Override
                public void onGeofence(FenceBackBean backBean) {
                    if (backBean != null) {
                        // A reply whose latitude is exactly 40 is handled as no fence: the radius
                        // field shows 0 and nothing is drawn.
                        if (backBean.getLat() == 40) {
                            hasFence = false;
                            weilanRadio.setText("0");
                        } else {
                            hasFence = true;
                            // The distance is cut to an int for display, so 500.7 shows as 500.
                            weilanRadio.setText("" + (int) backBean.getDistance());
                            // An isweilan of 0 means the alarm is on and any other value means
                            // off; the switch, flag and alarmState are set to match.
                            if (backBean.getIsweilan() == 0) {
                                policeState.setText("围栏报警开启");
                                on_off_img.setImageResource(R.mipmap.switch_img);
                                isAlarmOn = true;
                                alarmState = 0;
                            } else {
                                policeState.setText("围栏报警关闭");
                                on_off_img.setImageResource(R.mipmap.switch_off);
                                isAlarmOn = false;
                                alarmState = 1;

                            }
                            // The raw centre is kept for the save request, and showVehicle
                            // converts only a copy for drawing.
                            fenceLatLng = new LatLng(backBean.getLat(), backBean.getLng());
                            showVehicle(fenceLatLng, backBean.getDistance());
                        }
                    } else {
                        // A null reply leaves the radius field and the switch as they were.
                        hasFence = false;
                    }
                }
            });
        }


    }

    /**
     * 保存车辆围栏信息
     *
     * @param distance 围栏的半径
     */
    private void saveFence(final int distance) {
        SetGenFenceRequest request = new SetGenFenceRequest();

        final String snId = SharedPrefsUtil.getString("NowSnId", null);
        // Saving needs both a stored serial and a centre set by loadFence; otherwise the bind
        // prompt toast is shown. The centre sent is the one loaded, so only the radius and the
        // alarm state change.
        if (snId != null && fenceLatLng != null) {

            request.sn = snId;
            request.sncpy = 1;
            request.distance = distance;
            request.enabled = alarmState;
            request.lat = fenceLatLng.latitude;
            request.lng = fenceLatLng.longitude;

            RestApi.setGeofence2(request, new RestApi.SetFenceCallback() {
                @Override
                public void onGeofenceSet() {


                    if (fenceLatLng != null) {
                    }
                    // On success the circle is redrawn at the same centre with the new radius, and
                    // the camera zooms to match the radius field.
                    showVehicle(fenceLatLng, distance);
                }
            });

        } else {
            ToastUtil.show("请先绑定车辆");
        }
    }


}
