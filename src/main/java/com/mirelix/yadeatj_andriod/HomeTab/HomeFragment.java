/*
 * Drives the home screen of a Bluetooth bike guard. It shows the guard state and the connection,
 * and turns taps into SmartBike commands for start/stop, arm/disarm and the find sound; other taps
 * open the map, check and message screens. The SmartBike and the current BlueGuard.State reach the
 * fragment only through onBikeReady and onGuardStateChanged, and until they arrive the bike
 * commands are skipped. onClick reads guardState to pick the next state, and updateVehicleUi
 * redraws icons and text on each reported state. While the fragment is shown, a self-reposting
 * Runnable on the shared static Handler replays a scan animation every 5 seconds, and each showing
 * also fetches the GSM signal level via RestApi.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelix.yadeatj_andriod.PersonTab.MsgNotification;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SignalPowerBackBean;
import com.mirelix.yadeatj_andriod.ble.BikeConnectCallback;
import com.mirelix.yadeatj_andriod.ble.GuardLinkCallback;
import com.mirelix.yadeatj_andriod.ble.GuardStateCallback;
import com.mirelix.yadeatj_andriod.ble.ReadyCallback;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.le.server.BluxSsServer;
import com.elvodor.blux.smart_bike.SmartBike;

/**
 * Registered as both click and touch listener on the same views. onTouch gives press feedback and
 * returns false, so the same gesture still reaches onClick, which sends the command.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, View.OnTouchListener ,
        GuardStateCallback, GuardLinkCallback, BikeConnectCallback {
    private static final String TAG = "smartBikeBlue";
    @BindView(R.id.point_view)
    View pointView;
    @BindView(R.id.checkbtn)
    LinearLayout checkBtn;
    @BindView(R.id.scanning)
    ImageView scanImg;
    @BindView(R.id.vehicle_state)
    ImageView vehicleStateBt;
    @BindView(R.id.find_vehicle)
    LinearLayout findVehicle;
    @BindView(R.id.open_ble)
    ImageView openBle;
    @BindView(R.id.devise_layout)
    LinearLayout deviseLayout;
    @BindView(R.id.lock_img)
    ImageView lockImg;
    @BindView(R.id.home_map)
    LinearLayout homeMap;
    @BindView(R.id.vehilce_now_state_tx)
    TextView vehicle_state_tx;
    /**
     * Built once, on the first scan, and then reused. Its travel distance therefore comes from the
     * screen width measured at that first call.
     */
    Animation scanAnimation;
    @BindView(R.id.satellite_num)
    TextView satelliteNum;
    @BindView(R.id.vehicle_state_bg)
    RelativeLayout vehicleStateBg;
    @BindView(R.id.checkbtn_bg)
    RelativeLayout checkBtnBg;
    @BindView(R.id.home_bg)
    RelativeLayout homeBg;
    @BindView(R.id.find_bg)
    RelativeLayout findBg;
    @BindView(R.id.lock_bg)
    RelativeLayout lockBg;
    @BindView(R.id.vehicle_red_bg)
    ImageView vehicleRedBg;
    @BindView(R.id.find_rotation)
    ImageView findRotation;
    @BindView(R.id.home_rotation)
    ImageView homeRotation;
    @BindView(R.id.check_rotation)
    ImageView checkRotation;
    @BindView(R.id.home_msg)
    ImageView homeMsg;
    @BindView(R.id.lock_rotation)
    ImageView lockRootation;

    /**
     * The host activity, cast in bindHostActivity. A tap on the Bluetooth icon calls its onReady.
     */
    private ReadyCallback hostActivity;

    /**
     * Null until onBikeReady supplies it. Every command path checks it for null first.
     */
    private SmartBike smartBike;

    /**
     * The last state passed to onGuardStateChanged. It is null before the first report, and then
     * the start/stop and arm/disarm taps are ignored.
     */
    private BlueGuard.State guardState;

    /**
     * Static, so one Handler and its queue are shared by every instance of this fragment.
     * pollRunnable is posted to it and removed from it.
     */
    static Handler mainHandler = new Handler();
    /**
     * Fetched again on each press of a vibrating button and reused by the matching release.
     */
    private Vibrator vibrator;
    /**
     * Holds only the animator from the latest startRotation call; that is the one stopRotation
     * cancels.
     */
    ObjectAnimator rotateAnimator;
    /**
     * Lives in the host activity's layout, not the fragment's, so it is looked up through
     * getActivity().
     */
    ImageView signalImg;
    /**
     * Five signal icons, indexed 0 to 4 by the GSM level in requestSignalPower.
     */
    int[] signalIcons = {R.mipmap.sign_one, R.mipmap.sign_tw, R.mipmap.sign_three, R.mipmap.sign_four, R.mipmap.sign_five};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so any root layout attributes that need a parent are not
        // applied at this point.
        View view = inflater.inflate(R.layout.fragment_home, null);
        // Fills the @BindView fields from this view. They are first used in onActivityCreated.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        signalImg = (ImageView) getActivity().findViewById(R.id.sign_imgs);
        // openBle and homeMsg get only click listeners, so they show no press glow or rotation.
        checkBtn.setOnClickListener(this);
        checkBtn.setOnTouchListener(this);
        vehicleStateBt.setOnTouchListener(this);
        vehicleStateBt.setOnClickListener(this);
        findVehicle.setOnClickListener(this);
        findVehicle.setOnTouchListener(this);
        openBle.setOnClickListener(this);
        deviseLayout.setOnClickListener(this);
        deviseLayout.setOnTouchListener(this);
        homeMap.setOnClickListener(this);
        homeMap.setOnTouchListener(this);
        homeMsg.setOnClickListener(this);
        // Starts the scan loop at once. The first animation runs when the Handler processes this
        // post.
        startPolling();
        bindHostActivity();

        requestSignalPower();
    }

    private void bindHostActivity() {
        // Throws a ClassCastException if the host activity does not implement ReadyCallback.
        hostActivity = (ReadyCallback) getActivity();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops the scan loop. Showing again redraws the Bluetooth icon from the current
        // connection, restarts the loop and fetches the signal level again.
        if (hidden) {
            stopPolling();
        } else {
            refreshBleIcon();
            startPolling();
            requestSignalPower();
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches one clickable view id. Ids not listed fall to default and do nothing.
        switch (view.getId()) {

            case R.id.open_ble:
                hostActivity.onReady();
                break;

            case R.id.home_msg:
                // Hides the unread dot that showRedPoint shows, then opens the message screen.
                pointView.setVisibility(View.GONE);
                MsgNotification.start(getActivity());
                break;

            case R.id.vehicle_state:
                // Picks the next state from guardState. STARTED goes to STOPPED, STOPPED goes to
                // STARTED, and ARMED goes to STARTED by way of STOPPED. The icon changes before
                // the bike confirms, and updateVehicleUi sets it again once the new state is
                // reported. Each command sent is logged with RestApi.recordUserBehavior.
                if (guardState != null) {
                    if (guardState.equals(BlueGuard.State.STARTED)) {// 现在是启动
                        if (smartBike != null) {
                            Log.e(TAG, "要关闭了");
                            vehicleStateBt.setImageResource(R.mipmap.vehicle_stop);
                            smartBike.setState(BlueGuard.State.STOPPED);
                            RestApi.recordUserBehavior("一键关闭","蓝牙");
                        }
                    } else if (guardState.equals(BlueGuard.State.STOPPED) && smartBike != null) {// 现在是关闭
                        Log.e(TAG, "要启动了");
                        vehicleStateBt.setImageResource(R.mipmap.home_start);
                        smartBike.setState(BlueGuard.State.STARTED);
                        RestApi.recordUserBehavior("一键启动","蓝牙");
                    }
                    else if(guardState.equals(BlueGuard.State.ARMED)) {
                        // armed: stop first, then start after a short pause
                        if (smartBike != null) {
                            Log.e(TAG, "要设防启动了");
                            vehicleStateBt.setImageResource(R.mipmap.home_start);
                            // Disarming comes first. The 100 ms sleep blocks the calling thread
                            // between the two commands. An interrupt only prints a trace, and
                            // STARTED is still sent.
                            smartBike.setState(BlueGuard.State.STOPPED);

                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            smartBike.setState(BlueGuard.State.STARTED);

                            RestApi.recordUserBehavior("一键启动","蓝牙");
                        }

                    }
                }
                break;
            case R.id.devise_layout:

                // Toggles the guard between ARMED and STOPPED. In STARTED this button does
                // nothing.
                if (guardState != null) {
                    if (guardState.equals(BlueGuard.State.ARMED)) {// 现在是设防
                        if (smartBike != null) {
                            smartBike.setState(BlueGuard.State.STOPPED);
                            lockImg.setImageResource(R.mipmap.unloc);
                            vehicle_state_tx.setText("已撤防");

                            RestApi.recordUserBehavior("撤防","蓝牙");
                        }

                    } else if (guardState.equals(BlueGuard.State.STOPPED)) {// 现在是撤防
                        if (smartBike != null) {
                            smartBike.setState(BlueGuard.State.ARMED);
                            lockImg.setImageResource(R.mipmap.protect);
                            vehicle_state_tx.setText("已布放");

                            RestApi.recordUserBehavior("设防","蓝牙");
                        }
                    }
                }
                break;

            case R.id.find_vehicle:

                // Plays the find sound on the bike. Without a bike, nothing is sent and nothing is
                // logged.
                if (smartBike != null) {
                    smartBike.playSound(BlueGuard.Sound.FIND);
                    RestApi.recordUserBehavior("寻车","蓝牙");
                }
                break;
            case R.id.home_map:
                Intent intent = new Intent(getActivity(), MapActivity.class);
                intent.putExtra("WhereJump", 0);
                startActivity(intent);
                RestApi.recordUserBehavior("地图","");
                break;
            case R.id.checkbtn:
                // The check screen opens only when a bike exists and reports connected. A missing
                // bike and a disconnected one give the same toast.
                if (smartBike != null) {
                    if (smartBike.connected()) {
                        CheckActivity.start(getContext());
                        RestApi.recordUserBehavior("检测","蓝牙");
                    } else {
                        ToastUtil.show("蓝牙未连接");
                    }
                } else {
                    ToastUtil.show("蓝牙未连接");
                }
                break;
            default:
                break;
        }
    }

    private void startScanAnimation() {
        scanImg.setVisibility(View.VISIBLE);
        // The image moves from x = -100 to just past the right edge. On a 1080-pixel-wide screen,
        // dis is 1080 + 250 = 1330, so the image crosses the whole width in 3 seconds.
        int dis = getResources().getDisplayMetrics().widthPixels + 250;
        if (scanAnimation == null) {
            scanAnimation = new TranslateAnimation(-100, dis, 0, 0);
            scanAnimation.setDuration(3000);
            scanAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the image after each pass. It stays gone for about 2 seconds of each
                    // 5-second cycle, until the next pass makes it visible.
                    scanImg.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        scanImg.startAnimation(scanAnimation);
    }

    private void startPolling() {
        if (mainHandler != null) {
            // Runs the first pass right away; pollRunnable then keeps reposting itself.
            mainHandler.post(pollRunnable);
        }
    }

    private void stopPolling() {
        if (mainHandler != null) {
            // Removes the pending repost, which ends the chain. A pass already animating still
            // finishes on its own.
            mainHandler.removeCallbacks(pollRunnable);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the loop, so the shared static Handler no longer runs this fragment's Runnable
        // after destruction.
        stopPolling();
    }

    Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            startScanAnimation();
            // Reposts itself 5000 ms later, so the scan repeats every 5 seconds until stopPolling
            // removes it.
            mainHandler.postDelayed(pollRunnable, 5000);
        }
    };

    /**
     * Maps each reported state to the lock icon, the start/stop icon and the state text. ARMED
     * shows the protect lock and the stop icon; STOPPED shows the open lock and the stop icon;
     * STARTED shows the open lock and the start icon. Any other state only refreshes the Bluetooth
     * icon.
     */
    private void updateVehicleUi(BlueGuard.State guardState) {
        refreshBleIcon();
        if (guardState.equals(BlueGuard.State.ARMED)) {//设防

            lockImg.setImageResource(R.mipmap.protect);
            vehicleStateBt.setImageResource(R.mipmap.vehicle_stop);
            vehicle_state_tx.setText("已设防");
        } else if (guardState.equals(BlueGuard.State.STOPPED)) {//关闭
            lockImg.setImageResource(R.mipmap.unloc);
            vehicle_state_tx.setText("已撤防");
            vehicleStateBt.setImageResource(R.mipmap.vehicle_stop);
        } else if (guardState.equals(BlueGuard.State.STARTED)) {//启动
            vehicleStateBt.setImageResource(R.mipmap.home_start);
            lockImg.setImageResource(R.mipmap.unloc);
            vehicle_state_tx.setText("已撤防");
        }
    }

    private void refreshBleIcon() {
        // Shows the connected icon only when a bike exists and reports connected. A null bike and
        // a disconnected one both show the disconnected icon.
        if (smartBike != null) {
            if (smartBike.connected()) {
                openBle.setImageResource(R.mipmap.buletooth);
            } else {
                openBle.setImageResource(R.mipmap.blue_disconnect);
            }
        } else {
            openBle.setImageResource(R.mipmap.blue_disconnect);
        }
    }


    private void requestSignalPower() {
        RestApi.getSignalPower(new RestApi.SignalPowerCallback() {
            @Override
            public void onSignalPower(SignalPowerBackBean signalPowerBackBean) {
                // A null result leaves the screen unchanged.
                if (signalPowerBackBean != null) {
                    // GSM levels map to three text grades: 0–3, 4–6 and 7–9. Any other value
                    // leaves the previous text in place.
                    if (signalPowerBackBean.getGsm_signal() >= 0 && signalPowerBackBean.getGsm_signal() <= 3) {
                        satelliteNum.setText("弱");
                    } else if (signalPowerBackBean.getGsm_signal() >= 4 && signalPowerBackBean.getGsm_signal() <= 6) {
                        satelliteNum.setText("中");
                    } else if (signalPowerBackBean.getGsm_signal() >= 7 && signalPowerBackBean.getGsm_signal() <= 9) {
                        satelliteNum.setText("强");
                    }
                    // The icon uses the level as an index up to 4. Level 0 gives signalIcons[0]
                    // and level 3 gives signalIcons[3]. Level 5 or more, or a negative value,
                    // gives signalIcons[4]; for example, level 8 shows the 7–9 text and the fifth
                    // icon.
                    if (signalPowerBackBean.getGsm_signal()==0){
                        signalImg.setImageResource(signalIcons[0]);
                    }else if (signalPowerBackBean.getGsm_signal()>0&&signalPowerBackBean.getGsm_signal()<5){
                        signalImg.setImageResource(signalIcons[signalPowerBackBean.getGsm_signal()]);
                    }else{
                        signalImg.setImageResource(signalIcons[4]);
                    }
                }
            }
        });
    }

    /**
     * Only DOWN and UP (or CANCEL) are handled. UP calls vibrator.cancel(), so it relies on an
     * earlier DOWN having set vibrator; home_map and checkbtn never vibrate.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // On press, the button's background layer gets the glow image and its rotation image
        // starts spinning. Release or cancel clears both.
        switch (view.getId()) {

            case R.id.vehicle_state:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(2000);
                    vehicleStateBg.setBackgroundResource(R.mipmap.guang);
                    startRotation(vehicleRedBg);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    vibrator.cancel();
                    vehicleStateBg.setBackground(null);
                    stopRotation(vehicleRedBg);
                }
                break;

            case R.id.devise_layout:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(2000);
                    lockBg.setBackgroundResource(R.mipmap.guang);
                    startRotation(lockRootation);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    vibrator.cancel();
                    lockBg.setBackground(null);
                    stopRotation(lockRootation);
                }
                break;

            case R.id.find_vehicle:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(2000);
                    findBg.setBackgroundResource(R.mipmap.guang);
                    startRotation(findRotation);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    vibrator.cancel();
                    findBg.setBackground(null);
                    stopRotation(findRotation);
                }
                break;

            case R.id.home_map:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    homeBg.setBackgroundResource(R.mipmap.guang);
                    startRotation(homeRotation);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    homeBg.setBackground(null);
                    stopRotation(homeRotation);
                }
                break;

            case R.id.checkbtn:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    checkBtnBg.setBackgroundResource(R.mipmap.guang);
                    startRotation(checkRotation);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    checkBtnBg.setBackground(null);
                    stopRotation(checkRotation);
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the view's click listener still runs and
        // onClick sends the command.
        return false;
    }

    /**
     * Gives the image the red background and spins it one full turn every 500 ms, restarting from
     * 0 with no end. A null image is skipped.
     */
    private void startRotation(ImageView img) {
        if (img != null) {
            img.setBackgroundResource(R.mipmap.red_bg);
            rotateAnimator = ObjectAnimator.ofFloat(img, "rotation", 0f, 360f);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
            rotateAnimator.setDuration(500);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.start();
        }
    }

    /**
     * Clears the red background and cancels the animator held in rotateAnimator. A cancelled
     * ObjectAnimator leaves the image at the angle it had reached.
     */
    private void stopRotation(ImageView img) {
        img.setBackground(null);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onGuardStateChanged(BlueGuard blueGuard, BlueGuard.State state) {
        // Stores the state before redrawing, so later taps in onClick act on the latest reported
        // state.
        this.guardState = state;

        Log.e(TAG, "---))))--获取到了车辆状态-(((((-" + guardState.toString());
        updateVehicleUi(state);
    }

    @Override
    public void onConnected(BlueGuard blueGuard) {
        refreshBleIcon();
    }

    @Override
    public void onDisconnected(BlueGuard blueGuard, BlueGuard.DisconnectReason disconnectReason) {
        // On lost connection, shows the disconnected icon and the armed lock and text without
        // changing guardState. The next tap therefore still acts on the last reported state.
        openBle.setImageResource(R.mipmap.blue_disconnect);
        lockImg.setImageResource(R.mipmap.protect);
        vehicle_state_tx.setText("已设防");
    }

    @Override
    public void onBikeReady(SmartBike smartBike) {
        // Stores the bike for every command path and plays the high alarm sound on it at once.
        this.smartBike = smartBike;
        this.smartBike.playSound(BlueGuard.Sound.HIGH_ALARM);
    }

    public void showRedPoint() {
        // Shows the unread dot; a tap on the message icon hides it again.
        pointView.setVisibility(View.VISIBLE);
    }
}
