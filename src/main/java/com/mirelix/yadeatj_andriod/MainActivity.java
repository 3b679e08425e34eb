/*
 * Hosts the four main tabs and connects a Bluetooth smart-bike library to them. onCreate creates a
 * SmartBikeServerConnection once the Bluetooth permission is present. Each onResume connects it
 * and each onPause disconnects it. When the server connects, ServerDelegate asks the manager for
 * the saved device, and BikeManagerDelegate keeps the delivered SmartBike and tries the saved key.
 * BikeDelegate then passes connection, state and data events to listener fields that point at the
 * tab fragments. A 60-second idle timer, reset by touches, opens the gesture lock screen, and
 * EventBus events drive notices, state pushes and unbinding.
 */
package com.mirelix.yadeatj_andriod;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.Event.CancelConnect;
import com.mirelix.yadeatj_andriod.Event.DialogEvent;
import com.mirelix.yadeatj_andriod.Event.GiveMeDevice;
import com.mirelix.yadeatj_andriod.HistoryTab.HistoryFragment;
import com.mirelix.yadeatj_andriod.HomeTab.HomeFragment;
import com.mirelix.yadeatj_andriod.PersonTab.AboutActivity;
import com.mirelix.yadeatj_andriod.PersonTab.PersonFragment;
import com.mirelix.yadeatj_andriod.RestBackBean.UpDataAppBackBean;
import com.mirelix.yadeatj_andriod.StateTab.StateFragment;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.ble.BikeCallback;
import com.mirelix.yadeatj_andriod.ble.BikeConnectCallback;
import com.mirelix.yadeatj_andriod.ble.BikeDisconnectCallback;
import com.mirelix.yadeatj_andriod.ble.GuardBikeDataCallback;
import com.mirelix.yadeatj_andriod.ble.GuardConnectCallback;
import com.mirelix.yadeatj_andriod.ble.GuardLinkCallback;
import com.mirelix.yadeatj_andriod.ble.GuardStateCallback;
import com.mirelix.yadeatj_andriod.ble.ReadyCallback;
import com.mirelix.yadeatj_andriod.ble.SimpleCallback;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppInfo;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.le.server.BluxSsServer;
import com.elvodor.blux.smart_bike.SmartBike;
import com.elvodor.blux.smart_bike.SmartBikeManager;
import com.elvodor.blux.smart_bike.SmartBikeServerConnection;

import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * onReady is the entry point for a user-started connect, and onDone drops the current connection.
 * Both use the smartBike and bikeManager fields that the delegates below fill in.
 */
public class MainActivity extends FragmentActivity implements SimpleCallback, ReadyCallback {
    @BindView(R.id.main_grop)
    RadioGroup radioGroup;
    @BindView(R.id.main_bg)
    LinearLayout mainBg;
    /**
     * Each fragment field holds the single instance for its tab. It is filled either by
     * onAttachFragment when fragments are restored, or lazily by the tab listener the first time
     * that tab is picked.
     */
    private HomeFragment homeFragment;
    private PersonFragment personFragment;
    private HistoryFragment historyFragment;
    private StateFragment stateFragment;
    /**
     * Also serves as the in-progress marker for a user-started connect. It is non-null while the
     * "connecting" dialog is up, and connectBike only starts a new dialog and timer when it is
     * null.
     */
    private XProgressDialog progressDialog;
    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so it only
     * shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Both values are read from preferences at each onResume. Together they decide whether the
     * idle timer runs and whether the gesture lock screen opens.
     */
    private String loginPassword = null;
    private BluetoothStateReceiver bluetoothStateReceiver = new BluetoothStateReceiver();
    private boolean gestureEnabled = false;

