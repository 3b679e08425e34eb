/*
 * Lets a user reset a password with an SMS code. The send-code button checks the phone, sends a
 * usage report and requests a code; a successful send starts a 30-second countdown that locks the
 * button. The submit button checks every field again, shows a progress dialog and calls the
 * password-change API. On success the phone and new password go back to the launching screen as
 * result extras and this screen closes. Views are injected by the generated binding, and initViews
 * and initData attach the click listeners that all route to onClick. The countdown is cancelled
 * only when the screen is finishing.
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
import android.widget.Toast;

import butterknife.BindView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SendMsgBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.UserBehaviorRequest;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppInfo;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.forget_userphone)
    EditText forgetUserPhone;
    @BindView(R.id.forget_msg)
    EditText forgetMsg;
    @BindView(R.id.forget_msg_btn)
    Button msgBtn;
    @BindView(R.id.forget_pass)
    EditText forgetPass;
    @BindView(R.id.forget_confirm_pass)
    EditText reConfirmPass;
    @BindView(R.id.forget_btn)
    Button forgetBtn;
    @BindView(R.id.forget_back_login)
    Button backLogin;
    /**
     * Runs 30 s with 1 s ticks. Each tick keeps the button disabled and shows whole seconds left,
     * so 25400 ms left shows "25s"; the end restores the label and enables the button again.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30000, 1000) {
        public void onTick(long millisUntilFinished) {
            msgBtn.setEnabled(false);
            msgBtn.setText(String.valueOf(millisUntilFinished / 1000) + "s");
        }

        public void onFinish() {
            msgBtn.setEnabled(true);
            msgBtn.setText("获取验证码");
        }

    };
    private Toast toast;
    private XProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntent();
    }

    @Override
    protected void initViews() {
        // The back button gets its listener in initData instead; all three buttons share onClick.
        msgBtn.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        backLogin.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //获取验证码
            case R.id.forget_msg_btn:
                // The empty check comes first so an empty field gets its own message, while a
                // non-empty but malformed number gets the other one.
                String phone = forgetUserPhone.getText().toString();
                if (phone.length() == 0) {
                    ToastUtil.showWithDuration("手机号为空",1000);
                    return;
                }
                if (isValidPhone(phone) == true) {
                    // The usage report is sent before the code request and independently of it, so
                    // it goes out even if the SMS request later fails.
                    sendBehaviorReport();
                    sendVerifyCode(phone);
                } else {
                    ToastUtil.showWithDuration("手机号输入有误",1000);
                    return;
                }
                break;
            //修改密码
            case R.id.forget_btn:
                validateAndModifyPassword();
                break;
            //返回
            case R.id.forget_back_login:
                finish();
                break;
        }
    }


    /**
     * The "1" argument is passed through unchanged. The countdown starts only for a non-null reply
     * with error code "0"; any other reply leaves the button enabled and shows no message.
     */
    private void sendVerifyCode(String phone) {
        RestApi.sendSmsCode(phone, "1", new RestApi.SendMsgCallback() {
            @Override
            public void onSendMsg(SendMsgBackBean data) {
                if (data != null) {
                    if (data.getErrorCode().equals("0")) {
                        Log.d("sdfas", "获取验证码");
                        countDownTimer.start();
                    }
                }
            }
        });
    }


    /**
     * Accepts 11 digits split 3-3-5 or 3-4-4, with the first three optionally in parentheses and
     * each gap optionally one hyphen or space. For example, "(138) 1234-5678" matches the second
     * pattern and "13812345678" matches both. Both patterns are compiled on every call.
     */
    public static boolean isValidPhone(String str) {
        String first = "^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$";
        String second = "^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
        Pattern pattern1 = Pattern.compile(first);
        Pattern pattern2 = Pattern.compile(second);
        Matcher matcher1 = pattern1.matcher(str);
        Matcher matcher2 = pattern2.matcher(str);
        return matcher1.matches() || matcher2.matches();
    }

    private void validateAndModifyPassword() {
        String pass = forgetPass.getText().toString();
        String confirm = reConfirmPass.getText().toString();
        String phone = forgetUserPhone.getText().toString();
        String msgCode = forgetMsg.getText().toString();
        // Checks run in this order, and the first failure shows its message and stops: phone
        // empty, phone format, code empty, either password empty, passwords differ.
        if (phone.length() == 0) {
            ToastUtil.showWithDuration("请输入手机号",1000);
            return;
        } else {
            if (isValidPhone(phone) == false) {
                ToastUtil.showWithDuration("请输入正确手机号",1000);
                return;
            }
        }
        if (forgetMsg.getText().length() == 0) {
            ToastUtil.showWithDuration("请输入验证码",1000);
            return;
        }
        if (pass.length() == 0||confirm.length()==0) {
            ToastUtil.showWithDuration("请输入密码",1000);
            return;
        } else if (!pass.equals(confirm)) {
            ToastUtil.showWithDuration("请确认两次密码输入正确",1000);
            return;
        }else{
            // The dialog is kept in a field so the callback can dismiss it whatever the outcome.
            progressDialog=new XProgressDialog(this,"密码更新中..",2);
            progressDialog.show();
            RestApi.modifyPassword(phone, msgCode, pass, new RestApi.ModifyPasswordCallback() {
                @Override
                public void onPasswordModified(boolean modifySuccessful) {
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    if (modifySuccessful) {
                        ToastUtil.show("密码更新成功");
                        // Only a successful change hands the credentials back and closes the
                        // screen; on failure the user stays with the fields still filled in and
                        // can retry.
                        returnResult(phone,pass);
                        } else {
                        ToastUtil.show("密码更新失败");
                    }

                }
            });
        }

    }

    /**
     * 界面pause时，去除改界面所有提示Toast；计时器只在界面关闭时去除
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Checking isFinishing keeps the countdown running while the screen is only paused, so the
        // button is still locked when the user comes back.
        if (countDownTimer != null && isFinishing()) {
            countDownTimer.cancel();
        }
        if (toast != null) {
            toast.cancel();
        }
    }

    /**
     * Starts the screen without asking for a result, so on this path the extras set by
     * returnResult reach no caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ForgetPassActivity.class);
        context.startActivity(starter);
    }

    /**
     * Result code 0 is the value of RESULT_CANCELED. LoginActivity reads only the extras and does
     * not check the code, so its fields are still filled in.
     */
    private void returnResult( String phone,String pass) {
        Intent intent=new Intent();
        intent.putExtra("phone",phone);
        intent.putExtra("pass",pass);
        setResult(0,intent);
        finish();
    }

    /**
     * Builds a usage report from the typed phone, fixed function labels and device details read
     * through the app utilities. A success is only logged and a failure is dropped.
     */
    private void sendBehaviorReport() {
        UserBehaviorRequest request=new UserBehaviorRequest();
        request.mobile=forgetUserPhone.getText().toString();
        request.function="获取验证码";
        request.functionType="忘记密码";
        request.plat_form="Android";
        request.version= AppInfo.getVersionName(BaseApplication.getAppContext());
        request.phone_imei= AppUtils.getDeviceId(BaseApplication.getAppContext());
        request.phone_models= AppUtils.getDeviceModel();
        request.system_verion= AppUtils.getOsVersion();
        RestClient.getApi().userehavior(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                Log.d("-----Verson------","success");
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
}
