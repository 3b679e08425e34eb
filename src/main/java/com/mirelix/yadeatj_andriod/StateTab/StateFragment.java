/*
 * Shows a vehicle dashboard: battery level, current speed as two digit images, average speed,
 * total mileage and Bluetooth state. Values come from two sources: a self-rescheduling runnable on
 * the static handler that polls RestApi every 15 seconds while the fragment is visible, and
 * Bluetooth callbacks that deliver raw bike frames. Speed display goes through SpeedHandler
 * messages, what 0 from the idle dashboard sweep and what 1 from real bike data, and the first
 * real frame ends that sweep. The smartBike field, set by the connect and data callbacks, decides
 * whether server battery values may overwrite the battery view.
 */
package com.mirelix.yadeatj_andriod.StateTab;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SpeedMileBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.VehicleInfo;
import com.mirelix.yadeatj_andriod.View.Dashboard;
import com.mirelix.yadeatj_andriod.ble.BikeCallback;
import com.mirelix.yadeatj_andriod.ble.GuardBikeDataCallback;
import com.mirelix.yadeatj_andriod.ble.GuardConnectCallback;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.elvodor.blux.blue_guard.BlueGuard;
import com.elvodor.blux.smart_bike.SmartBike;

import java.lang.ref.WeakReference;

public class StateFragment extends Fragment implements View.OnClickListener, GuardConnectCallback, BikeCallback, GuardBikeDataCallback {
    Context context;
    @BindView(R.id.dashboard)
    Dashboard dashboard;

    @BindView(R.id.speed_img)
    ImageView speedImg;

    @BindView(R.id.speed_img_tens) //十位
            ImageView speedImgTens;

    @BindView(R.id.average_speed_txt)
    TextView averageSpeedTxt;

    @BindView(R.id.mileage_txt) TextView mileageTxt;
    @BindView(R.id.power_txt)
    TextView powerTxt;

    @BindView(R.id.power_img)
    ImageView powerImg;

