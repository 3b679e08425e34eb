/*
 * Runs an animated vehicle check backed by fault codes that a Bluetooth-connected bike sends. When
 * the check button is pressed and the bike is connected, CheckThread counts checkStep from 1 to
 * 400, one step every 30 ms, and posts each step to CheckHandler on the main thread. The handler
 * fills one overall ring and four rings of 100 steps each (motor, throttle, brake, other), scrolls
 * the wheel to each section as it starts, and colours each section's result from an error flag
 * when it ends. handleBikeData sets those flags from incoming bike data. The connection is made in
 * a chain: onResume connects the service, ServerDelegate requests the device by its saved MAC,
 * BikeManagerDelegate stores the bike and connectBike connects it with a saved key, and onPause
 * disconnects.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.liulishuo.magicprogresswidget.MagicProgressCircle;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.TestBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.wx.wheelview.widget.WheelView;
import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.smart_bike.SmartBike;
import com.elvodor.blux.smart_bike.SmartBikeManager;
import com.elvodor.blux.smart_bike.SmartBikeServerConnection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 车辆检测
 */

public class CheckActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "smartBike";
    @BindView(R.id.back_layout)
    LinearLayout backLayout;

    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.head_logo)
    ImageView head_logo;
    @BindView(R.id.button)
    Button bTn;
    @BindView(R.id.check_index_tx)
    TextView checkTx;
    @BindView(R.id.check_electric)
    MagicProgressCircle electricProgress;
    @BindView(R.id.check_change)
    MagicProgressCircle changePrigress;
    @BindView(R.id.check_brake)
    MagicProgressCircle brakeProgress;
    @BindView(R.id.check_complex)
    MagicProgressCircle complexProgress;
    @BindView(R.id.firstBar)
    MagicProgressCircle firstBars;

    @BindView(R.id.checklist)
    WheelView checkList;
    @BindView(R.id.check_index)
    ImageView checkIndex;
    @BindView(R.id.check_vehicle_bg)
    ImageView check_img;
    @BindView(R.id.dianji_img)
    ImageView dianJiImg;
    @BindView(R.id.shache_img)
    ImageView shacheImg;
    @BindView(R.id.zonghe_img)
    ImageView zongheImg;
    @BindView(R.id.zhuanba_img)
    ImageView zhuanbaImg;

    /**
     * Receives the wheel's selected index; it is set from outside through setWheelListener.
     */
    private WheelSelectListener wheelListener;
    /**
     * Null while no check is running; the handler also sets it to null after step 400, so the next
     * press starts a new thread.
     */
    private CheckThread checkThread;
    /**
     * Created when the activity object is built on the main thread, so handleMessage runs there
     * and can touch views.
     */
    private CheckHandler handler = new CheckHandler(this);

    private CheckListAdapter wheelAdapter;
    /**
     * Shared by CheckThread, which sends and increments it, and resetCheckUi, which sets it back
     * to 1; the thread stops once it passes 400.
     */
    private int checkStep = 1;
    List<Integer> stepIndexes;
    private SmartBikeManager bikeManager;
    private SmartBike smartBike;
    private SmartBikeServerConnection serverConnection;
    @BindView(R.id.repire_store)
    Button repireStore;

    /**
     * Set only by handleBikeData and cleared only by resetCheckUi; each is read once, at the last
     * step of its section.
     */
    private boolean hasElectricError = false;
    private boolean hasChangeError = false;
    private boolean hasBrakeError = false;
    private boolean hasComplexError = false;

    /**
     * Opens this screen from any context.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, CheckActivity.class);
        context.startActivity(starter);
    }

    public void setWheelListener(WheelSelectListener wheelListener) {
        this.wheelListener = wheelListener;
    }

    /**
     * Static and holding the activity weakly, so queued messages do not keep a destroyed activity
     * alive; a message that arrives after the activity is gone does nothing.
     */
    static class CheckHandler extends Handler {

        WeakReference<CheckActivity> activityRef;

        CheckHandler(CheckActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                CheckActivity activity = activityRef.get();
                if (activity != null) {
                    //隐藏车辆背景图，显示进度文字
                    activity.check_img.setVisibility(View.GONE);

                    //总的进度条
                    activity.firstBars.setPercent(msg.arg1 / 400F);
                    // arg1 runs from 1 to 400, so the overall ring gets arg1/400 and the text uses
                    // integer division: step 200 gives 0.5 and "50%", step 3 gives "0%".
                    activity.checkTx.setVisibility(View.VISIBLE);
                    activity.checkTx.setText(msg.arg1 / 4 + "%");
                    // Only what 0 is ever sent, by CheckThread.
                    switch (msg.what) {
                        case 0:
                            // Steps 1–100 drive the motor ring, 101–200 the throttle ring, 201–300
                            // the brake ring and 301–400 the other ring, each with (arg1 −
                            // offset)/100; step 250 puts the brake ring at 0.5.
                            if (msg.arg1 < 101) {
                                if (msg.arg1 == 1) {
                                    activity.checkList.setSelection(0);
                                }
                                activity.electricProgress.setPercent(msg.arg1 / 100F);
                                // At a section's last step its flag decides the result: an error
                                // colour on both ends and a yellow icon, or the normal end colour
                                // and the checked icon.
                                if (msg.arg1 == 100) {
                                    if (activity.hasElectricError) {
                                        activity.electricProgress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                        activity.dianJiImg.setImageResource(R.mipmap.dianji_yellow);
                                        activity.electricProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                    } else {
                                        activity.electricProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
                                        activity.dianJiImg.setImageResource(R.mipmap.dianj_check);
                                    }
                                }
                            } else if (msg.arg1 >= 101 && msg.arg1 < 201) {
                                if (msg.arg1 == 101) {
                                    activity.checkList.setSelection(1);
                                }
                                activity.changePrigress.setPercent((msg.arg1 - 100) / 100F);
                                if (msg.arg1 == 200) {
                                    if (activity.hasChangeError) {
                                        activity.changePrigress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                        activity.changePrigress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                        activity.zhuanbaImg.setImageResource(R.mipmap.zhuanba_yellow);
                                    } else {
                                        activity.zhuanbaImg.setImageResource(R.mipmap.zbl);
                                        activity.changePrigress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
                                    }
                                }
                            } else if (msg.arg1 >= 201 && msg.arg1 < 301) {
                                if (msg.arg1 == 201) {
                                    activity.checkList.setSelection(2);
                                }
                                activity.brakeProgress.setPercent((msg.arg1 - 200) / 100F);
                                if (msg.arg1 == 300) {
                                    if (activity.hasBrakeError) {
                                        activity.brakeProgress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                        activity.brakeProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                        activity.shacheImg.setImageResource(R.mipmap.break_yellow);
                                    } else {
                                        activity.shacheImg.setImageResource(R.mipmap.scl);
                                        activity.brakeProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
                                    }
                                }
                            } else {
                                if (msg.arg1 >= 301) {
                                    activity.complexProgress.setPercent((msg.arg1 - 300) / 100F);
                                    if (msg.arg1 == 301) {
                                        activity.checkList.setSelection(3);
                                    }
                                    if (msg.arg1 == 400) {
                                        if (activity.hasComplexError) {
                                            activity.zongheImg.setImageResource(R.mipmap.zonghe_yellow);
                                            activity.complexProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                            activity.complexProgress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.check_error_color));
                                        } else {
                                            activity.zongheImg.setImageResource(R.mipmap.zhjcl);
                                            activity.complexProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
                                        }
                                        // Step 400 ends the run, so the reference is dropped and a
                                        // later press creates a fresh thread.
                                        activity.checkThread = null;
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button:
                // A check starts only with a connected bike; otherwise only a toast is shown.
                if (smartBike != null && smartBike.connected()) {
                    //滚轮显示
                    if (checkList != null) {
                        checkList.setWheelData(buildCheckItems());
                    }
                    bTn.setSelected(false);
                    // This resets checkStep and clears all error flags before the thread runs, so
                    // only fault data received after the press affects the results.
                    resetCheckUi();
                    //启动线程
                    startCheckThread();
                }else {
                    ToastUtil.show("蓝牙连接中..");
                }
                break;
            case R.id.repire_store:
                // Ends any running check and resets the display before opening MapActivity with
                // WhereJump set to 1.
                stopCheckThread();
                Intent intent=new Intent(this, MapActivity.class);
                intent.putExtra("WhereJump",1);
                startActivity(intent);
                break;
            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that onResume and onPause always have a connection to connect and
        // disconnect.
        serverConnection = new SmartBikeServerConnection();
        serverConnection.delegate = new ServerDelegate();
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The check, back and repair buttons all go to onClick, which tells them apart by view id.
        bTn.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        head_logo.setVisibility(View.GONE);
        headTx.setText("车辆检测");
        wheelAdapter = new CheckListAdapter(this);
        setupWheel();
        repireStore.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the disconnect in onPause, so the service is connected only while the screen
        // is in the foreground.
        serverConnection.connect(BaseApplication.getAppContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_check;
    }

    /**
     * If a run is already active, only the stop flag is cleared, and that thread keeps counting
     * from whatever checkStep holds; after a reset that is step 1, so the animation starts over.
     */
    private void startCheckThread() {
        if (checkThread == null) {
            checkThread = new CheckThread();
            checkThread.stopped = false;
            checkThread.start();
        } else {
            checkThread.stopped = false;
        }
    }

    /**
     * The stop flag makes the thread's loop end at its next check; the UI is then reset to its
     * idle state.
     */
    private void stopCheckThread() {
        if (checkThread != null) {
            Log.e("ssssdd----","sss");
            checkThread.stopped = true;
            checkThread = null;
        }
        resetCheckUi();
    }

    /**
     * Puts everything back to idle: step 1, no errors, empty rings in the normal colour, unchecked
     * icons, vehicle image shown and percent text hidden.
     */
    private void resetCheckUi() {
        checkStep = 1;

        hasElectricError = false;
        hasChangeError = false;
        hasBrakeError = false;
        hasComplexError = false;

        checkTx.setVisibility(View.GONE);
        check_img.setVisibility(View.VISIBLE);
        checkList.setSelection(0);
        electricProgress.setPercent(0F);
        changePrigress.setPercent(0F);
        brakeProgress.setPercent(0F);
        complexProgress.setPercent(0F);
        firstBars.setPercent(0F);
        changePrigress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
        changePrigress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
        electricProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
        electricProgress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));

        brakeProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
        brakeProgress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
        complexProgress.setEndColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));
        complexProgress.setStartColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.mpc_start_color));

        dianJiImg.setImageResource(R.mipmap.no_check_dianji);
        zhuanbaImg.setImageResource(R.mipmap.no_check_zbl);
        shacheImg.setImageResource(R.mipmap.no_check_scl);
        zongheImg.setImageResource(R.mipmap.no_check_zhjcl);

    }

    /**
     * Inner class that reads and advances the activity's checkStep and posts through the
     * activity's handler.
     */
    class CheckThread extends Thread {
        public boolean stopped = false;

        @Override
        public void run() {
            super.run();
            // At one step per 30 ms, a full run of 400 steps takes about 12 seconds.
            while (checkStep <= 400&&!stopped) {
                Message message = new Message();
                try {
                    message.what = 0;
                    message.arg1 = checkStep;
                    handler.sendMessage(message);
                    Thread.sleep(30);
                    // If sleep is interrupted, this increment is skipped and the same step is sent
                    // again.
                    checkStep++;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopCheckThread();
        // Drops step messages still queued so none of them updates views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        stepIndexes = null;

        // Stops a running scan before releasing the manager reference.
        if (bikeManager != null) {
            if (bikeManager.isScanning()) {
                bikeManager.stopScan();
            }
            bikeManager = null;
        }

        System.gc();


    }

    /**
     * Sets up a non-looping wheel with the four check items, dark grey text, black selected text
     * and a transparent background (colour 0).
     */
    private void setupWheel() {
        checkList.setWheelAdapter(wheelAdapter); // 文本数据源
        checkList.setLoop(false);
        checkList.setWheelData(buildCheckItems());
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = 0xFF444444;
        style.backgroundColor = 0;
        style.selectedTextColor = 0xFF000000;
        checkList.setSkin(WheelView.Skin.None);
        checkList.setStyle(style);

        checkList.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Passes the wheel's position on to the listener set through setWheelListener.
                wheelListener.onWheelItemSelected(position);
            }
        });
    }

    /**
     * The four items are in the same order as the handler's sections, so wheel index 0 is motor, 1
     * throttle, 2 brake and 3 other; each starts with the pending label.
     */
    public List<TestBean> buildCheckItems() {
        List<TestBean> list = new ArrayList<TestBean>();
        TestBean testBean = new TestBean();
        testBean.app = "电机检测";
        testBean.ppa = "待扫描";
        list.add(testBean);
        TestBean testBean1 = new TestBean();
        testBean1.app = "转把检测";
        testBean1.ppa = "待扫描";
        list.add(testBean1);
        TestBean testBean2 = new TestBean();
        testBean2.app = "刹车检测";
        testBean2.ppa = "待扫描";
        list.add(testBean2);
        TestBean testBean3 = new TestBean();
        testBean3.app = "其它检测";
        testBean3.ppa = "待扫描";
        list.add(testBean3);

        return list;
    }

    public interface WheelSelectListener {
        void onWheelItemSelected(int position);
    }

    @Override
    protected void onPause() {
        super.onPause();
        serverConnection.disconnect();
    }

    private class ServerDelegate extends SmartBikeServerConnection.Delegate {

        @Override
        public void smartBikeServerConnected(SmartBikeManager manager) {
            super.smartBikeServerConnected(manager);
            Log.e(TAG, "-------BindList-------" + "BlueService连接成功" + "-----------");
            bikeManager = manager;
            bikeManager.delegate = new BikeManagerDelegate();
            String mac = SharedPrefsUtil.getString("SmrtBikeMac", null);
            if (mac != null) {
                Log.e(TAG, mac + "设备MAc地址");
                manager.getDevice(mac);
            }
        }

        @Override
        public void smartBikeServerDisconnected() {
            super.smartBikeServerDisconnected();
            Log.e(TAG,"BlueService断开了");

        }

    }

    private class BikeManagerDelegate extends SmartBikeManager.Delegate {

        @Override
        public void smartBikeManagerFoundSmartBike(String identifier, String uuid) {
            super.smartBikeManagerFoundSmartBike(identifier, uuid);
        }

        @Override
        public void smartBikeManagerGotSmartBike(SmartBike bike) {
            super.smartBikeManagerGotSmartBike(bike);
            Log.e(TAG, "----------" + "蓝牙实例对象：" + "-------" + bike.identifier() + bike.name());
            bike.delegate = new BikeDelegate();
            smartBike = bike;
            connectBike();
        }

    }

    /**
     * Connects only when a key is saved under "BLueKey" and a bike has been found; otherwise
     * nothing happens and the check button keeps showing the toast.
     */
    private void connectBike() {
        String key = SharedPrefsUtil.getString("BLueKey", null);
        if (key != null && smartBike != null) {
            Log.e(TAG, "连接");
            smartBike.setConnectionKey(key);
            smartBike.connect();
        }
    }

    private class BikeDelegate extends SmartBike.Delegate {
        @Override
        public void blueGuardConnected(BlueGuard blueGuard) {
            blueGuard.getAccountManager();
            ToastUtil.show("蓝牙连接成功");
            Log.e(TAG, blueGuard.name() + "------" + "蓝牙学习成功" + "------");

        }

        /**
         * 蓝牙断开回调
         */
        @Override
        public void blueGuardDisconnected(BlueGuard blueGuard, BlueGuard.DisconnectReason reason) {
            Log.e(TAG, reason.toString() + "-----" + "蓝牙学习失败" + "-----");
        }

        /**
         * 蓝牙状态回调
         */
        @Override
        public void blueGuardState(BlueGuard blueGuard, BlueGuard.State state) {
            super.blueGuardState(blueGuard, state);
            Log.e(TAG, "---------------------------" + state.toString());
        }

        @Override
        public void smartBikeUpdateData(SmartBike bike, byte[] data) {
            super.smartBikeUpdateData(bike, data);
            //数据的接收
            Log.e("ssss0--s--s", SharedPrefsUtil.bytesToHex(data));
            handleBikeData(data);

        }
    }

    /**
     * Bytes from index 15 to the end are treated as fault codes; data of 15 bytes or fewer sets
     * nothing.
     */
    private void handleBikeData(byte[] data) {
        int length = data.length;
        //从第15位开始就是故障码了
        for (int i = 15; i < length; i++) {
            // Masking with 0xFF reads the byte as unsigned, so values from 0x80 up become 128–255
            // instead of negative numbers.
            int code = (data[i] & 0XFF);
            Log.e("ssss0--s--s", code + "");
            // Codes 10 and 11 mark the motor section, 21 the throttle, 22 the brake, and the
            // listed group marks the other section; any other code is ignored, and flags are only
            // ever set to true here.
            if (code == 10 || code == 11) {
                hasElectricError = true;
            } else if (code == 21) {
                hasChangeError = true;
            } else if (code == 22) {
                hasBrakeError = true;
            } else if (code == 20 || code == 23 || code == 30 || code == 31 || code == 32
                    || code == 33 || code == 34 || code == 40 || code == 41 || code == 42
                    || code == 43 || code == 44 || code == 45 || code == 50 || code == 51
                    || code == 52 || code == 53 || code == 60 || code == 61 || code == 63) {
                hasComplexError = true;
            }
        }
    }
}
