/*
 * Runs the phone-number sign-up screen: the user requests an SMS code, enters the password twice,
 * ticks the terms box and submits. onClick handles every tap. The code button validates the
 * number, logs a usage event and requests a code; a reply with error code "0" starts a 30-second
 * timer that locks the button. The submit button runs validateAndRegister, and RestApi.register is
 * called only when every check passes. A non-null reply hands the phone and password back to the
 * caller through returnResult and closes the screen, while the agreed flag, toggled by the check
 * box, carries the terms choice between taps.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.RegisterBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SendMsgBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.UserBehaviorRequest;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppInfo;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ButterKnife fills these package-private fields through RegisterActivity_ViewBinding, which
     * sits in the same package so it can assign them directly.
     */
    @BindView(R.id.register_userphone)
    EditText registerUserPhone;
    @BindView(R.id.register_msg)
    EditText registerMsg;
    @BindView(R.id.register_msg_btn)
    Button msgBtn;
    @BindView(R.id.register_pass)
    EditText registerPass;
    @BindView(R.id.register_confirm_pass)
    EditText reConfirmPass;
    @BindView(R.id.register_btn)
    Button registerBtn;
    @BindView(R.id.back_login)
    Button backLogin;
    @BindView(R.id.check_box)
    ImageView check;
    @BindView(R.id.user_msg)
    TextView userMsg;
    /**
     * Starts unticked, so registering is refused until the check box has been tapped an odd number
     * of times.
     */
    private boolean agreed = false;
    private XProgressDialog loadingDialog;
    /**
     * 默认的CountDownTimer实现类
     * 定时间隔默认为(countDownInterval 为 1s)
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, 1000) {

        // Disables the code button on every tick and shows the whole seconds left; integer
        // division truncates, so 12400 ms left shows "12s".
        @Override
        public void onTick(long millisUntilFinished) {
            msgBtn.setEnabled(false);
            msgBtn.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            // Only the end of the countdown re-enables the button, so no new code can be requested
            // until 30 seconds after a successful send.
            msgBtn.setEnabled(true);
            msgBtn.setText("获取验证码");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
    }

    @Override
    protected void initViews() {

        // The back button's listener is attached in initData instead, but all five views feed the
        // same onClick below.
        msgBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        userMsg.setOnClickListener(this);
        check.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backLogin.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_login:
                finish();
                break;
            case R.id.register_btn:
                validateAndRegister();
                break;
            case R.id.register_msg_btn:
                // These checks match the first two in validateAndRegister, so an empty or
                // malformed number never reaches the server.
                String phone = registerUserPhone.getText().toString();
                if (phone.length() == 0) {
                    ToastUtil.showWithDuration("手机号为空", 1000);
                } else if (!isValidPhone(phone)) {
                    ToastUtil.showWithDuration("手机号输入有误", 1000);
                } else {
                    // The usage report runs independently of the code request; its outcome is only
                    // logged and never blocks sending the code.
                    reportUserBehavior();
                    sendVerifyCode(phone);
                }
                break;
            case R.id.user_msg:
                startActivity(new Intent(RegisterActivity.this, UserMsgActivity.class));
                break;
            case R.id.check_box:
                // The image is picked from the old value before the flip: going from false to true
                // shows select_range, so select_range marks the agreed state.
                if (agreed) {
                    check.setImageResource(R.mipmap.register_range);
                } else {
                    check.setImageResource(R.mipmap.select_range);
                }
                agreed = !agreed;
                break;
        }
    }


    /**
     * The countdown starts only when the reply is non-null and its error code is "0"; any other
     * reply leaves the button enabled so the user can try again.
     */
    private void sendVerifyCode(String mobile) {
        RestApi.sendSmsCode(mobile, "2", new RestApi.SendMsgCallback() {
            @Override
            public void onSendMsg(SendMsgBackBean sendMsgBackBean) {
                if (sendMsgBackBean != null&&sendMsgBackBean.getErrorCode().equals("0")){
                    Log.d("sdfas","获取验证码");
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * 验证是否是手机号正则表达式
     */
    public static boolean isValidPhone(String phone) {
        // Both patterns take exactly 11 digits with optional parentheses around the first three
        // and an optional '-' or space between groups; the first groups them 3-3-5, the second
        // 3-4-4. For example "13812345678" matches both, "(138) 1234 5678" matches only the
        // second, and "138-123-456-78" matches neither.
        String regex = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
        String regex2 = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phone);
        Pattern pattern2 = Pattern.compile(regex2);
        Matcher matcher2 = pattern2.matcher(phone);
        return matcher.matches() || matcher2.matches();

    }

    /**
     * 校验输入内容，通过后提交注册
     */
    private void validateAndRegister() {
        String pass = registerPass.getText().toString();
        String confirmPass = reConfirmPass.getText().toString();
        String phone = registerUserPhone.getText().toString();
        String msgCode = registerMsg.getText().toString();
        // The checks run in this order and only the first failure is shown, so the user fixes one
        // problem at a time; the network call happens only in the final branch.
        if (phone.length() == 0) {
            ToastUtil.showWithDuration("请输入手机号", 1000);

        } else if (!isValidPhone(phone)) {
            ToastUtil.showWithDuration("请输入正确手机号", 1000);

        } else if (registerMsg.getText().length() == 0) {
            ToastUtil.showWithDuration("请输入验证码", 1000);

        } else if ((pass.length() == 0) || (confirmPass.length() == 0)) {
            ToastUtil.showWithDuration("请输入密码", 1000);
        } else if (!pass.equals(confirmPass)) {
            ToastUtil.showWithDuration("请确认两次密码输入正确", 1000);
        } else if (!agreed) {
            ToastUtil.show("您未同意使用条款");
        } else {
            RestApi.register(phone, msgCode, pass, new RestApi.RegisterCallback() {
                @Override
                public void onRegister(RegisterBackBean registerBackBean) {
                    // Any non-null reply counts as success; returnResult then passes the entered
                    // phone and password back and closes this screen.
                    if (registerBackBean != null) {
                        ToastUtil.show("注册成功");
                        returnResult(phone, pass);
                    } else
                        ToastUtil.showWithDuration("注册失败", 1000);
                }
            });
        }
    }


    private Toast toast;

    @Override
    protected void onPause() {
        super.onPause();
        // The countdown runs on while another app is in front, e.g. to read the SMS.
        if (countDownTimer != null && isFinishing()) {
            // Cancelling only when the activity is finishing stops later ticks from updating the
            // button of a screen that is going away.
            countDownTimer.cancel();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Starts the screen without asking for a result, so the values set by returnResult reach only
     * callers that used startActivityForResult.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, RegisterActivity.class);
        context.startActivity(starter);
    }

    /**
     * 返回值
     */
    private void returnResult(String mobile, String pass) {
        // The caller receives result code 0 with the phone and password under the keys "phone" and
        // "pass"; finish then closes this activity.
        Intent intent = new Intent();
        intent.putExtra("phone", mobile);
        intent.putExtra("pass", pass);
        setResult(0, intent);
        finish();
    }

    private void reportUserBehavior() {
        // Builds a usage record for the code request plus app version and device details; the
        // phone is read again from the field, which onClick has already validated.
        UserBehaviorRequest request = new UserBehaviorRequest();
        request.mobile = registerUserPhone.getText().toString();
        request.function = "获取验证码";//功能描述
        request.functionType = "注册";
        request.plat_form = "Android";
        request.version = AppInfo.getVersionName(BaseApplication.getAppContext());
        request.phone_imei = AppUtils.getDeviceId(BaseApplication.getAppContext());
        request.phone_models = AppUtils.getDeviceModel();
        request.system_verion = AppUtils.getOsVersion();
        RestClient.getApi().userehavior(request, new retrofit.Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                onUserBehaviorResult(baseResponse, response);
            }

            public void onUserBehaviorResult(BaseResponse baseResponse, Response retrofitResponse) {
                Log.d("Verson------", "success");
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("UserBehavior", "功能统计------失败");
            }
        });
    }
}
