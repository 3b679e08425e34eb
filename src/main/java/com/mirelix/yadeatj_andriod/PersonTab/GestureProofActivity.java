/*
 * Verifies the account holder by SMS code before moving to GesturePwdActivity. The user comes in
 * through the "UserMsg" intent extra. initViews shows the masked phone number and wires two
 * buttons: one sends a code via sendSmsCode, which starts a 30-second resend countdown, and the
 * other submits the typed code via verifySmsCode. onDestroy cancels the countdown.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.SendMsgBackBean;
import com.mirelix.yadeatj_andriod.http.AppConstants;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GestureProofActivity extends BaseActivity {
    @BindView(R.id.proof_msg_btn)
    Button proofMsgBtn;
    @BindView(R.id.proof_userphone)
    TextView proofPhone;
    @BindView(R.id.proof_msg)
    EditText proofMsg;
    @BindView(R.id.proof_tx)
    Button proofBt;
    @BindView(R.id.back_tx)
    TextView backTx;
    /**
     * Runs for 30 000 ms. Each tick disables the send button and shows the remaining whole
     * seconds, e.g. 29 500 ms left shows "29s". onFinish re-enables the button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(30 * 1000, AppConstants.INTERVAL_1S) {
        @Override
        public void onTick(long l) {
            proofMsgBtn.setEnabled(false);
            proofMsgBtn.setText(String.valueOf(l /1000) + "s");
        }

        @Override
        public void onFinish() {
            proofMsgBtn.setEnabled(true);
            proofMsgBtn.setText("获取验证码");
        }
    };
    /**
     * Set from the intent in initViews. If it is null, no phone is shown and the send button gets
     * no listener.
     */
    private LoginBackBean userLogin;
    @Override
    protected void initViews() {
                userLogin=(LoginBackBean) getIntent().getSerializableExtra("UserMsg");
        if(userLogin!=null){
            // Masks the middle four of eleven digits, e.g. "13812345678" becomes "138****5678".
            proofPhone.setText(""+userLogin.getAccount().getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
            // The flag is set only when a user was passed in.
            AppUtils.resettingGesture=true;
            proofMsgBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v){
                    String phone=userLogin.getAccount().getMobile();
                    // An empty number and an invalid number produce different toasts. Only a
                    // number that passes isValidPhone gets a code sent.
                    if(phone.length()==0){
                        ToastUtil.showWithDuration("手机号为空", 1000);
                    }else if(isValidPhone(phone)){
                        sendSmsCode(phone);
                    }else{
                        ToastUtil.showWithDuration("手机号输入有误", 1000);
                    }
                }

            });
        }
        proofBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifySmsCode();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_proofgesture;
    }
    /**
     * The countdown starts only when a non-null reply has errorCode "0". Otherwise the button
     * stays enabled and no message is shown.
     */
    private void sendSmsCode(String phone){
        RestApi.sendSmsCode(phone, "0", new RestApi.SendMsgCallback() {
            @Override
            public void onSendMsg(SendMsgBackBean msg_back) {
                if(msg_back!=null){
                    if (msg_back.getErrorCode().equals("0")) {
                        countDownTimer.start();
                    }
                }
            }
        });
    }
    /**
     * Accepts 11 digits split 3-3-5 or 3-4-4, with optional parentheses around the first three and
     * an optional dash or space between groups. For example, "(138) 1234-5678" and "138-123-45678"
     * pass, while "" and "1381234567" fail.
     */
    public static boolean isValidPhone(String phone) {
        Pattern pattern10 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{5})$");
        Matcher matcher10 = pattern10.matcher(phone);
        Pattern pattern11 = Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$");
        Matcher matcher11 = pattern11.matcher(phone);
        if (matcher10.matches()|| matcher11.matches()) {
            return true;
        }
        return false;
    }
    /**
     * Checks in order: phone empty, then code empty. The first failing check shows its toast and
     * nothing is sent.
     */
    private void verifySmsCode() {
        // The account's phone, not the masked form such as "123****8901" that is displayed.
        final String phone=userLogin.getAccount().getMobile();
        String smsCode=proofMsg.getText().toString();
        SmsCodeRequest request;
        if (phone.length() == 0) {
            ToastUtil.show("请输入手机号");
        } else if(smsCode.length() == 0){
            ToastUtil.show("请输入验证码");
        }else{
            request=new SmsCodeRequest();
            request.mobile=phone;
            request.smsCode=smsCode;
            RestClient.getApi().checksmsCode(request, new retrofit.Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResponse((BaseResponse) o, response);
                }

                public  void handleResponse(BaseResponse baseResponse,Response response){
                    // Both HTTP 200 and errorCode "0" are required. On success GesturePwdActivity
                    // opens on top, and this activity is not finished.
                    if(response.getStatus()==200 && baseResponse.errorCode.equals("0")){
                        Intent intent=new Intent(GestureProofActivity.this,GesturePwdActivity.class);
                        startActivity(intent);
                    }else{
                        ToastUtil.show("验证码验证失败，请重新输入");
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.show("验证码验证失败，请重新输入");
                }
            });

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from changing the button after the activity is gone.
        countDownTimer.cancel();
    }

    /**
     * Called through the binding's click listener on back_tx.
     */
    @OnClick(R.id.back_tx)
        //点击返回
    void onClickBack() {
        finish();
    }
}
