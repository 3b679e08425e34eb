/*
 * Shows the personal-center page: the user's avatar, nickname, plate and phone from stored login
 * data, the gesture lock status, and a list of entries that each open another screen. onCreateView
 * inflates and binds the views, onAttach keeps the context used to start screens, and
 * onActivityCreated registers this fragment as click listener for every entry. refreshUserInfo
 * reloads the displayed data on each start and whenever the fragment is shown again. The bike
 * reference arrives through onBikeUpdated and is used only on logout, to cancel the connection.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.ble.BikeDisconnectCallback;
import com.mirelix.yadeatj_andriod.ble.SimpleCallback;
import com.mirelix.yadeatj_andriod.http.AppConstants;
import com.mirelix.yadeatj_andriod.login_register.LoginActivity;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.tencent.android.tpush.XGPushManager;
import com.elvodor.blux.smart_bike.SmartBike;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment extends Fragment implements View.OnClickListener, BikeDisconnectCallback {
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.vehicle_num)
    TextView vehicleNum;
    @BindView(R.id.person_phone)
    TextView personPhone;
    @BindView(R.id.person_icon)
    CircleImageView personIcon;
    @BindView(R.id.person_info)
    RelativeLayout personInfo;
    @BindView(R.id.vehicle_list)
    RelativeLayout vehicleList;
    @BindView(R.id.other_serviec)
    RelativeLayout otherService;
    @BindView(R.id.fencelayout)
    RelativeLayout fenceLayout;
    @BindView(R.id.gesture_layout)
    RelativeLayout gestureLayout;
    @BindView(R.id.alldata)
    RelativeLayout allData;
    @BindView(R.id.about_layout)
    RelativeLayout about;
    @BindView(R.id.logOut)
    Button logOut;
    @BindView(R.id.bind_newgps)
    RelativeLayout bindNewGps;
    @BindView(R.id.notific_msg)
    RelativeLayout notific_Msg;
    @BindView(R.id.yadea_question_layout)
    RelativeLayout yadeaLayout;
    @BindView(R.id.gesturestate)
    TextView gestureState;
    /**
     * Stored in onAttach and used as the starting context for most of the screens opened from
     * onClick.
     */
    Context context;
    private LoginBackBean loginBean;
    private SimpleCallback host;
    /**
     * Set through onBikeUpdated. It stays null until that callback runs, in which case logout
     * skips cancelling a connection.
     */
    private SmartBike bike;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the layout's root parameters are not tied to
        // the container; ButterKnife then fills the annotated fields from this view.
        View view= inflater.inflate(R.layout.fragment_person,null);
        ButterKnife.bind(this,view);
       return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindListeners();
        // The hosting activity must implement SimpleCallback, otherwise this cast throws
        // ClassCastException; the same cast is repeated when the fragment becomes visible again.
        host = (SimpleCallback) getActivity();
    }

    private void bindListeners() {
        logOut.setOnClickListener(this);
        fenceLayout.setOnClickListener(this);
        vehicleList.setOnClickListener(this);
        personInfo.setOnClickListener(this);
        allData.setOnClickListener(this);
        gestureLayout.setOnClickListener(this);
        otherService.setOnClickListener(this);
        about.setOnClickListener(this);
        bindNewGps.setOnClickListener(this);
        notific_Msg.setOnClickListener(this);
        yadeaLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each entry id maps to one screen. The data-statistics and FAQ entries also record a
        // user-behavior event through RestApi after starting their screen.
        switch (v.getId()){
            case R.id.person_info:
                PersonInfoActivity.start(context);
                break;
            case R.id.vehicle_list:
                BindListActivity.start(getActivity());
                break;
            case R.id.other_serviec:
                OtherServiceActivity.start(context);
                break;
            case R.id.fencelayout:
                FenceActivity.start(getContext());
                break;
            case R.id.alldata:
                AllDataActivity.start(context);
                RestApi.recordUserBehavior("数据统计","");
                break;
            case R.id.bind_newgps:
                BindNewGps.start(context);
                break;
            case R.id.gesture_layout:
                startActivity(new Intent(getActivity(),GestureMsgActivity.class));
                break;
            case R.id.notific_msg:
                MsgNotification.start(context);
                break;
            case R.id.yadea_question_layout:
                YadeaStore.start(context,"常见问题","http://faq.example:8080/app/info_faq_yy.html");
                RestApi.recordUserBehavior("常见问题","");
                break;
            case R.id.about_layout:
                AboutActivity.start(context);
                break;
            case R.id.logOut:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        final YaDeaDialog dialog = new YaDeaDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setMessage("确认退出?");
        dialog.setYesOnClickListener("确定", new YaDeaDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Logout order: cancel any bike connection, close the dialog, unregister push,
                // clear every stored preference and set AppConstants.logoutFlag. Then open the
                // login screen and finish the hosting activity.
                if (bike!=null){
                    bike.cancelConnect();
                }
                dialog.dismiss();
                XGPushManager.unregisterPush(getContext());
                SharedPrefsUtil.clearAll();
                AppConstants.logoutFlag = true;
                LoginActivity.start(getActivity());
                getActivity().finish();

            }
        });
        dialog.setNoOnClickListener("取消", new YaDeaDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible, not when it is hidden.
        if(!hidden){
            host = (SimpleCallback) getActivity();
            refreshUserInfo();
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Reads the cached login object each time, so a changed nickname or avatar appears after
        // the next start or reshow. When the object is null, the profile fields keep their current
        // text.
        loginBean = (LoginBackBean) SharedPrefsUtil.getObject("loginBackBean");
        // The gesture label depends only on the isOpenGesture preference and shows the off state
        // when the preference is unset.
        if (SharedPrefsUtil.getBoolean("isOpenGesture",false)){
            gestureState.setText("已开启");
        }else {
            gestureState.setText("未开启");
        }
        if (loginBean != null){
            Glide.with(this).load(loginBean.getAccount().getAvatar()).into(personIcon);
            nickName.setText(loginBean.getAccount().getNickName());
            String plate=AppUtils.getVehiclePlate();
            // A plate of "000000" is shown as the no-plate text instead of the digits; any other
            // value is displayed as it is.
            if (plate.equals("000000")){
                vehicleNum.setText("无车牌");
            }else{
                vehicleNum.setText(plate);
            }
            personPhone.setText(loginBean.getAccount().getMobile());
        }
    }

    @Override
    public void onBikeUpdated(SmartBike bike) {
        this.bike = bike;
    }
}
