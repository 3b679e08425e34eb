/*
 * Lets the user edit their nickname, avatar photo and vehicle plate, and save them to the server.
 * The fields are filled from the cached login object and the stored plate. Tapping the avatar
 * opens a popup to take or pick a photo, and a downscaled copy of it replaces the avatar image.
 * Saving needs a stored device id: it uploads the nickname with the avatar currently shown. Only
 * after a successful answer does it send the plate in a second request and update the cached
 * login. The progress dialog shown during the first request is dismissed on each of its outcomes.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.bumptech.glide.Glide;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindListBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.UpDataBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.StudyBleRequest;
import com.mirelix.yadeatj_andriod.RestRequest.UpDataUserInfoRqquest;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.BitmapUtil;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.tajchert.nammu.Nammu;
import pl.tajchert.nammu.PermissionCallback;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.personinfo_icon)
    CircleImageView personinfoIcon;
    @BindView(R.id.personinfo_nickname)
    EditText personNickName;
    @BindView(R.id.personinfo_phone)
    EditText personinfoPhone;
    @BindView(R.id.personinfo_layout)
    LinearLayout personInfoLayout;
    @BindView(R.id.saveData)
    Button saveMsg;
    @BindView(R.id.vehicle_PlateNumber)
    EditText vehiclePlateNumber;
    @BindView(R.id.head_tx)
    TextView head_Tx;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;

    /**
     * Downscaled bitmap of the last picked photo, shown in the avatar view and recycled in
     * onDestroy.
     */
    private Bitmap photoBitmap;
    private Uri photoUri;
    /**
     * Last file written by buildIconFile from the avatar view's current bitmap.
     */
    private File iconFile;
    private XProgressDialog progressDialog;
    /**
     * Device id read from "NowSnId". Null means no vehicle is bound, which blocks saving. It is
     * sent as sn in the plate request.
     */
    String nowSnId;
    /**
     * Cached login object. handleUpdateResponse copies the server's answer into its account and
     * writes it back.
     */
    LoginBackBean loginBean;
    private BindListBackBean bindListBean;

    public static void start(Context context) {
        Intent starter = new Intent(context, PersonInfoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        // Without a cached login, the avatar, nickname and phone views keep their layout defaults.
        loginBean=(LoginBackBean) SharedPrefsUtil.getObject("loginBackBean");
        if (loginBean!=null){
            Glide.with(this).load(loginBean.getAccount().getAvatar()).into(personinfoIcon);
            personNickName.setText(loginBean.getAccount().getNickName());
            personinfoPhone.setText(loginBean.getAccount().getMobile());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initHeader();
        personinfoIcon.setOnClickListener(this);
        saveMsg.setOnClickListener(this);
        // handleUpdateResponse fills and stores this cached login, so its account is kept.
        loginBean=(LoginBackBean) SharedPrefsUtil.getObject("loginBackBean");
        nowSnId = SharedPrefsUtil.getString("NowSnId",null);
        String plate = AppUtils.getVehiclePlate();
        // "000000" is handled as the stored value for no plate and shown as "无车牌". Any other value
        // is shown as it is.
        if (!plate.equals("000000")){
            vehiclePlateNumber.setText(plate);
        }else {
            vehiclePlateNumber.setText("无车牌");
        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personinfo;
    }

    /**
     * Sets up the header: logo hidden, title and back button shown.
     */
    private void initHeader() {
        headLogo.setVisibility(View.GONE);
        head_Tx.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        head_Tx.setText("个人设置");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.personinfo_icon:
                showPhotoPopup();
                break;
            case R.id.saveData:
                    // Saving is refused until a device id is stored, because the plate request
                    // that follows a successful save sends it as sn.
                    if (nowSnId!=null) {
                        submitUserInfo();
                    }else {
                        ToastUtil.show("请先绑定车辆");
                    }
                break;
            case R.id.back_layout:
                finish();
                break;

        }
    }
    /**
     * The popup spans the screen width at the bottom of personInfoLayout's window. Being focusable
     * and touchable outside, it closes on an outside tap or a back press. Each button also
     * dismisses it after starting its action.
     */
    private void showPhotoPopup() {

        final PopupWindow popupWindow = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_popwindows, null);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(view);
        popupWindow.showAtLocation(personInfoLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        Button cameraButton = view.findViewById(R.id.item_popupwindows_camera);
        Button galleryButton = view.findViewById(R.id.item_popupwindows_Photo);
        Button cancelButton = view.findViewById(R.id.item_popupwindows_cancel);
        cameraButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                openCameraWithPermission();
                popupWindow.dismiss();
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickPhotoFromGallery(false);
                popupWindow.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Only permissions not yet granted are requested. With none missing, EasyImage.openCamera runs at
     * once; otherwise it runs from the permissionGranted() callback of the request, and
     * permissionRefused() does nothing.
     */
    private void openCameraWithPermission() {
        int writeExternalPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        List<String> permissions = new ArrayList<>();
        if (writeExternalPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (permissions.size() == 0) {
            EasyImage.openCamera(this,0);
            getIntent().putExtra("APP_STATE", AppState.IN_CAMERA_PHOTO.name());
        } else {
            String[] permissionsArray = new String[permissions.size()];
            permissionsArray = permissions.toArray(permissionsArray);

            Nammu.askForPermission(this, permissionsArray, new PermissionCallback() {
                @Override
                public void permissionGranted() {
                    EasyImage.openCamera(PersonInfoActivity.this,0);
                    getIntent().putExtra("APP_STATE", AppState.IN_CAMERA_PHOTO.name());
                }

                @Override
                public void permissionRefused() {

                }
            });
        }
    }
    /**
     * Marks the intent as IN_CAMERA_PHOTO, then opens the gallery with the same type 0 that the
     * camera uses. The pick comes back through onActivityResult.
     */
    private void pickPhotoFromGallery(boolean forTeacher) {
        getIntent().putExtra("APP_STATE", AppState.IN_CAMERA_PHOTO.name());
        EasyImage.openGallery(this,0);
    }
    /**
     * 相机/相册回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // onImagePicked() receives the chosen image file.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                photoUri = Uri.fromFile(imageFile);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // This first decode reads only the image size, so the full bitmap is not loaded
                // before the sample size is known.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFile.toString(), options);
                int height = options.outHeight;
                int width = options.outWidth;
                options.inSampleSize = 1;
                int maxWidth = 320;

                // maxHeight keeps the aspect ratio at a 320-pixel width. For example, a 3200x2400
                // photo gives maxHeight 2400*320/3200 = 240 and inSampleSize max(3200/320,
                // 2400/240) = 10. The decoder rounds that down to 8, giving about 400x300. A photo
                // narrower than 320 gives a ratio of 0, which the decoder treats as 1, so small
                // images keep their size.
                int maxHeight = height * maxWidth / width;
                options.inSampleSize = Math.max(options.outWidth / maxWidth, options.outHeight / maxHeight);
                options.inJustDecodeBounds = false;
                photoBitmap = BitmapFactory.decodeFile(imageFile.toString(), options);
                personinfoIcon.setImageBitmap(photoBitmap);
                personinfoIcon.setTag("DriverIcon");
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                super.onImagePickerError(e, source, type);
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {
                super.onCanceled(source, type);
                // When this callback fires for a camera source, the file returned by
                // EasyImage.lastlyTakenButCanceledPhoto is deleted if present.
                if (source == EasyImage.ImageSource.CAMERA) {
                    File photoFile = EasyImage.lastlyTakenButCanceledPhoto(PersonInfoActivity.this);
                    if (photoFile != null) photoFile.delete();
                }
            }
        });
    }

    /**
     * Writes whatever bitmap the avatar view shows now, the loaded avatar or a picked photo, to
     * "person_img.jpg" and keeps it in iconFile. Any Throwable gives null, including the
     * ClassCastException when the drawable is not a BitmapDrawable or the NullPointerException
     * when there is none. In that case the upload goes without an avatar part.
     */
    private File buildIconFile() {
        try {
            iconFile = BitmapUtil.saveToFile(((BitmapDrawable)personinfoIcon.getDrawable()).getBitmap(), "person_img.jpg");
        } catch (Throwable t) {
            return null;
        }
        return personinfoIcon != null?iconFile:null;
    }

    /**
     * Values stored as the "APP_STATE" extra of this activity's intent. Here only IN_CAMERA_PHOTO
     * is written, each time the camera or gallery is opened.
     */
    public enum AppState {
        /**
         * 从启动页面启动
         **/
        FROM_LAUNCH,
        /**
         * 在前台
         **/
        IN_FOREGROUND,
        /**
         * 在后台
         **/
        IN_BACKGROUND,
        /**
         * 在拍照
         **/
        IN_CAMERA_PHOTO;
    }

    @Override
    protected void onDestroy() {
        // The decoded photo bitmap is recycled to free its pixels right away, then a garbage
        // collection is requested.
        super.onDestroy();
        if (photoBitmap!=null){
            photoBitmap.recycle();
        }
        System.gc();
    }
    private void submitUserInfo() {
        // An empty nickname stops the save with a toast. An empty plate is replaced with "无车牌" and
        // the save also stops, so the next press sends that text.
        if (personNickName.getText().length() == 0) {
            ToastUtil.show("请输入您的昵称");
            return;
        }
        if (vehiclePlateNumber.getText().length()==0){
            vehiclePlateNumber.setText("无车牌");
            return;
        }
        UpDataUserInfoRqquest userInfoRequest=new UpDataUserInfoRqquest();
        // Only the account id from "UserAccountID" and the nickname carry values. The other fields
        // are set to null on purpose.
        userInfoRequest.accountId= SharedPrefsUtil.getString("UserAccountID",null);
        userInfoRequest.nickName=personNickName.getText().toString();
        userInfoRequest.password=null;
        userInfoRequest.signature=null;
        userInfoRequest.uniqueId=null;
        //TODO:将对象转化为字符串
        String bodyToJson= RestClient.getGsonSerializeNulls().toJson(userInfoRequest);
        // The profile goes as a JSON string part next to the optional avatar file part.
        TypedString upDataUserInfo=new TypedString(bodyToJson);
        //TODO:创建进度款
        progressDialog = new XProgressDialog(this, "数据更新中", 2);
        progressDialog.show();
        // When buildIconFile gives null, the avatar part stays null and only the text part is
        // passed to the call.
        TypedFile updateAvatar = null;
        if (buildIconFile() != null) {
            updateAvatar = new TypedFile("userIcon", buildIconFile());
        }
        // The progress dialog is dismissed in failure() and in handleUpdateResponse.
        RestClient.getApi().upDataUserInfo(upDataUserInfo, updateAvatar, new Callback<UpDataBackBean>() {
            @Override
            public void success(UpDataBackBean upDataBackBean, Response response) {
                handleUpdateResponse(upDataBackBean,response);
            }
            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtil.show("数据更新失败");
            }
        });
    }
    /**
     * sncpy is fixed at 1 and the plate text is sent as zecarmodel. On failure the plate is not
     * saved locally and "数据更新失败" is shown.
     */
    private void submitVehicleBinding() {
        StudyBleRequest request=new StudyBleRequest();
        request.sncpy=1L;
        request.sn=nowSnId;
        request.controllerid=null;
        request.controllerpassword=null;
        request.controlleraddress=null;
        request.zecarmodel=vehiclePlateNumber.getText().toString();
        // This runs after the progress dialog has already been dismissed. A failure here only
        // shows a toast and leaves the stored plate unchanged.
        RestClient.getApi().studyBlueDevice(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                    handleStudyResponse( baseResponse, response);
                }

            @Override
            public void failure(RetrofitError error) {
                ToastUtil.show("数据更新失败");
            }
        });
    }
    public void handleStudyResponse(BaseResponse baseResponse, Response response){
        // Only HTTP 200 with errorCode "0" stores the plate from the field and shows success. Any
        // other answer is dropped without a message.
        if (response.getStatus() == 200) {
            if (baseResponse.errorCode.equals("0")){
                AppUtils.saveVehiclePlate(vehiclePlateNumber.getText().toString());
                ToastUtil.show("数据更新成功");
            }
        }
    }
    /**
     * Only on HTTP 200 with errorCode "0": dismiss the dialog, start the plate request, then copy
     * the returned avatar, mobile and nickname into loginBean. It is saved under "loginBackBean",
     * the key initViews reads. Any other answer dismisses the dialog and shows the failure.
     */
    public void handleUpdateResponse(UpDataBackBean upDataBackBean , Response response){
        if (response.getStatus() == 200) {
            if (upDataBackBean.getErrorCode().equals("0")){
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                submitVehicleBinding();
                // The account id is rewritten from "UserAccountID", the same value the profile
                // request sent, so the cache matches the account just updated.
                loginBean.getAccount().setAccountId(SharedPrefsUtil.getString("UserAccountID",null));
                loginBean.getAccount().setAvatar(upDataBackBean.getData().getAvatar());
                loginBean.getAccount().setMobile(upDataBackBean.getData().getMobile());
                loginBean.getAccount().setNickName(upDataBackBean.getData().getNickName());
                SharedPrefsUtil.saveObject(loginBean,"loginBackBean");
                return;
            }
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtil.show("数据更新失败");
    }
}
