/*
 * Handles sign-in. The login button checks that the phone is exactly 11 characters and the
 * password is non-empty, then shows a progress dialog and calls the login API. The reply is stored
 * in shared preferences, and each binding marked active starts a bound-vehicle lookup; a matching
 * entry saves the vehicle details and opens the welcome screen. With no active binding, or when a
 * lookup finds no match, a prompt offers to bind a vehicle. Register and forgot-password screens
 * open for a result, and any phone and password they return prefill the form.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.PersonTab.BindVehicleActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindListBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginUserBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.BindListRequest;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.WelcomeActivity;
import com.mirelix.yadeatj_andriod.http.AppConstants;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginActivity extends BaseActivity implements View.OnClickListener {



    @BindView(R.id.mobile)
    EditText loginPhone;
    @BindView(R.id.password)
    EditText loginPass;
    @BindView(R.id.btn_login)
    Button loginBtn;
    @BindView(R.id.btn_register)
    TextView loginToReg;
    @BindView(R.id.btn_forget_password)
    TextView btn_forgetPass;
    private ProgressDialog progressDialog;
    /**
     * Request codes for the two child screens; onActivityResult does not tell them apart.
     */
    private int registerRequestCode = 1;
    private int forgetPassRequestCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginBtn.setOnClickListener(this);
        loginToReg.setOnClickListener(this);
        btn_forgetPass.setOnClickListener(this);
        // Shared flag set when this screen initialises; nothing in this class resets it.
        AppConstants.isLoginShown = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_login:
                String phone = loginPhone.getText().toString();
                String pass = loginPass.getText().toString();

                if (phone.length() == 0) {

                    ToastUtil.show("请输入手机号");
                    return;

                }
                // Only the length is checked, so any 11 characters pass, digits or not.
                if (phone.length() < 11 || phone.length() > 11) {

                    ToastUtil.show("请填写正确的手机号");
                    return;
                }
                if (pass.length() == 0) {

                    ToastUtil.show("请输入密码");
                    return;
                }

                progressDialog = ProgressDialog.show(this, null, "登录中...");
                RestApi.login(phone, pass, new RestApi.LoginCallback() {
                    @Override
                    public void onLogin(LoginBackBean data) {
                        if (data != null) {
                            // Saving comes first because checkBindVehicles reads the account id
                            // back from preferences; without it that parse would get null and
                            // throw.
                            saveLoginInfo(data);
                            boolean active = false;
                            if (data.userBinds != null&&data.userBinds.size()!=0) {
                                for (LoginUserBackBean userBind : data.userBinds) {
                                    // Only bindings tagged "Y" start a lookup, and each one starts
                                    // its own request. If bindings exist but none is active, the
                                    // bind prompt shows, as with no bindings.
                                    if (userBind.activetag.equals("Y")) {
                                        checkBindVehicles(userBind);
                                        active = true;
                                    }
                                }
                            }
                            if (!active) {
                                showBindVehiclePrompt();
                            }
                            // The dialog is dismissed once the lookups are started, not when they
                            // finish. A null reply only dismisses it and shows no message from
                            // this code.
                            progressDialog.dismiss();
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.btn_register:
                // Both child screens can return a phone and password as extras, which
                // onActivityResult handles.
                startActivityForResult(new Intent(this, RegisterActivity.class), registerRequestCode);
                break;
            case R.id.btn_forget_password:
                startActivityForResult(new Intent(this, ForgetPassActivity.class), forgetPassRequestCode);
                break;

        }


    }

    /**
     * Stores the account id as a string, which checkBindVehicles parses back with Long.valueOf,
     * and stores the whole reply under "loginBackBean".
     */
    private void saveLoginInfo(LoginBackBean data) {
        SharedPrefsUtil.setString("UserAccountID",data.getAccount().getAccountId().toString());
        SharedPrefsUtil.saveObject(data,"loginBackBean");
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LoginActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both extras must be present. A result with no data, or with either extra missing, leaves
        // the form unchanged whatever the request or result code.
        if (data!=null) {
            String phone = data.getStringExtra("phone");
            String pass = data.getStringExtra("pass");
            if (phone!=null&&pass!=null) {
                loginPhone.setText(phone);
                loginPass.setText(pass);
            }
        }
    }

    /**
     * The request uses the saved account id, not the binding passed in; the binding only supplies
     * the snid that is compared with each returned entry.
     */
    private void checkBindVehicles(LoginUserBackBean loginUserBackBean) {
            BindListRequest request=new BindListRequest();
        request.userId= Long.valueOf(SharedPrefsUtil.getString("UserAccountID",null));
        RestClient.getApi().bindVehicleList(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // Only HTTP 200 with errorCode "0" is processed. Any other success does
                // nothing; a failure shows the login failure toast.
                if (response.getStatus() == 200) {
                    if (baseResponse.errorCode.equals("0")) {
                        // The response data is written back to JSON and parsed again with a type
                        // token, which turns the untyped payload into a typed list of bindings.
                        String data=RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                        List<BindListBackBean> bindListBackBeans= RestClient.getGsonSerializeNulls().fromJson(
                                data,new TypeToken<List<BindListBackBean>>(){}.getType());
                        for (BindListBackBean bindListBackBean: bindListBackBeans) {
                            // A match stores the plate, serial id, controller address and
                            // controller password for later use, then opens the welcome screen and
                            // finishes this one.
                            if (loginUserBackBean.snid.equals(bindListBackBean.snId)) {
                                AppUtils.saveVehiclePlate(bindListBackBean.chepai);
                                SharedPrefsUtil.setString("NowSnId",bindListBackBean.snId);
                                SharedPrefsUtil.setString("SmrtBikeMac",bindListBackBean.controllerAddress);
                                SharedPrefsUtil.setString("BLueKey",bindListBackBean.controllerPassword);
                                progressDialog.dismiss();
                                WelcomeActivity.start(LoginActivity.this);
                                finish();
                            }
                        }

                        // The bind prompt appears when no entry matched (a match finishes this
                        // screen).
                        if (!isFinishing()) {
                            showBindVehiclePrompt();
                        }

                    }

                }

            }
            @Override
            public void failure(RetrofitError error) {
                // This shows the login failure message even though the login call itself
                // succeeded; no bind prompt appears and the saved login info stays.
                ToastUtil.show("登录失败，请重新登录");
            }

        });

    }
    /**
     * Declining wipes all shared preferences, including the account id and reply saved by
     * saveLoginInfo. Accepting opens the bind screen and leaves this screen open underneath.
     */
    private void showBindVehiclePrompt() {
        final YaDeaDialog dialog = new YaDeaDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("您还没有绑定车辆,请先绑定车辆");
        dialog.setNoOnClickListener("取消", new YaDeaDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                // 清除登陆的状态
                SharedPrefsUtil.clearAll();
            }
        });

        dialog.setYesOnClickListener("确定", new YaDeaDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // 跳到绑定车辆页面
                BindVehicleActivity.start(LoginActivity.this);

            }
        });
        dialog.show();

    }
    /**
     * Uses the same two 11-digit patterns as ForgetPassActivity: 3-3-5 or 3-4-4 digits, optional
     * parentheses around the first three and an optional hyphen or space between groups. For
     * example, "138-123-45678" matches the first pattern.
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
}
