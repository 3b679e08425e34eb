/*
 * Shows the signed-in user's bound vehicles from the server and pairs the phone with a vehicle's
 * Bluetooth controller. onCreate asks for BLUETOOTH_ADMIN and, once it is held, builds a
 * SmartBikeServerConnection; onResume connects it and its delegate receives the SmartBikeManager,
 * and onPause disconnects it. A row's pair button stores the row index, turns Bluetooth on if
 * needed, then shows a dialog, starts a 30-second timer and scans, and the bike that is found gets
 * paired. A successful pair result saves the password and reports the controller to the server for
 * that row, which then reloads the list. dismissPairingDialog tears down the dialog, the timer and
 * the bike's delegate together.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.Event.CancelConnect;
import com.mirelix.yadeatj_andriod.Event.GiveMeDevice;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindListBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.BindListRequest;
import com.mirelix.yadeatj_andriod.RestRequest.StudyBleRequest;
import com.mirelix.yadeatj_andriod.http.AppConstants;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.smart_bike.SmartBike;
import com.elvodor.blux.smart_bike.SmartBikeManager;
import com.elvodor.blux.smart_bike.SmartBikeServerConnection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindListActivity extends BaseActivity implements View.OnClickListener, BindListAdapter.PairClickListener, BindListAdapter.CancelConnectListener {

    @BindView(R.id.bind_list)
    LRecyclerView bindList;
    /**
     * Vehicles from the last successful server load, in row order; studyBleDevice reads the
     * pairing target from it by selectedPosition, and it is null until a load succeeds.
     */
    List<BindListBackBean> vehicles;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.bind_listimg)
    ImageView bind_list_img;
    private BindListAdapter adapter;
    private LRecyclerViewAdapter wrapperAdapter;
    /**
     * Whole seconds left on scanTimer, written in onTick and only logged.
     */
    private long remainingSeconds;
    @BindView(R.id.empty_vehicle)
    TextView emptyVehicle;
    /**
     * Row index saved by onPairClick, read back when the pair result arrives so the controller is
     * reported against that vehicle.
     */
    private int selectedPosition;
    private XProgressDialog progressDialog;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    private SmartBikeServerConnection serverConnection;
    private SmartBikeManager bikeManager;
    private SmartBike smartBike;
    private BluetoothAdapter bluetoothAdapter;
    private final static String LOG_TAG = "smartBikeBlue";
    @BindView(R.id.loadprogress)
    ProgressBar progressBar;
    @BindView(R.id.right_tx)
    TextView rightTx;
    /**
     * Starts true and becomes false only on a non-success pair result, so blueGuardDisconnected
     * shows its failure toast only after a rejected pairing.
     */
    private Boolean pairSucceeded = true;




    public static void start(Context context) {
        Intent intent = new Intent(context, BindListActivity.class);
        /*两个参数，一个是上下文context，一个是需要要跳转的activity*/
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive CancelConnect events; onDestroy unregisters.
        EventBus.getDefault().register(this);
        requestPermissionsAndInit();
        /**
         * *****  首次 引导
         */
        if (SharedPrefsUtil.getBoolean("isFirstinTOBindList",true)) {
            bind_list_img.setVisibility(View.VISIBLE);
        }else {
            bind_list_img.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindlist;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        adapter = new BindListAdapter(this, this, this);
        wrapperAdapter = new LRecyclerViewAdapter(adapter);
        bindList.setLayoutManager(new LinearLayoutManager(this));
        bindList.setAdapter(wrapperAdapter);
        // Only the list is shown here, so pull-to-refresh is off and the list is refreshed by
        // onResume and after a successful pairing.
        bindList.setPullRefreshEnabled(false);
        headLogo.setVisibility(View.GONE);
        rightTx.setText("添加");
        rightTx.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        headTx.setText("车辆列表");
        headTx.setVisibility(View.VISIBLE);
        bind_list_img.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_listimg:
                SharedPrefsUtil.setBoolean("isFirstinTOBindList", false);
                bind_list_img.setVisibility(View.GONE);
                bind_list_img.setEnabled(false);
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_tx:
                // Tells other subscribers to drop their connection before the add screen opens;
                // this activity then cancels its own bike and clears the stored address and key.
                EventBus.getDefault().post(new CancelConnect(null));
                BindVehicleActivity.start(this);
                if (smartBike != null) {
                    smartBike.cancelConnect();
                    SharedPrefsUtil.remove("SmrtBikeMac");
                    SharedPrefsUtil.remove("BLueKey");
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (serverConnection != null) {
            // Reconnecting on every resume pairs with the disconnect in onPause, so the manager
            // delegate is live only while the screen is in front.
            serverConnection.connect(BaseApplication.getAppContext());
        }
        loadVehicleList();

    }

    /**
     * 绑定列表请求网络
     */
    private void loadVehicleList() {
        BindListRequest request = new BindListRequest();
        // The user id is kept as a string in preferences and parsed here, so it must hold a
        // decimal number.
        request.userId = Long.valueOf(SharedPrefsUtil.getString("UserAccountID", null));
        Log.e("11111111",request.userId +"");
        RestClient.getApi().bindVehicleList(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // Only an HTTP 200 with error code "0" replaces the list; another error code
                // leaves the list and the spinner as they were.
                if (response.getStatus() == HttpURLConnection.HTTP_OK && baseResponse.errorCode.equals("0")) {
                    vehicles = new ArrayList<>();
                    //json字符串
                    String json = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                    vehicles = RestClient.getGsonSerializeNulls().fromJson(json, new TypeToken<List<BindListBackBean>>() {
                    }.getType());

                    Log.e("BindList", vehicles.size() + "");
                    adapter.setBindList(vehicles);
                    progressBar.setVisibility(View.GONE);
                    // The cached copy is what the failure branch shows when the server cannot be
                    // reached.
                    AppUtils.saveBindListVehicle(vehicles);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure the list falls back to the copy cached by the last
                // successful load.
                adapter.setBindList(AppUtils.getBindListVehicle());
                progressBar.setVisibility(View.GONE);

            }
        });

    }

    /**
     * 点击 绑定按钮 回调
     *
     * @param position
     */
    @Override
    public void onPairClick(int position) {
        selectedPosition = position;
        // Pairing continues asynchronously: the scan and pair callbacks read selectedPosition
        // later.
        enableBluetoothAndScan();
    }

    /**
     *  请求 服务器 绑定
     * @param index
     * @param controlleraddress
     * @param controllerpassword
     */
    private void studyBleDevice(int index, String controlleraddress, String controllerpassword) {

        if (vehicles != null) {
            StudyBleRequest request = new StudyBleRequest();
            // The vehicle's serial data comes from the selected row, and the controller address
            // and password come from the pair result.
            request.sn = vehicles.get(index).snId;
            request.sncpy = vehicles.get(index).snCpy;
            request.controlleraddress = controlleraddress;
            request.controllerpassword = controllerpassword;
            request.zecarmodel = null;
            request.controllerid = null;
            RestClient.getApi().studyBlueDevice(request, new Callback<BaseResponse>() {
                @Override
                public void success(BaseResponse baseResponse, Response response) {
                    if (baseResponse.errorCode.equals("0")) {
                        // Reloading shows the server's updated binding for the row.
                        loadVehicleList();
                    }
                }

                @Override
                public void failure(RetrofitError error) {

                }
            });
        }
    }

    /**
     * 现在权限设置
     */
    private void requestPermissionsAndInit() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_ADMIN) != PackageManager.PERMISSION_GRANTED) {
            // Request code 10 is matched in onRequestPermissionsResult, which creates the
            // connection there instead.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_ADMIN}, 10);
        } else {
            serverConnection = new SmartBikeServerConnection();
            serverConnection.delegate = new ServerConnectionDelegate();
        }
    }

    /**
     * 计时器
     */
    private CountDownTimer scanTimer = new CountDownTimer(30000, AppConstants.INTERVAL_1S) {

        @Override
        public void onTick(long l) {
            // Milliseconds to whole seconds, e.g. 29500 gives 29.
            remainingSeconds = l / 1000;
            Log.e("sd", remainingSeconds + "");
        }

        @Override
        public void onFinish() {
            // Runs before the bike is cleared so the dialog teardown can still detach smartBike's
            // delegate.
            dismissPairingDialog();
            if (bikeManager != null && bikeManager.isScanning()) {
                bikeManager.stopScan();
            }
            if (smartBike != null) {
                smartBike.cancelConnect();
                smartBike = null;
            }
            ToastUtil.show("蓝牙学习失败");

        }
    };

    /**
     * 开启本地蓝牙
     */
    public void enableBluetoothAndScan() {

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // Request code 10011 lets onActivityResult start the scan once the user has turned
                // Bluetooth on.
                startActivityForResult(enableIntent, 10011);
            } else if (bikeManager != null) {
                showPairingDialog();
                bikeManager.scanSmartBike();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //用户打开蓝牙后开始扫描
        if (requestCode == 10011) {
            // The adapter is checked again because the user may have declined to turn Bluetooth
            // on.
            if (bluetoothAdapter.isEnabled()) {
                if (bikeManager != null) {
                    showPairingDialog();
                    bikeManager.scanSmartBike();
                }
            }
        }
    }

    /**
     * 蓝牙服务连接回调
     */
    private class ServerConnectionDelegate extends SmartBikeServerConnection.Delegate {
        @Override
        public void smartBikeServerConnected(SmartBikeManager mgr) {
            super.smartBikeServerConnected(mgr);
            Log.e(LOG_TAG, "-------BindList-------BlueService连接成功-----------");
            // The manager is kept only after the service connects; scans and stopScan calls need
            // it.
            bikeManager = mgr;
            bikeManager.delegate = new SmartBikeManagerDelegate();
        }

        @Override
        public void smartBikeServerDisconnected() {
            super.smartBikeServerDisconnected();
            Log.e(LOG_TAG, "BlueService断开了");
        }
    }

    /**
     * 学习 蓝牙的代理方法
     */
    private class SmartBikeManagerDelegate extends SmartBikeManager.Delegate {

        @Override
        public void smartBikeManagerFoundSmartBike(String identifier, String name) {
            super.smartBikeManagerFoundSmartBike(identifier, name);
            Log.e(LOG_TAG, "搜索到的蓝牙设备：---" + identifier + "---------" + name + "-------");
            if (identifier != null) {
                // Asks the manager for a device object for the address; it arrives in
                // smartBikeManagerGotSmartBike.
                bikeManager.getDevice(identifier);

            }
        }

        @Override
        public void smartBikeManagerGotSmartBike(final SmartBike aSmartBike) {
            super.smartBikeManagerGotSmartBike(aSmartBike);
            Log.e(LOG_TAG, "----------蓝牙实例对象：-------" + aSmartBike.identifier() + aSmartBike.name());
            // The bike gets its own delegate before pairing so connection and pair results reach
            // this activity.
            aSmartBike.delegate = new BlueGuardDelegate();

            if (bikeManager != null) {
                // Scanning stops at the first bike delivered, so only that one is paired.
                bikeManager.stopScan();
            }
            smartBike = aSmartBike;
            Log.e(LOG_TAG, aSmartBike.identifier() + "------学习的蓝牙mac地址");
            // The bike's address is saved before pairing; the add button and onCancelConnect
            // remove it again.
            SharedPrefsUtil.setString("SmrtBikeMac", aSmartBike.identifier());
            pairBike(aSmartBike);
        }
    }

    private class BlueGuardDelegate extends SmartBike.Delegate {
        @Override
        public void blueGuardConnected(BlueGuard aBlueGuard) {
            dismissPairingDialog();
            pairSucceeded = true;
            // The return value is not used.
            aBlueGuard.getAccountManager();
            Log.e(LOG_TAG, aBlueGuard.name() + "------蓝牙学习成功------");

        }

        @Override
        public void blueGuardDisconnected(BlueGuard aBlueGuard, BlueGuard.DisconnectReason aReason) {
            Log.e(LOG_TAG, aReason.toString() + "-----蓝牙学习失败-----");
            aBlueGuard.delegate = null;
            dismissPairingDialog();
            if (!pairSucceeded) {
                ToastUtil.show("蓝牙学习失败");
            }

        }

        @Override
        public void blueGuardPairResult(BlueGuard aBlueGuard, BlueGuard.PairResult result, String blePassword) {
            Log.e(LOG_TAG, "------学习的蓝牙反馈的Key值------");
            dismissPairingDialog();
            if (result == BlueGuard.PairResult.SUCCESS) {
                if (blePassword != null) {
                    SharedPrefsUtil.setString("BLueKey", blePassword);
                    pairSucceeded = true;
                    ToastUtil.showWithDuration("蓝牙学习成功", 1500);
                    if (aBlueGuard.identifier() != null) {
                    }
                } else {
                    // A success without a password clears the stored key, but the controller is
                    // still reported with a null password.
                    SharedPrefsUtil.setString("BLueKey", null);
                }
                studyBleDevice(selectedPosition, aBlueGuard.identifier(), blePassword);
            } else {
                pairSucceeded = false;
                ToastUtil.show("蓝牙学习失败");
                // A rejected pair drops the connection; blueGuardDisconnected then sees
                // pairSucceeded false and toasts.
                aBlueGuard.cancelConnect();
            }
        }

        @Override
        public void blueGuardState(BlueGuard aBlueGuard, BlueGuard.State aState) {
            super.blueGuardState(aBlueGuard, aState);
            Log.e(LOG_TAG, "---------------------------" + aState.toString());
            GiveMeDevice device = new GiveMeDevice();
            device.state = aState;
            // The state is only forwarded as a GiveMeDevice event for other EventBus subscribers.
            EventBus.getDefault().post(device);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping the dialog also cancels scanTimer, so onFinish cannot run after destroy. It goes
        // first, while smartBike is still held, so the bike's delegate is detached.
        dismissPairingDialog();
        bikeManager = null;
        smartBike = null;
        vehicles = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (serverConnection != null) {
            // Disconnecting here is undone by the connect in onResume.
            serverConnection.disconnect();
        }
    }

    /**
     * 权限回调函数
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the request in requestPermissionsAndInit; the connection is created when this
        // callback arrives for that code.
        if (requestCode == 10) {
            serverConnection = new SmartBikeServerConnection();
            serverConnection.delegate = new ServerConnectionDelegate();
        }
    }

    /**
     * 配对对话框
     */
    private void showPairingDialog() {

        // A non-null dialog marks an attempt in progress, so a second tap neither restarts the
        // timer nor stacks a dialog; dismissPairingDialog sets it back to null.
        if (progressDialog == null) {
            scanTimer.start();
            progressDialog = new XProgressDialog(this, "蓝牙配对中...", 2);
            progressDialog.show();
        }
    }

    private void pairBike(SmartBike bike) {
        if (bike != null) {
            // The string is parsed with Integer.decode and the resulting int is the pairing
            // argument.
            bike.pair(Integer.decode("000000"));
        }
    }

    private void dismissPairingDialog() {
        if (progressDialog != null) {
            // Cancelling the timer stops onFinish from reporting failure after a real result.
            scanTimer.cancel();
            if (smartBike != null) {
                // Dropping the delegate stops later callbacks from the bike from reaching this
                // activity.
                smartBike.delegate = null;
            }
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 蓝牙断开回调
     *
     * @param entity
     */
    @Override
    public void onCancelConnect(CancelConnect entity) {
        // Only an event whose password matches the stored key cancels the connection and clears
        // both the stored address and key.
        if (entity.getBlePassword() != null) {
            String key = SharedPrefsUtil.getString("BLueKey", null);
            if (entity.getBlePassword().equals(key)) {
                if (smartBike != null) {
                    smartBike.cancelConnect();
                    SharedPrefsUtil.remove("SmrtBikeMac");
                    SharedPrefsUtil.remove("BLueKey");
                }
            }
        }
    }

    /**
     * EventBus delivers CancelConnect events here on the main thread; unlike onCancelConnect, only
     * the key is removed and the stored address is kept.
     */
    public void onEventMainThread(CancelConnect entity) {

        if (entity.getBlePassword() != null) {
            String key = SharedPrefsUtil.getString("BLueKey", null);
            if (entity.getBlePassword().equals(key)) {
                if (smartBike != null) {
                    smartBike.cancelConnect();
                    SharedPrefsUtil.remove("BLueKey");
                }
            }
        }
    }

}