    /**
     * Stays null until the manager delivers a bike in smartBikeManagerGotSmartBike. Every use
     * below checks for null first.
     */
    public SmartBike smartBike;
    /**
     * Set when the bike server connects and cleared in onDestroy. While it is null, connectBike
     * shows its dialog but makes no connect attempt.
     */
    private SmartBikeManager bikeManager;
    private SmartBikeServerConnection serverConnection;
    /**
     * The home tab sets connectListener, stateListener and deviceListener. Each callback falls
     * back to homeFragment when one is still null.
     */
    GuardLinkCallback connectListener;
    GuardStateCallback stateListener;
    BikeConnectCallback deviceListener;
    /**
     * The state tab sets bikeStateListener, stateTabListener and bikeBoundListener. Until that tab
     * is first opened, only the disconnect callback falls back to stateFragment; the others skip
     * their state-tab call.
     */
    private GuardConnectCallback bikeStateListener;
    private GuardBikeDataCallback stateTabListener;
    private BikeCallback bikeBoundListener;
    /**
     * Set when the person tab opens. The data callback falls back to personFragment when it is
     * null.
     */
    private BikeDisconnectCallback personListener;
    private String logTag = "smartBikeBlue";

    /**
     * 计时器处理
     */
    private CountDownTimer connectTimeoutTimer = new CountDownTimer(1000 * 4, 1000) {
        // The timeout timer runs 4000 ms with 1000 ms ticks; only onFinish does work.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // Fires 4 s (1000 * 4 ms) after connectBike starts it, unless a connect or disconnect
        // callback or onDestroy cancels it first. Nulling progressDialog lets the next connectBike show a new
        // dialog and restart the timer.
        @Override
        public void onFinish() {
            ToastUtil.show("蓝牙连接超时，请重新连接");
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    };
    /**
     * Counts 60 s of idle time while gesture login is on. Touches and onPause cancel it, and
     * restartGestureTimer restarts it. When it runs out, the lock screen opens and this activity
     * finishes.
     */
    private CountDownTimer gestureTimer = new CountDownTimer((1000 * 60), 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Logs the whole seconds left, e.g. 59400 ms / 1000 gives 59.
            Log.e("asdfasdfasdfa", (millisUntilFinished / 1000) + "倒计时");

        }

        @Override
        public void onFinish() {
            //跳转到手势界面
            Intent intent = new Intent(MainActivity.this, GestureLogin.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * ButterKnife binds views first, because initTabs uses radioGroup. The Bluetooth permission
     * step runs before onResume, so serverConnection exists when onResume calls
     * initServerConnection. If the permission is not yet granted, that first connect is skipped
     * until the request returns. The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        registerPush();
        EventBus.getDefault().register(this);
        requestBluetoothPermission();
        initTabs();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);
    }

    /**
     * After the activity is recreated, restored fragments are attached again. Capturing them here
     * stops the tab listener from adding a second copy of a tab. Only a still-null field is
     * filled.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (homeFragment == null && fragment instanceof HomeFragment) {
            homeFragment = (HomeFragment) fragment;
        } else if (stateFragment == null && fragment instanceof StateFragment) {
            stateFragment = (StateFragment) fragment;
        } else if (historyFragment == null && fragment instanceof HistoryFragment) {
            historyFragment = (HistoryFragment) fragment;
        } else if (personFragment == null && fragment instanceof PersonFragment) {
            personFragment = (PersonFragment) fragment;
        }
    }

    /**
     * Starts the update check, then installs the tab listener. Every selection hides all existing
     * tab fragments and adds or shows the chosen one in one transaction, so one tab is visible at
     * a time. Checking the home button at the end shows the home tab when that changes the checked
     * id, and sets its listeners.
     */
    private void initTabs() {
        checkAppUpdate();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager manager = MainActivity.this.getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                hideFragments(transaction);
                switch (checkedId) {
                    case R.id.homefragment:
                        if (homeFragment == null) {
                            homeFragment = new HomeFragment();
                            transaction.add(R.id.replace_view, homeFragment);
                        } else {
                            transaction.show(homeFragment);
                        }

                        // The home fragment serves as all three home listener types.
                        deviceListener = homeFragment;
                        connectListener = homeFragment;
                        stateListener = homeFragment;
                        group.setBackgroundResource(R.mipmap.home_tab_select);
                        break;
                    case R.id.statefragment:
                        if (stateFragment == null) {
                            stateFragment = new StateFragment();
                            transaction.add(R.id.replace_view, stateFragment);
                        } else {
                            transaction.show(stateFragment);
                        }
                        // The state fragment serves as all three state-tab listener types, so bike
                        // data and guard state reach it only after this tab is first opened.
                        bikeStateListener = stateFragment;
                        stateTabListener = stateFragment;
                        bikeBoundListener = stateFragment;
                        group.setBackgroundResource(R.mipmap.state_tab_select);
                        // Records one user-behaviour entry each time the state tab is picked.
                        RestApi.recordUserBehavior("车况", "");
                        break;
                    case R.id.tripfragment:
                        if (historyFragment == null) {
                            historyFragment = new HistoryFragment();
                            transaction.add(R.id.replace_view, historyFragment);
                        } else {
                            transaction.show(historyFragment);
                        }
                        group.setBackgroundResource(R.mipmap.history_tab_select);
                        break;
                    case R.id.personfragment:
                        if (personFragment == null) {
                            personFragment = new PersonFragment();
                            transaction.add(R.id.replace_view, personFragment);
                        } else {
                            transaction.show(personFragment);
                        }
                        personListener = personFragment;
                        group.setBackgroundResource(R.mipmap.person_tab_select);
                        break;
                }
                // Commits the hide and the add/show together, so no frame shows two tabs.
                transaction.commit();
            }
        });

        // 选择第一个tab
        radioGroup.check(R.id.homefragment);
    }

    /**
     * Fragments never created are skipped, so only added fragments are hidden.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (homeFragment != null) {
            fragmentTransaction.hide(homeFragment);
        }
        if (stateFragment != null) {
            fragmentTransaction.hide(stateFragment);
        }
        if (historyFragment != null) {
            fragmentTransaction.hide(historyFragment);
        }
        if (personFragment != null) {
            fragmentTransaction.hide(personFragment);
        }
    }

    /**
     * Opens this activity from any context with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    /**
     * A second back press within 2000 ms quits. For example, a press at t=10000 shows the toast
     * and stores 10000. A press at t=11500 gives 1500 ≤ 2000, so it clears the "isIntoLogin" flag
     * and exits the process. A press at t=12500 instead gives 2500 and only shows the toast again.
     * Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long curTime = System.currentTimeMillis();
                if (curTime - lastBackPressTime > 2000) {
                    Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = curTime;
                    return true;
                } else {
                    //退出到主界面的标准
                    SharedPrefsUtil.remove("isIntoLogin");
                    System.exit(0);
                    finish();
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds push to the stored account id, which is null when none was saved, and logs the
     * outcome. It then makes a second plain registration with the application context.
     */
    private void registerPush() {
        String account = SharedPrefsUtil.getString("UserAccountID", null);
        //推送账号和token的绑定
        XGPushManager.registerPush(this, account, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.e("TPush", "注册成功，设备token为：" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.e("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
        XGPushManager.registerPush(BaseApplication.getAppContext());
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name. Either button
     * dismisses the dialog and marks the home tab with a red point, so homeFragment must already
     * exist.
     */
    public void onEventMainThread(DialogEvent msg) {
        final YaDeaDialog dialog = new YaDeaDialog(this);
        dialog.setTitle("通知");
        dialog.setMessage(msg.getMsg());
        dialog.setYesOnClickListener("知道了", new YaDeaDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                homeFragment.showRedPoint();

            }
        });
        dialog.setNoOnClickListener("取消", new YaDeaDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                homeFragment.showRedPoint();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Runs when this activity is no longer visible, including when another screen of this app
     * covers it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Clears AppUtils.gestureLockShown only when no process of this package is in the foreground.
        // Moving between this app's own screens therefore leaves the gesture lock alone.
        if (!isAppInForeground()) {
            //app 进入后台
            AppUtils.gestureLockShown = false;
        }
    }

    /**
     * Drops the connection only when a bike exists and is connected; otherwise it does nothing.
     */
    @Override
    public void onDone() {
        if (smartBike != null && smartBike.connected()) {
            smartBike.cancelConnect();
        }
    }

    /**
     * Stops any running scan and drops the manager. It undoes the EventBus and receiver
     * registrations made in onCreate. Cancelling the timeout timer keeps its onFinish from showing
     * a toast after this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bikeManager != null) {
            if (bikeManager.isScanning()) {
                bikeManager.stopScan();
            }
            bikeManager = null;
        }

        SharedPrefsUtil.remove("isIntoLogin");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(bluetoothStateReceiver);
        connectTimeoutTimer.cancel();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Request code 10 ties the answer to onRequestPermissionsResult. When the permission is
     * already held, the connection object is created here directly, but it is only connected
     * later, in onResume.
     */
    private void requestBluetoothPermission() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.BLUETOOTH_ADMIN)
                != PackageManager.PERMISSION_GRANTED) {
            String permissions[] = {android.Manifest.permission.BLUETOOTH_ADMIN};
            ActivityCompat.requestPermissions(this, permissions, 10);
        } else {
            serverConnection = new SmartBikeServerConnection();
            serverConnection.delegate = new ServerDelegate();
        }
    }

    /**
     * The request code alone picks the action; grantResults are not read. Code 10 (Bluetooth)
     * creates the server connection. Code 1003 (storage) connects it when it exists.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 10) {
            serverConnection = new SmartBikeServerConnection();
            serverConnection.delegate = new ServerDelegate();
        } else if (requestCode == 1003) {
            if (serverConnection != null) {
                serverConnection.connect(BaseApplication.getAppContext());
            }
        }
    }


    // 蓝牙服务delegate
    private class ServerDelegate extends SmartBikeServerConnection.Delegate {
        /**
         * Runs each time the bike server connects, which can be every onResume, since onPause
         * disconnects. It keeps the manager, attaches the manager delegate and asks for the device
         * by its saved MAC. With no saved MAC, nothing else happens here.
         */
        @Override
        public void smartBikeServerConnected(SmartBikeManager manager) {
            super.smartBikeServerConnected(manager);

            Log.e(logTag, "BlueService连接成功");
            bikeManager = manager;
            bikeManager.delegate = new BikeManagerDelegate();
            // 通过mac去连接
            String smrtBikeMac = SharedPrefsUtil.getString("SmrtBikeMac", null);
            if (smrtBikeMac != null) {
                Log.e(logTag, smrtBikeMac + "设备MAc地址");
                bikeManager.getDevice(smrtBikeMac);
            }

        }

        @Override
        public void smartBikeServerDisconnected() {
            // Only logs; bikeManager keeps the old manager until the next connect replaces it.
            super.smartBikeServerDisconnected();
            Log.e(logTag, "BlueService断开了");
        }
    }

    // bikemanger delegate实现
    private class BikeManagerDelegate extends SmartBikeManager.Delegate {
        /**
         * A found device is only logged. A delivered bike is wired up and connected with the saved
         * key.
         */
        @Override
        public void smartBikeManagerFoundSmartBike(String smartBikeFound, String smartBikeColor) {
            super.smartBikeManagerFoundSmartBike(smartBikeFound, smartBikeColor);
            Log.e(logTag, "搜索到的蓝牙设备：---" + smartBikeFound + "---------" + smartBikeColor + "-------");
        }

        @Override
        public void smartBikeManagerGotSmartBike(SmartBike bike) {
            super.smartBikeManagerGotSmartBike(bike);
            // The delegate is set before the bike is stored or passed on, so no event from it is
            // missed.
            bike.delegate = new BikeDelegate();
            Log.e(logTag, "蓝牙实例对象：---" + bike.identifier());
            // 保持对SmartBike实例对象的引用
            smartBike = bike;

            // deviceListener is still null if the home tab never set it, so homeFragment is used.
            if (deviceListener == null) {
                deviceListener = homeFragment;
            }
            deviceListener.onBikeReady(bike);
            // Set only after the state tab has been opened; before that, the state tab is not told
            // about the bike.
            if (bikeBoundListener != null) {
                bikeBoundListener.onBikeConnected(bike);
            }
            // 尝试通过key去链接
            if (smartBike != null && !smartBike.connected()) {
                connectWithSavedKey();
            }
        }
    }

    // SmartBike delegate
    private class BikeDelegate extends SmartBike.Delegate {
        /**
         * Events from the bike go to the home listeners first, then the state-tab listeners when
         * they are set. Any callback with a null guard is ignored.
         */
        @Override
        public void blueGuardConnected(BlueGuard blueGuard) {
            if (blueGuard != null) {
                // Calls getAccountManager on the bike as the first step after a non-null guard
                // connects.
                smartBike.getAccountManager();
                ToastUtil.show("蓝牙连接成功");
                if (connectListener == null) {
                    connectListener = homeFragment;
                }
                connectListener.onConnected(blueGuard);
                if (bikeStateListener != null) {
                    bikeStateListener.onConnected(blueGuard);
                }
                Log.e(logTag, "---------连接成功了-------" + blueGuard.state().toString());
                // A dialog exists only for a connect started by connectBike. Cancelling the timer
                // here stops the 4 s timeout toast from following a success.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    connectTimeoutTimer.cancel();
                    progressDialog = null;
                }
            }
        }

        @Override
        public void blueGuardDisconnected(BlueGuard blueGuard, BlueGuard.DisconnectReason disconnectReason) {
            if (blueGuard != null && disconnectReason != null) {
                Log.e(logTag, "蓝牙连接失败原因：------" + disconnectReason.toString() + "-------");
                if (disconnectReason.toString().equals("CLOSED")) {
                    ToastUtil.show("系统蓝牙关闭");
                } else if (disconnectReason.toString().equals("ERROR_PERMISSION")) {
                    ToastUtil.show("蓝牙连接密码错误，建议您重新配对");
                }
                if (connectListener == null) {
                    connectListener = homeFragment;
                }
                connectListener.onDisconnected(blueGuard, disconnectReason);
                // Ends a user-started attempt in failure and stops its timeout, so the user does
                // not get two messages.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    connectTimeoutTimer.cancel();
                    progressDialog = null;
                }
                // Unlike the other callbacks, this one falls back to stateFragment. That fragment
                // may still be null, which the next check covers.
                if (bikeStateListener == null) {
                    bikeStateListener = stateFragment;
                }
                if (bikeStateListener != null) {
                    bikeStateListener.onDisconnected(blueGuard, disconnectReason);
                }
            }
        }

        @Override
        public void smartBikeUpdateData(SmartBike bike, byte[] data) {
            super.smartBikeUpdateData(bike, data);
            Log.e(logTag, "----------------" + data.length);
            Log.e(logTag, "----------------" + SharedPrefsUtil.bytesToHex(data));
            if (personFragment != null) {
                if (personListener == null) {
                    personListener = personFragment;
                }
                personListener.onBikeUpdated(smartBike);
            }
            // Only frames longer than 10 bytes reach the state tab: 11 bytes are passed on and 10
            // are dropped.
            if (stateTabListener != null && data.length > 10) {
                stateTabListener.onBikeDataReceived(bike, data);
            }
        }

        @Override
        public void blueGuardState(BlueGuard blueGuard, BlueGuard.State state) {
            if (blueGuard != null && state != null) {
                Log.e(logTag, "0000000000000000000000000" + state.toString());
                if (stateListener == null) {
                    stateListener = homeFragment;
                }
                stateListener.onGuardStateChanged(blueGuard, state);
                if (stateTabListener != null) {
                    stateTabListener.onGuardState(blueGuard, state);
                }
            }

        }

        @Override
        public void blueGuardPairResult(BlueGuard blueGuard, BlueGuard.PairResult pairResult, String s) {

        }
    }

    // 发送通知把数据传回状态界面
    public void onEventMainThread(GiveMeDevice event) {
        // Pushes a state with a null guard to the same listeners as blueGuardState, so both must
        // accept a null guard.
        Log.e("asdf", "蓝牙状态");
        Log.e(logTag, "0000000000000000000000000" + event.toString());
        if (stateListener == null) {
            stateListener = homeFragment;
        }
        stateListener.onGuardStateChanged(null, event.state);
        if (stateTabListener != null) {
            stateTabListener.onGuardState(null, event.state);
        }
    }

    /**
     * 连接保存过的蓝牙
     */
    private void connectWithSavedKey() {
        // Does nothing without a stored "BLueKey" or before a bike has been delivered. The key is
        // set on the bike before connect() is called.
        String connectionKey = SharedPrefsUtil.getString("BLueKey", null);
        if (connectionKey != null) {
            if (smartBike != null) {
                Log.e(logTag, "连接");
                smartBike.setConnectionKey(connectionKey);
                smartBike.connect();
            }
        }
    }

    /**
     * 打开蓝牙并连接车辆
     */
    @Override
    public void onReady() {
        // On a device with no Bluetooth adapter, nothing happens. If Bluetooth is off, the enable
        // prompt opens under code 1001 and onActivityResult continues. If it is on, connectBike
        // runs unless the bike is already connected.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {
                Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(mIntent, 1001);
            } else {
                // 已经打开
                if (smartBike == null) {
                    connectBike();
                } else if (!smartBike.connected()) {
                    connectBike();
                } else {
                    ToastUtil.show("蓝牙已经连接");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // connectBike runs after the enable prompt only when the user turned Bluetooth on.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (smartBike == null) {
                connectBike();
            } else if (!smartBike.connected()) {
                connectBike();
            } else {
                ToastUtil.show("蓝牙已经连接");
            }
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            // Request code 1 with RESULT_OK is only logged.
            Log.d("Asdf", "00000000000000-----00-0-0-0");
        }
    }

    /**
     * The idle timer is started only after both preference values are loaded. The lock check and
     * initServerConnection follow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 先初始化，防止为空 (run here, so both are read before they are tested)
        new Thread(new Runnable() {
            @Override
            public void run() {
                loginPassword = SharedPrefsUtil.getString("loginPass", null);
                gestureEnabled = SharedPrefsUtil.getBoolean("isOpenGesture", false);
            }
        }).run();
        restartGestureTimer();
        if (gestureEnabled && loginPassword != null) {
            // AppUtils.gestureLockShown is false after onStop saw the app leave the foreground. The lock
            // screen is then shown once, and the flag is set true so later resumes skip it.
            if (!AppUtils.gestureLockShown) {
                startActivity(new Intent(this, GestureLogin.class));
                AppUtils.gestureLockShown = !AppUtils.gestureLockShown;
            }
        }
        Log.e(logTag, "-----------------连接服务------------");
        // Reconnects the server that onPause disconnected.
        initServerConnection();
    }

    /**
     * Stopping the idle timer here keeps it from opening the lock screen while this activity is
     * paused. The server is disconnected and reconnected on the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        gestureTimer.cancel();
        Log.e(logTag, "-----------------断开服务------------");
        if (serverConnection != null) {
            serverConnection.disconnect();
        }
    }

    /**
     * Sees every touch before the views do. ACTION_DOWN stops the idle timer and ACTION_UP
     * restarts the full 60 s, so only time with no finger down counts. Other actions such as
     * ACTION_CANCEL leave the timer as it is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //在这里处理屏幕的触摸事件
        //每次手指按下时，需要把计时器清零
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            gestureTimer.cancel();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            restartGestureTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Only STATE_ON does work: it starts the shared BluxSsServer. The isStarted check only adds a
     * log line and does not stop the start call. The other listed states only log, and ERROR or
     * unknown values match no case.
     */
    private void handleBluetoothState(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_OFF:
                Log.d("aaa", "STATE_OFF 手机蓝牙关闭");
                break;
            case BluetoothAdapter.STATE_ON:
                Log.d("aaa", "STATE_zON 手机蓝牙开启");
                if (BluxSsServer.sharedInstance().isStarted()) {
                    Log.d("aaa", "STATE_zON0-0-0-0-0启");
                }
                Log.d("aaa", "STATE_zO----------");
                BluxSsServer.sharedInstance().start(MainActivity.this);
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                Log.d("aaa", "STATE_TURNING_ON 手机蓝牙正在开启");
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                Log.d("aaa", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                break;
        }
    }

    /**
     * Storage permission comes first. When it is missing, request 1003 is made and
     * onRequestPermissionsResult connects. When it is held, the connect happens here. Both paths
     * need serverConnection to exist.
     */
    private void initServerConnection() {
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String permissions[] = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 1003);
        } else {
            if (serverConnection != null) {
                serverConnection.connect(BaseApplication.getAppContext());
            }
        }
    }

    /**
     * APP更新
     */
    private void checkAppUpdate() {
        // Async update check; a failed request is ignored and no prompt is shown.
        RestClient.getApi().upDataApp(new Callback<UpDataAppBackBean>() {
            @Override
            public void success(UpDataAppBackBean upDataAppBackBean, Response response) {
                checkVersion(upDataAppBackBean, response);
            }

            @Override
            public void failure(RetrofitError error) {

            }

            // Needs HTTP 200 and errorCode "0". serverVersionName is stored before the comparison.
            // Any difference from the installed name, older or newer, shows the prompt. Exceptions
            // from missing data are printed and ignored.
            public void checkVersion(UpDataAppBackBean json, Response response) {
                if (response.getStatus() == 200 && json.getErrorCode().equals("0")) {
                    try {
                        AppInfo.serverVersionName = json.getData().getVersionName();
                        if (!AppInfo.getVersionName(BaseApplication.getAppContext()).equals(json.getData().getVersionName())) {
                            final YaDeaDialog dialog = new YaDeaDialog(MainActivity.this);
                            dialog.setTitle("提示");
                            dialog.setMessage("软件版本有更新，是否前往更新?");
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
                                    AboutActivity.start(MainActivity.this);
                                }
                            });
                            dialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * 蓝牙状态广播接收者
     */
    class BluetoothStateReceiver extends BroadcastReceiver {
        /**
         * A broadcast without the state extra gives BluetoothAdapter.ERROR, which
         * handleBluetoothState ignores.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                            BluetoothAdapter.ERROR);
                    handleBluetoothState(bluetoothState);
                    break;
            }
        }
    }

    /**
     * Scans the running processes for one named after this package with foreground importance. No
     * match, or a null process list, returns false. onStop uses this to tell going to the
     * background from opening another screen of this app.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();

        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName) && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // 前台状态时，会进入if函数体
                    return true;
                }
            }
            // 后台状态时，会进入这里
            return false;
        }
        return false;
    }

    /**
     * Starts the idle timer only when gesture login is on and a login password is stored, the same
     * test onResume uses for the lock screen.
     */
    private void restartGestureTimer() {
        if (gestureEnabled && loginPassword != null) {
            gestureTimer.start();
        }
    }

    /**
     * With a password, it unbinds only when the password equals the stored "BLueKey". Without one,
     * it unbinds as long as a bike exists. In both cases the home tab is told first, with a null
     * guard and reason, and then the link is dropped. Removing "SmrtBikeMac" and "BLueKey" stops
     * ServerDelegate and connectWithSavedKey from reconnecting later.
     */
    public void onEventMainThread(CancelConnect event) {
        if (event.getBlePassword() != null) {
            String connectionKey = SharedPrefsUtil.getString("BLueKey", null);
            if (event.getBlePassword().equals(connectionKey)) {
                if (smartBike != null) {
                    if (connectListener == null) {
                        connectListener = homeFragment;
                    }
                    connectListener.onDisconnected(null, null);
                    smartBike.cancelConnect();
                    SharedPrefsUtil.remove("SmrtBikeMac");
                    SharedPrefsUtil.remove("BLueKey");
                }
            }
        } else {
            if (smartBike != null) {
                if (connectListener == null) {
                    connectListener = homeFragment;
                }
                connectListener.onDisconnected(null, null);
                smartBike.cancelConnect();
                SharedPrefsUtil.remove("SmrtBikeMac");
                SharedPrefsUtil.remove("BLueKey");
            }
        }
    }

    /**
     * The dialog and the 4 s timer start only when no attempt is already showing one. Without a
     * manager, or without a saved key, no connect is made. The timer then dismisses the dialog and
     * shows the timeout toast after 4 s.
     */
    private void connectBike() {
        if (progressDialog == null) {
            progressDialog = new XProgressDialog(this, "蓝牙连接中", 2);
            progressDialog.show();
            connectTimeoutTimer.start();
        }
        if (bikeManager == null) {
            return;
        }
        connectWithSavedKey();
    }


}
