/*
 * Binds a vehicle to the signed-in account from a serial number and its password, which the user
 * types in or fills in by scanning a QR code. Tapping the scan icon checks the camera permission,
 * asks for it if needed, and opens the zxing CaptureActivity. The scanner's result comes back in
 * onActivityResult and is split into the two text fields. The bind button validates the fields and
 * posts a BindVehicleRequest through RestApi, then either finishes the screen or shows a dialog. A
 * one-time hint image stays on screen until the user taps it, and a shared-preferences flag
 * records that tap.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindVehicleBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.BindVehicleRequest;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class BindVehicleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The same code tags both the camera permission request and the scanner activity, so
     * onRequestPermissionsResult and onActivityResult each match on it.
     */
    static final int cameraRequestCode = 1;

    @BindView(R.id.sn_img)
    ImageView smImg;
    @BindView(R.id.btn_bind)
    Button bindBtn;
    @BindView(R.id.vehicle_sn)
    EditText vehicleSn;
    @BindView(R.id.vehicle_sn_pass)
    EditText vehicleSnPass;
    @BindView(R.id.bind_msg_tx)
    TextView bindTx;
    @BindView(R.id.bind_msg_layout)
    LinearLayout bindMsgLayout;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.bind_vehicleknow)
    ImageView bindVehicleKnow;


    private boolean isBinding = false;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        smImg.setOnClickListener(this);
        bindVehicleKnow.setOnClickListener(this);
        headLogo.setVisibility(View.GONE);
        headTx.setText("绑定新车");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        bindTx.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

                // The default true makes the hint show on the first visit, and it keeps showing on
                // every visit until the bind_vehicleknow click stores false.
                if (SharedPrefsUtil.getBoolean("isFirstinTOBindVehicle",true)){

                    bindVehicleKnow.setVisibility(View.VISIBLE);
                }
                else {
                    bindVehicleKnow.setVisibility(View.GONE);
                }



    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sn_img:
                // Without the permission, the scanner opens later from handlePermissionResult once
                // the user grants it; with it, the scanner opens at once.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CAMERA
                            }, cameraRequestCode);
                } else {
                    startCapture( cameraRequestCode);
                }

                break;
            case R.id.btn_bind:
                // Checks the inputs and sends the bind request.
                sendBindRequest();
                break;
            case R.id.back_layout:
                this.finish();
                break;
            case R.id.bind_vehicleknow:

                // The flag is stored before the view is hidden and disabled, so the hint also
                // stays hidden on later visits.
                SharedPrefsUtil.setBoolean("isFirstinTOBindVehicle",false);
                bindVehicleKnow.setVisibility(View.GONE);
                bindVehicleKnow.setEnabled(false);


                break;

            default:
                break;
        }

    }

    private void startCapture(int requestCode) {
        Intent intent = new Intent(BindVehicleActivity.this, CaptureActivity.class);


        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult( final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == cameraRequestCode){

            // A null intent, or one without extras, leaves both fields unchanged.
            if (null == data)
                return;
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // A result_type of 1 carries the decoded text in result_string. A value of 2 gets the
            // same error toast as text in the wrong shape, and any other value is ignored.
            if (bundle.getInt("result_type") == 1) {
                String result = bundle.getString("result_string");
                // Only text that has a slash and no "http" is read as "serial/password". For
                // example, "AB12/7788" fills AB12 and 7788, and "A/B/C" fills A and B and drops C.
                // The -1 limit keeps trailing empty parts, so "AB12/" yields two parts with an
                // empty password, which keeps parts[1] from going out of bounds.
                if (result!=null && result.contains("/")&&!result.contains("http")){
                    String[] parts = result.split("/", -1);

                    vehicleSn.setText(parts[0].trim());
                    vehicleSnPass.setText(parts[1].trim());

                }else {
                    ToastUtil.show("请扫描正确的二维码");
                }


            }
            else if (bundle.getInt("result_type") == 2) {
                ToastUtil.show("请扫描正确的二维码");
            }
        }
    }

    /**
     * Static entry point, so callers need only a Context to open this screen.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context,BindVehicleActivity.class));
    }


    /**
     * Only emptiness is checked, so a field of spaces passes and is sent as typed; only scanned
     * text is trimmed.
     */
    private void sendBindRequest() {

        if (vehicleSn.getText().length()==0){

            ToastUtil.show("请填写正确的车架号");
        }else if (vehicleSnPass.getText().length()==0){
            ToastUtil.show("请填写正确的车架密码");
        }else {
            BindVehicleRequest request = new BindVehicleRequest();
            // The user id comes from the stored account id string parsed as a long, and sn_cpy is
            // always 1 here.
            request.user_id = Long.valueOf(SharedPrefsUtil.getString("UserAccountID",null));
            request.sn_cpy = 1;
            request.sn_id = vehicleSn.getText().toString();
            request.sn_password = vehicleSnPass.getText().toString();

            RestApi.bindVehicle2(request, new RestApi.BindVehicleCallback() {
                @Override
                public void onBindVehicle(String msg, BindVehicleBackBean backBean) {

                    // Success means a response with at most 5 bound vehicles. The serial is then
                    // saved as NowSnId, which FenceActivity uses. Otherwise the server's message
                    // (or, with no data in the reply, the network hint) is shown, and both buttons
                    // only close the dialog.
                    if (backBean!=null && backBean.getUserBindList().size()<=5){
                        SharedPrefsUtil.setString("NowSnId",vehicleSn.getText().toString());
                        ToastUtil.show(""+backBean.getResultstr());
                        BindVehicleActivity.this.finish();

                    }
                    else {
                        final YaDeaDialog dialog = new YaDeaDialog(BindVehicleActivity.this);
                        dialog.setMessage(backBean != null ? backBean.getResultstr() : "请检测网络");
                        dialog.setYesOnClickListener("确定",new YaDeaDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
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

                }
            });
        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }
    /**
     * Only the camera request code is handled. A grant opens the scanner straight away, so the
     * user need not tap the icon again. A denial, or an empty result array, shows a long toast
     * pointing to the app settings.
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case cameraRequestCode:
                // 权限请求被中断时结果数组为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCapture( cameraRequestCode);
                } else {
                    Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();

                }
                break;

            default:
                break;
        }
    }
}
