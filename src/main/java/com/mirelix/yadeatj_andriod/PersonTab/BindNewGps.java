/*
 * Screen for swapping the GPS unit on a vehicle. It reads the current vehicle number from shared
 * preferences, looks up that vehicle's current GPS id and IMSI through VehicleGpsLoader, and lets
 * the user scan a QR code from the new unit. The scan is split into a new device id and ICCID,
 * shown beside the current values, and compared with them. Confirming in a dialog sends a fix
 * request built from the scanned values, or from the current ones where nothing was scanned. The
 * vehicle field is filled by the asynchronous lookup and must be set before a comparison or a fix
 * request can proceed.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.FixMessage;
import com.mirelix.yadeatj_andriod.RestBackBean.Vehicle;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.mirelix.yadeatj_andriod.utils.VehicleGpsLoader;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindNewGps extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the scanner activity; onActivityResult only handles results that carry this
     * code.
     */
    static final int SCAN_REQUEST_CODE = 1;
    /**
     * Values of the "result_type" extra returned by the scanner; only a QR result is parsed.
     */
    private static final int RESULT_TYPE_QR = 1;
    private static final int RESULT_TYPE_OTHER = 2;

    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.vehicle_num_edt)
    TextView vehicleNumTxt;
    @BindView(R.id.gpsid_newtxt)
    TextView gpsidNewTxt;
    @BindView(R.id.iccid_newtxt)
    TextView iccidNewTxt;
    @BindView(R.id.scan_gps_img)
    ImageView scanGpsImg;
    @BindView(R.id.gpsid_tochange_newtxt)
    TextView gpsIdTochangeNewTxt;
    @BindView(R.id.iccid_tochange_newtxt)
    TextView iccIdTochangNewTxt;
    @BindView(R.id.compare_result_txt)
    TextView compareResultTxt;
    /**
     * Vehicle number read from the preferences key "NowSnId"; null when none is stored.
     */
    private String snId;


    /**
     * Created when the fix is confirmed and dismissed by the response handlers.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only by a successful lookup in loadVehicle; while it is null, comparison and the fix
     * request stop with a toast.
     */
    private Vehicle vehicle;
    /**
     * Recorded before the camera permission prompt so the scan can start with the same request
     * code once permission is granted.
     */
    private int pendingScanRequestCode = 0;

    public static void start(Context context) {
        Intent starter = new Intent(context, BindNewGps.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        // With no stored number the text view gets null and this first lookup is skipped.
        snId = SharedPrefsUtil.getString("NowSnId", null) ;
        vehicleNumTxt.setText(snId);

        if (snId != null) {
            loadVehicle(snId);
        }

        // Reads back the displayed number; when it came from preferences, this issues a second
        // lookup for the same vehicle.
        String value = vehicleNumTxt.getText().toString();
        if (value != null && !value.isEmpty()) {
            loadVehicle(value);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headLogo.setVisibility(View.GONE);
        headTx.setVisibility(View.VISIBLE);
        headTx.setText("更换新GPS");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
    }

    @OnClick(R.id.scan_gps_img)
    void onClickScanGps() {
        pendingScanRequestCode = SCAN_REQUEST_CODE;
        // Permission request code 1 is the value handleCameraPermission checks for.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            startScan(SCAN_REQUEST_CODE);
        }
    }

    /**
     * The result arrives through the callback. A null vehicle only shows a toast and keeps any
     * earlier vehicle; otherwise the vehicle is stored and its current GPS id and IMSI fill the
     * upper text views.
     */
    private void loadVehicle(String vehicleNum) {
        VehicleGpsLoader.loadVehicleGps(vehicleNum, "<VEHICLE_PASSWORD>", new VehicleGpsLoader.VehicleCallback() {

            @Override
            public void onVehicleLoaded(Vehicle vehicle) {
                if (vehicle == null) {
                    Toast.makeText(BindNewGps.this, "尚未扫描到车架号或未绑定车辆", Toast.LENGTH_LONG).show();
                    return;
                }
                BindNewGps.this.vehicle = vehicle;
                gpsidNewTxt.setText(vehicle.gpsId);
                iccidNewTxt.setText(vehicle.imsi);

            }
        });


    }

    private void startScan(int requestCode) {
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == SCAN_REQUEST_CODE) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Only QR results are parsed; the parsed ids go into the to-change fields, which
                // compareWithVehicle reads right after.
                if (bundle.getInt("result_type") == RESULT_TYPE_QR) {
                    String scanResult = bundle.getString("result_string");
                    parseScanResult(scanResult);
                    //　　比较结果
                    compareWithVehicle();
                } else if (bundle.getInt("result_type") == RESULT_TYPE_OTHER) {
                }
            }
        }
    }

    @OnClick(R.id.to_fix_btn)
    void onClickToFix() {
        // Confirmation dialog; the request goes out only from the yes button, and only once a
        // vehicle has been loaded.
        YaDeaDialog dialog = new YaDeaDialog(this);
        dialog.setTitle("提示");
        dialog.setMessage("确定更换新GPS ?");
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
                if (vehicle == null) {
                    Toast.makeText(BindNewGps.this, "尚未扫描车架号或未绑定车辆！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The progress dialog is opened before the request so each response path has a
                // dialog to dismiss.
                progressDialog = ProgressDialog.show(BindNewGps.this, null, getResources().getString(R.string.fixing));
                sendFixRequest();
            }
        });
        dialog.show();
    }
    private void sendFixRequest() {
        FixRequest request = new FixRequest();
        request.snId = String.valueOf(vehicle.snId);
        request.userId = SharedPrefsUtil.getString("UserAccountID", null) ;
        // An empty scan field falls back to the vehicle's current value, so confirming without
        // scanning resends the existing GPS id and IMSI.
        request.gpsId = !gpsIdTochangeNewTxt.getText().equals("") ? String.valueOf(gpsIdTochangeNewTxt.getText()) : vehicle.gpsId;
        request.iccid = !iccIdTochangNewTxt.getText().equals("") ? String.valueOf(iccIdTochangNewTxt.getText()) : vehicle.imsi;
        // Fixed values sent with every fix request.
        request.snCpy = 1L;
        request.type = "simplesmart";

        RestClient.getApi().fix(request, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleFixResponse((BaseResponse) o, response);
            }

            public void handleFixResponse(BaseResponse r, Response response) {
                // Success needs both HTTP 200 and errorCode "0"; anything else goes to
                // onFixFailed.
                if (response.getStatus() == 200) {
                    if (r.errorCode.equals("0") ) {
                        String json = RestClient.getGsonSerializeNulls().toJson(r.data);
                        FixMessage fixMessage = RestClient.getGsonSerializeNulls().fromJson(json, FixMessage.class);
                        Toast.makeText(BindNewGps.this, String.valueOf(fixMessage.message), Toast.LENGTH_LONG).show();
                        if (BindNewGps.this.progressDialog != null && BindNewGps.this.progressDialog.isShowing()) {
                            BindNewGps.this.progressDialog.dismiss();
                        }
                    } else {
                        onFixFailed(BindNewGps.this.progressDialog);
                    }

                } else {
                    onFixFailed(BindNewGps.this.progressDialog);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                onFixFailed(BindNewGps.this.progressDialog);
            }
        });

    }

    /**
     * Shows the failure toast and closes the dialog passed in, which is the one opened in
     * onYesClick.
     */
    private void onFixFailed(ProgressDialog progressDialog) {
        Toast.makeText(this, getString(R.string.fix_failed), Toast.LENGTH_SHORT).show();
        progressDialog.dismiss();
    }


    /**
     * Splits a scanned text into device id and ICCID and writes them to the to-change fields. Text
     * without a space, or containing "http", is rejected with a toast. Tabs take priority over
     * spaces as separators. For " A\tB" the leading space is dropped and the tab split gives A and
     * B. For "A  B" the space split gives A, "" and B, and the three-part rule keeps the first and
     * last parts. Any other part count leaves the fields unchanged.
     */
    private void parseScanResult(String result) {
        String deviceId = null;
        String iccId = null;
        if (result == null || !result.contains(" ") || result.contains("http")) {
            ToastUtil.show("请扫描正确的二维码");
            return;
        }
        if (result.startsWith(" ")) {
            result = result.substring(1);
        }

        String[] split;
        if (result.contains("\t")) {
            split = result.split("\t");
        } else {
            split = result.split(" ");
        }
        if (split.length == 3) {
            List<String> strings = new ArrayList<>();
            strings.add(split[0]);
            strings.add(split[2]);
            split = new String[2];
            strings.toArray(split);
        }

        if (split.length == 2) {
            deviceId = split[0];
            iccId = split[1];
            gpsIdTochangeNewTxt.setText(deviceId);
            iccIdTochangNewTxt.setText(iccId);
        }
    }

    /**
     * Compares the scanned ids with the loaded vehicle and writes the outcome to compareResultTxt.
     * An empty scanned field leaves its flag false, so it is reported as different. For example, a
     * matching GPS id with an empty ICCID field gives only the ICC ID message. Without a loaded
     * vehicle only a toast is shown.
     */
    private void compareWithVehicle() {
        boolean gpsIdSame = false;
        boolean iccIdSame = false;

        if (vehicleNumTxt.getText() != null && vehicle != null) {
            StringBuffer res = new StringBuffer();
            if (!gpsIdTochangeNewTxt.getText().equals("")) {
                gpsIdSame = gpsIdTochangeNewTxt.getText().equals(vehicle.gpsId);
            }
            if (!iccIdTochangNewTxt.getText().equals("")) {
                iccIdSame = iccIdTochangNewTxt.getText().equals(vehicle.imsi);
            }
            if (iccIdSame && gpsIdSame) {
                res.append("完全一致");
                compareResultTxt.setText(res);
            } else {
                if (!gpsIdSame) {
                    res.append("GPS ID不同；");
                    compareResultTxt.setText(res);
                }
                if (!iccIdSame) {
                    res.append("ICC ID不同；");
                    compareResultTxt.setText(res);
                }
            }
        } else {
            Toast.makeText(BindNewGps.this, "尚未扫描车架号或未绑定车辆！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handleCameraPermission(requestCode, grantResults);
    }

    /**
     * Code 1 matches the camera request in onClickScanGps; when permission is granted, the scan
     * starts with the recorded request code.
     */
    private void handleCameraPermission(int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScan(pendingScanRequestCode);
            } else {
                Toast.makeText(this, "请在应用管理中打开“相机”访问权限！", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindgps;
    }

    /**
     * Only the back layout is registered with this listener, so a click simply closes the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
