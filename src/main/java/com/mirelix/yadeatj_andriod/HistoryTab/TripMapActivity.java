/*
 * Shows one recorded trip. The route summary passed in the launching Intent fills the summary rows
 * at once, FileUtils.DownloadTask fetches the route's point file, and the hosted TripMapFragment
 * draws it. Control comes back through the event bus: onCreate registers the activity and shows a
 * progress dialog, initViews starts the download, and initData attaches the fragment and starts a
 * 4-second timer. onEventMainThread then reads and parses the file, cancels the timer and hands
 * the points to the fragment. If no parsed points reach the fragment first, the timer closes the
 * dialog and shows a failure toast.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.apkfuns.xprogressdialog.XProgressDialog;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.TripPointBean;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.FileUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TripMapActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.share_img)
    ImageView shareImg;
    @BindView(R.id.start_time)
    TextView startTime;
    @BindView(R.id.all_mile)
    TextView allMile;
    @BindView(R.id.all_time)
    TextView allTime;
    @BindView(R.id.speed)
    TextView vehicleSpeed;
    @BindView(R.id.mitigation)
    TextView mitiGation;
    /**
     * Created on the first initData call and reused after that; onEventMainThread draws only when
     * it is non-null.
     */
    private TripMapFragment tripFragment;
    /**
     * Replaced on every received path event, and null when Gson finds nothing to parse, as with an
     * empty file.
     */
    TripPointBean tripPoint;
    private XProgressDialog progressDialog;
    /**
     * Read from the Intent extra "TripPoint". It stays null when the activity is opened through
     * start(), which adds no extras, so no summary is shown and no download runs.
     */
    private SunDayBackBean.RouteInfoResponsesBean routeInfo;
    /**
     * Base of the shared link; showTripInfo appends the route id, so the link holds an id only
     * when a route summary was present.
     */
    private String shareUrl = "http://trips.example:8080/app/routeshare.html?routeId=";

    /**
     * Load watchdog: 4000 ms in total with a tick every 1000 ms. It is started in initData and
     * cancelled in onEventMainThread only after points parse and reach the fragment, or in
     * onDestroy.
     */
    private CountDownTimer loadTimer = new CountDownTimer(4000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            Log.d("ssf", millisUntilFinished + "");

        }

        @Override
        public void onFinish() {

            // Also fires after an event whose file parsed to nothing, because that path leaves the
            // timer running.
            progressDialog.dismiss();
            ToastUtil.show("网络异常，加载失败");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the bus deliver posted String events to onEventMainThread; onDestroy
        // undoes it.
        de.greenrobot.event.EventBus.getDefault().register(this);
        // initHeader uses the bound header views, so they must already be bound when
        // super.onCreate returns, or this throws a NullPointerException.
        initHeader();
        progressDialog = new XProgressDialog(this, "路线生成中...", 2);
        progressDialog.show();
    }

    @Override
    protected void initViews() {
        // A missing extra leaves routeInfo null, and an extra of another type throws a
        // ClassCastException at this cast.
        routeInfo = (SunDayBackBean.RouteInfoResponsesBean) getIntent().getSerializableExtra("TripPoint");
        showTripInfo();
        if (null != routeInfo) {
            Log.e("1-0001", "zip有数据" + routeInfo.getRoutefile() + "  id:" + routeInfo.getRouteId());
            // The arguments are the file location and the route id. The activity learns of the
            // result only through a String event handled by onEventMainThread.
            new FileUtils.DownloadTask().execute(routeInfo.getRoutefile(), routeInfo.getRouteId());
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // On the first call the fragment is added into the mapFragment container; a later call
        // only shows the held instance instead of adding a second copy.
        if (tripFragment == null) {
            tripFragment = new TripMapFragment();
            fragmentTransaction.add(R.id.mapFragment, tripFragment);
        } else {
            fragmentTransaction.show(tripFragment);
        }
        fragmentTransaction.commit();
        // commit only schedules the transaction, so the fragment's view may not exist yet when the
        // timer starts.
        loadTimer.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tripmap;
    }

    /**
     * Opens the screen without the "TripPoint" extra, so no download starts and, unless some other
     * String event arrives, the timer ends the load with the failure toast.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TripMapActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressDialog.dismiss();
        // Cancelling here keeps onFinish from running after the screen has been destroyed.
        loadTimer.cancel();
        routeInfo = null;

        shareBoardListener = null;
        // Releases the share SDK state held for this activity; unregistering from the bus below
        // stops further path events.
        UMShareAPI.get(this).release();

        de.greenrobot.event.EventBus.getDefault().unregister(this);

        System.gc();
    }

    /**
     * EventBus calls this on the main thread for every posted String, which is treated as the path
     * of the downloaded point file. The dialog closes at once, even when parsing then fails.
     */
    public void onEventMainThread(String routePath) {
        tripPoint = new TripPointBean();

        progressDialog.dismiss();
        // A missing file yields "", which passes this check; Gson then returns null for the empty
        // text and nothing is drawn.
        if (readFileContent(routePath) != null) {
            Log.e("1-0001doReadFile", readFileContent(routePath) + "");
            tripPoint = RestClient.getGsonSerializeNulls().fromJson(readFileContent(routePath), TripPointBean.class);
            if (tripPoint != null && tripFragment != null) {
                loadTimer.cancel();
                tripFragment.drawTrip(tripPoint.getPoints());

            }
        }
    }

    /**
     * Concatenates all lines without separators. A missing file returns an empty string and a read
     * error returns null. The file is read as UTF-8.
     */
    private String readFileContent(String filePath) {
        File readFile = new File(filePath);
        InputStreamReader inputStreamReader = null;
        BufferedReader br = null;
        StringBuilder sb = null;
        try {
            sb = new StringBuilder();
            // A directory or a missing path skips reading, and the method returns the empty
            // builder text.
            if (readFile.isFile() && readFile.exists()) {
                inputStreamReader = new InputStreamReader(new FileInputStream(readFile), "UTF-8");
                br = new BufferedReader(inputStreamReader);
                String text = "";
                while ((text = br.readLine()) != null)
                    sb.append(text);


                inputStreamReader.close();
                br.close();
            }
        } catch (Exception e) {
            return null;
        }
        Log.e("1-0001doReadFile", sb.toString() + "");
        return new String(sb);
    }

    private void initHeader() {
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        headTx.setText("行程详情");
        shareImg.setVisibility(View.VISIBLE);
        shareImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;

            case R.id.share_img:
                // The board lists five platforms. The choice goes to shareBoardListener, which
                // performs the share, and shareListener reports the outcome. Both fields are set
                // at construction, so they are non-null here although they are declared further
                // down.
                new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(shareBoardListener)
                        .setCallback(shareListener).open();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the outcome only as a toast; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(TripMapActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TripMapActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TripMapActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed on to the share SDK, after the base class has
        // handled it.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private ShareBoardlistener shareBoardListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform shareBoardItem, SHARE_MEDIA platform) {
            // A null platform does nothing. The three WEIXIN entries need that client installed,
            // and every other listed entry (QQ, QZONE) needs the QQ client. A missing client shows
            // a toast and returns before any share or logging.
            if (null != platform) {

                if (platform.equals(SHARE_MEDIA.WEIXIN) || platform.equals(SHARE_MEDIA.WEIXIN_CIRCLE) || platform.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
                    if (!AppUtils.isWeChatInstalled(TripMapActivity.this)) {
                        ToastUtil.show("请先安装微信客户端");
                        return;
                    }
                } else {
                    if (!AppUtils.isQqInstalled(TripMapActivity.this)) {
                        ToastUtil.show("请先安装QQ客户端");
                        return;
                    }
                }
                UMImage thumb = new UMImage(TripMapActivity.this, R.mipmap.yingyan);
                // shareUrl already carries the route id when showTripInfo ran with a summary.
                UMWeb shareContent = new UMWeb(shareUrl);
                shareContent.setTitle("行程详情");
                shareContent.setDescription("我的行程");
                shareContent.setThumb(thumb);
                new ShareAction(TripMapActivity.this).setPlatform(platform).withMedia(shareContent).setCallback(shareListener).share();

                // The behaviour record is sent as soon as the share starts, not when it succeeds,
                // so cancelled and failed shares are counted too.
                if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    RestApi.recordUserBehavior("行程详情分享", "微信朋友圈");
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    RestApi.recordUserBehavior("行程详情分享", "微信好友");
                } else if (platform == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    RestApi.recordUserBehavior("行程详情分享", "微信收藏");
                } else if (platform == SHARE_MEDIA.QQ) {
                    RestApi.recordUserBehavior("行程详情分享", "QQ好友");
                } else if (platform == SHARE_MEDIA.QZONE) {
                    RestApi.recordUserBehavior("行程详情分享", "QQ空间");
                }
            }
        }
    };

    /**
     * Duration is whole minutes, taken by integer division of the millisecond difference, so 90 s
     * becomes 1 minute. For begintime 0, endtime 1,800,000 and distance 15000 the time is 30
     * minutes and the speed is 15000 / 0.5 / 1000 = 30 km/h.
     */
    private void showTripInfo() {
        if (routeInfo != null) {
            startTime.setText(formatTime(String.valueOf(routeInfo.getBegintime())));
            // The id is appended to whatever shareUrl already holds each time this runs.
            shareUrl = shareUrl + routeInfo.getRouteId();

            allMile.setText(AppUtils.formatKilometers(routeInfo.getDistance()) + "km");
            long timeAll = (routeInfo.getEndtime() - routeInfo.getBegintime()) / 1000 / 60;
            allTime.setText(timeAll + "分钟");

            vehicleSpeed.setText(AppUtils.formatDecimalValue(routeInfo.getDistance() / (timeAll / 60f) / 1000.0) + "km/h");

            // Computed as distance × 0.7 / 1000 plus distance² × 2 / 1,000,000 divided by the same
            // whole-minute duration. With 15000 and 30 minutes that is 10.5 + 450 / 30 = 25.5
            // before formatOneDecimal.
            String miti = AppUtils.formatOneDecimal((routeInfo.getDistance() * 0.7 / 1000 + routeInfo.getDistance() * routeInfo.getDistance() * 2d / 1000 / 1000 / ((routeInfo.getEndtime() - routeInfo.getBegintime()) / 1000 / 60)));
            mitiGation.setText(miti);
        }

    }

    /**
     * Turns a millisecond epoch string into month-day hour:minute text with a trailing space, in
     * the default time zone and locale. Non-numeric input throws a NumberFormatException.
     * TripMapFragment also uses this for the first point's time.
     */
    public static String formatTime(String timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm ");
        long lt = new Long(timeStamp);
        Date date = new Date(lt);
        return format.format(date);
    }

}
