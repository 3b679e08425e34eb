/*
 * Runs the "关于我们" screen. initData shows the installed version and routes every clickable row to
 * onClick. onClick opens web pages through YadeaStore.start, asks before dialling the customer
 * service number, or asks the server for the latest release. A call needs CALL_PHONE: if it is
 * missing, the request is sent with code 1110 and onRequestPermissionsResult places the call once
 * the permission is granted. The update check runs through a Retrofit callback that writes the
 * server's version name and download address to shared static fields, then shows an
 * AppUpdateDialog.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.UpDataAppBackBean;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppInfo;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.version_txt)
    TextView versionTx;
    @BindView(R.id.updataapp)
    RelativeLayout upDataApp;
    @BindView(R.id.yade_web)
    RelativeLayout yadeaWeb;

    @BindView(R.id.kefu_number)
    RelativeLayout kefuNumber;

    @BindView(R.id.use_vehicle)
    RelativeLayout userVehicle;

    @BindView(R.id.siren_msg)
    RelativeLayout sirenMsg;

    /**
     * Recreated on each successful update check and released in onDestroy.
     */
    private AppUpdateDialog updateDialog;

    public static void start(Context context) {
        Intent it = new Intent(context, AboutActivity.class);
        context.startActivity(it);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headLogo.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        userVehicle.setOnClickListener(this);
        sirenMsg.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        yadeaWeb.setOnClickListener(this);
        headTx.setText("关于我们");
        kefuNumber.setOnClickListener(this);
        upDataApp.setOnClickListener(this);
        headTx.setVisibility(View.VISIBLE);
        // The version label comes from AppInfo, not from getVersionName below.
        versionTx.setText(AppInfo.getVersionText(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yade_web:
                // YadeaStore.start takes the page title and the address to open.
                YadeaStore.start(this, "官方商城", "http://www.shop.example");
                break;
            case R.id.updataapp:
                // Asks the server for the latest version and shows the update dialog.
                checkForUpdate();
                break;
            case R.id.back_layout:
                finish();
                break;
            case R.id.kefu_number:
                // The dialog is final so its own button listeners can dismiss it.
                final YaDeaDialog dialog = new YaDeaDialog(this);
                dialog.setTitle("提示");
                dialog.setMessage("确认拨打客服电话？");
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
                        // With CALL_PHONE granted, the call is placed at once; otherwise the
                        // request goes out with code 1110 and the call waits for
                        // onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(BaseApplication.getAppContext(),
                                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + "4000000000");
                            intent.setData(data);
                            startActivity(intent);
                        } else {
                            //申请授权。
                            ActivityCompat.requestPermissions(AboutActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1110);
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.use_vehicle:
                YadeaStore.start(this, "车辆操作说明", "http://smartphone.vendor.example:8080/portal/app/info_howuse.html");
                break;
            case R.id.siren_msg:
                YadeaStore.start(this, "报警信息", "http://smartphone.vendor.example:8080/portal/app/info_alarm.html");
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The code must match 1110. grantResults can be empty when the request is interrupted,
        // hence the length check. A denial does nothing.
        if (requestCode == 1110 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + "4000000000");
            intent.setData(data);
            startActivity(intent);
        }
    }

    private void checkForUpdate() {
        RestClient.getApi().upDataApp(new Callback<UpDataAppBackBean>() {
            @Override
            public void success(UpDataAppBackBean upDataAppBackBean, Response response) {
                handleResponse(upDataAppBackBean, response);
            }

            public void handleResponse(UpDataAppBackBean upDataAppBackBean, Response response) {
                // Only an HTTP 200 reply whose errorCode equals "0" goes on; any other reply ends
                // here with no message.
                if (response.getStatus() == 200) {
                    if (upDataAppBackBean.getErrorCode().equals("0")) {
                        try {
                            Log.e("sd", "" + getVersionName());
                            // These statics are set before the dialog is built, so code that reads
                            // AppInfo.serverVersionName or AppUtils.updateApkUrl sees this reply's
                            // values.
                            AppInfo.serverVersionName = upDataAppBackBean.getData().getVersionName();
                            Log.e("sdf", String.valueOf(AppInfo.getVersionCode(BaseApplication.getAppContext())));
                            Log.e("sdd", upDataAppBackBean.getData().getVersionCode());
                            AppUtils.updateApkUrl = upDataAppBackBean.getData().getUrl();
                            updateDialog = new AppUpdateDialog(AboutActivity.this);
                            // The version names are compared as exact strings. Installed "1.0.3"
                            // against server "1.0.3" passes false. Installed "1.0.2" against
                            // "1.0.3" passes true, and so does a server name that is older.
                            if (AppInfo.getVersionName(BaseApplication.getAppContext()).equals(upDataAppBackBean.getData().getVersionName())) {
                                updateDialog.showUpdateDialog(upDataAppBackBean.getData().getVersionName(), upDataAppBackBean.getData().getVersionCode(), false);
                            } else {
                                updateDialog.showUpdateDialog(upDataAppBackBean.getData().getVersionName(), upDataAppBackBean.getData().getVersionCode(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network and HTTP errors both arrive here and show only a toast.
                ToastUtil.show("服务器异常");
            }
        });
    }

    /**
     * Reads this package's versionName from the PackageManager. getPackageInfo declares
     * NameNotFoundException, so callers must catch it; here the only caller is the log line inside
     * the try.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        return packInfo.versionName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog reference so the destroyed activity is not held through it.
        updateDialog = null;
        System.gc();
    }
}