    @BindView(R.id.blue_conected_state_img)
    ImageView blueState_img;
    @BindView(R.id.blue_conected_state_tx)
    TextView blueState_tx;
    /**
     * Last bike passed in by a connect or data callback; null or not connected means no live link,
     * which lets the server poll update the battery view.
     */
    private SmartBike smartBike;
    /**
     * Idle sweep started by startDashboardRotation, kept so the first real speed frame can end it.
     */
    private ValueAnimator rotationAnimator;
    //每15秒从服务器刷新电量、均速和里程，并重新调度自身
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            updatePower();
            updateSpeedMileage();
            handler.postDelayed(refreshRunnable, 15000);
        }
    };

    /**
     * Ten battery icons: index 0 is the low icon and index n from 1 to 9 the (n+1)*10 percent
     * icon, so full battery maps to index 9.
     */
    int[] powerIcons = {R.mipmap.power_low,//0
            R.mipmap.power_20,
            R.mipmap.power_30,
            R.mipmap.power_40,
            R.mipmap.power_50,
            R.mipmap.power_60,
            R.mipmap.power_70,
            R.mipmap.power_80,
            R.mipmap.power_90,
            R.mipmap.power_100};

    //0----9图标
    int[] digitIcons = {R.mipmap.zero, R.mipmap.one, R.mipmap.two, R.mipmap.three, R.mipmap.four,
            R.mipmap.five, R.mipmap.six, R.mipmap.seven, R.mipmap.eight, R.mipmap.nine};
    /**
     * Previously displayed bike speed, the start point of the next needle animation in
     * SpeedHandler case 1.
     */
    private int lastSpeed = 0;
    /**
     * Created with the fragment, so it exists before any Bluetooth or dashboard callback can post
     * to it.
     */
    private SpeedHandler speedHandler = new SpeedHandler(this);
    /**
     * Last speed computed from a bike frame, clamped to 60.
     */
    int speed;
    /**
     * Static, so every instance of this fragment shares one handler;
     * removeCallbacks(refreshRunnable) removes only this instance's runnable object.
     */
    static Handler handler = new Handler();
    private final String logTag = "smartBikeBlue";


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound by onCreateView before this runs, so resetDisplay can touch them;
        // posting the runnable starts the poll at once instead of after 15 seconds.
        resetDisplay();
        handler.post(refreshRunnable);
    }


    /**
     * Zeroes the needle and the text fields and, without a connected bike, starts the idle sweep,
     * whose angle messages then keep overwriting the digit images.
     */
    private void resetDisplay() {
        dashboard.setAngle(0);
        if (smartBike == null || !smartBike.connected()) {
            startDashboardRotation();
        }
        speedImg.setImageResource(digitIcons[0]);
        averageSpeedTxt.setText("0");
        mileageTxt.setText("0");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        View rootView = inflater.inflate(R.layout.fragment_state, null);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private void onClickEco() {
    }

    private void onClickPower() {

    }

    /**
     * Hiding stops the poll; showing restarts it immediately, refreshes the link icon and restarts
     * the idle sweep when no bike is connected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            handler.removeCallbacks(refreshRunnable);
        } else {
            handler.post(refreshRunnable);
            //判断连接状态
            updateBlueState();
            if (smartBike == null || !smartBike.connected()) {
                startDashboardRotation();
            }
        }
    }

    /**
     * Battery from the server, applied only when no bike is connected over Bluetooth, so live
     * frames take priority. Values of 100 or more are capped, and the icon index is ceil(p/10)-1:
     * 57 gives ceil(5.7)-1 = 5 (power_60), 100 gives 9, 3 gives 0.
     */
    private void updatePower() {
        RestApi.getVehicleInfo2(new RestApi.VehicleInfoCallback() {
            @Override
            public void onVehicleInfo(VehicleInfo vehicleInfo) {
                if (vehicleInfo != null) {
                    if (smartBike == null || (smartBike != null && !smartBike.connected())) {
                        // Zero shows the no-power image with empty text instead of 0%.
                        if (vehicleInfo.getBattery_power() == 0) {
                            powerTxt.setText("");
                            powerImg.setImageResource(R.mipmap.no_power_img);
                        } else {
                            if (vehicleInfo.getBattery_power() >= 100)
                                vehicleInfo.setBattery_power(100.0);
                            powerTxt.setText(Math.round(vehicleInfo.getBattery_power()) + "%");
                            powerImg.setImageResource(powerIcons[vehicleInfo.getBattery_power() == 0 ? 0 : (int) Math.ceil(vehicleInfo.getBattery_power() / 10.0) - 1]);
                        }
                    }
                }
            }
        });
    }

    /**
     * Average speed arrives as a string and is shown to one decimal; total mileage is divided by
     * 1000 and truncated, so 12345 shows 12. A null response shows a failure toast and leaves the
     * old values.
     */
    private void updateSpeedMileage() {
        RestApi.getVehicleSpeedAndMile(new RestApi.SpeedMileCallback() {
            @Override
            public void onSpeedMile(SpeedMileBackBean res) {
                if (res != null) {
                    averageSpeedTxt.setText(AppUtils.formatOneDecimal(Double.valueOf(res.getData().getAvg_speed())));
                    mileageTxt.setText((int) (Float.valueOf(res.getData().getTotal_milage()) / 1000) + "");
                } else {
                    ToastUtil.show("获取车辆信息失败");
                }
            }
        });
    }

    /**
     * Starts the idle needle sweep; each angle change becomes a what-0 message whose arg1 is the
     * angle truncated to int, which SpeedHandler draws as digits. The rotation state listener does
     * nothing.
     */
    private void startDashboardRotation() {
        rotationAnimator = dashboard.startRotation(new Dashboard.AngleChangedListener() {
            @Override
            public void angleChanged(float angle) {
                Message msg = new Message();
                msg.what = 0;
                msg.arg1 = (int) angle;
                speedHandler.sendMessage(msg);
            }
        }, new Dashboard.RotationStateListener() {
            @Override
            public void rotationState(int state, Animator animator) {
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onGuardState(BlueGuard guard, BlueGuard.State state) {

    }

    /**
     * Handles one raw bike frame: stores the bike (which also stops updatePower from overwriting
     * the battery), refreshes the link icon, reads the battery as an unsigned byte at offset 13
     * and the speed as a short at offset 9, then hands the speed to SpeedHandler as a what-1
     * message.
     */
    @Override
    public void onBikeDataReceived(SmartBike smartBike, byte[] data) {
        this.smartBike = smartBike;
        updateBlueState();
        int soc = AppUtils.readUnsignedByte(data, 13);//剩余电量
        Log.e(logTag, "车辆soc剩余电量---" + soc);
        // Mapping: 0 shows the no-power icon and empty text, 1..8 the low icon, 9..99 index soc/10
        // (57 gives power_60), and 100 or more the full icon.
        if (soc >= 100) {
            powerTxt.setText("100%");
            powerImg.setImageResource(powerIcons[9]);
        } else if (soc >= 0 && soc < 9) {
            if (soc == 0) {
                powerTxt.setText(null);
                powerImg.setImageResource(R.mipmap.no_power_img);
            } else {
                powerTxt.setText(soc + "%");
                powerImg.setImageResource(powerIcons[0]);
            }
        } else {
            powerTxt.setText(soc + "%");
            powerImg.setImageResource(powerIcons[soc / 10]);
        }


        //速度
        double currentSpeed = SmartBike.readShort(data, 9);
        Log.e(logTag, "++++++车辆速度-22--+++++" + currentSpeed);
        // The first real frame ends the idle sweep so its angle messages stop overwriting the
        // speed digits.
        if (rotationAnimator != null && rotationAnimator.isRunning()) {
            rotationAnimator.end();
        }
        Message msg = new Message();
        msg.what = 1;
        // Scales the raw reading: raw 300 gives 300*0.0005*π*7200/144 ≈ 23.56, truncated to 23;
        // raw 1000 gives about 78, which is then clamped to 60.
        speed = (int) (currentSpeed * 0.0005 * Math.PI * 7200 / 144);
        Log.e(logTag, "++++++000车辆速度-00--+++++" + speed);
        // Clamping keeps the tens digit at 6 or below and caps the value handed to the needle
        // animation.
        if (speed > 60) {
            speed = 60;
        }
        msg.arg1 = speed;
        speedHandler.sendMessage(msg);
    }

    /**
     * Casts the guard to SmartBike; the link icon then reflects its connected() state.
     */
    @Override
    public void onConnected(BlueGuard blueGuard) {
        smartBike = (SmartBike) blueGuard;
        updateBlueState();
    }

    /**
     * Clearing smartBike lets server battery values show again; posting refreshRunnable on
     * speedHandler triggers an immediate poll, after which the runnable reschedules itself on the
     * static handler.
     */
    @Override
    public void onDisconnected(BlueGuard blueGuard, BlueGuard.DisconnectReason disconnectReason) {
        smartBike = null;

        updateBlueState();

        if (speedHandler != null) {
            speedHandler.post(refreshRunnable);
        }

    }

    /**
     * A bike that exists but reports not connected shows the same disconnected icon and text as no
     * bike at all.
     */
    private void updateBlueState() {
        if (smartBike != null) {
            if (smartBike.connected()) {
                blueState_img.setImageResource(R.mipmap.buletooth);
                blueState_tx.setText("蓝牙已连接");
            } else {
                blueState_img.setImageResource(R.mipmap.blue_disconnect);
                blueState_tx.setText("蓝牙未连接");
            }
        } else {
            blueState_tx.setText("蓝牙未连接");
            blueState_img.setImageResource(R.mipmap.blue_disconnect);
        }
    }

    @Override
    public void onBikeAttribute(String name, String attr) {
    }

    /**
     * Only records the bike; the link icon changes on the next data frame, connect callback or
     * show.
     */
    @Override
    public void onBikeConnected(SmartBike smartBike) {
        this.smartBike = smartBike;
    }

    /**
     * Holds the fragment weakly so queued messages do not keep it reachable; messages arriving
     * after it is collected are dropped.
     */
    static class SpeedHandler extends Handler {
        WeakReference<StateFragment> fragmentRef;

        SpeedHandler(StateFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            StateFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Both cases split the value into digit images: 23 gives tens 2 and units 3 with
                // the tens image visible, while 7 hides the tens image. Only case 1 also moves the
                // needle from lastSpeed to the new speed and records it.
                switch (msg.what) {
                    case 0:
                        int spinSpeed = msg.arg1;
                        if (spinSpeed < 0 || spinSpeed >= 10) {
                            fragment.speedImgTens.setVisibility(View.VISIBLE);
                            int firstNum = spinSpeed / 10;//十位
                            fragment.speedImgTens.setImageResource(fragment.digitIcons[firstNum]);
                            int secNum = spinSpeed % 10;
                            fragment.speedImg.setImageResource(fragment.digitIcons[secNum]);
                        } else {
                            fragment.speedImgTens.setVisibility(View.GONE);
                            fragment.speedImg.setImageResource(fragment.digitIcons[spinSpeed]);
                        }
                        break;
                    case 1:
                        int bikeSpeed = msg.arg1;
                        if (bikeSpeed < 0 || bikeSpeed >= 10) {
                            fragment.speedImgTens.setVisibility(View.VISIBLE);
                            int firstNum = bikeSpeed / 10;//十位
                            fragment.speedImgTens.setImageResource(fragment.digitIcons[firstNum]);
                            int secNum = bikeSpeed % 10;
                            fragment.speedImg.setImageResource(fragment.digitIcons[secNum]);
                        } else {
                            fragment.speedImgTens.setVisibility(View.GONE);
                            fragment.speedImg.setImageResource(fragment.digitIcons[bikeSpeed]);
                        }
                        fragment.dashboard.startRotation(fragment.lastSpeed, bikeSpeed);
                        fragment.lastSpeed = bikeSpeed;
                        break;
                }
            }
        }
    }

    /**
     * Removes the poll from both handlers because onDisconnected may have posted it to
     * speedHandler; queued SpeedHandler messages are left to its weak-reference check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //及时释放handler的消息
        if (speedHandler != null) {
            speedHandler.removeCallbacks(refreshRunnable);
        }
        handler.removeCallbacks(refreshRunnable);
    }
}
