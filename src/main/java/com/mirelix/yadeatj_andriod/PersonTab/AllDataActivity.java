/*
 * Shows a monthly vehicle statistics screen made of a WebView page and three line charts. initData
 * wires the header buttons, reads the stored vehicle serial into nowSnId and loads the page for
 * today; initViews shows the current year-month and builds statsUrl. Tapping the date label opens
 * a year-month picker whose choice reloads the page and rebuilds statsUrl, which the share board
 * later sends as its link. loadAllData parses a network response into vehicleDataList, whose
 * entries 0, 1 and 2 feed the mile, soc and speed charts through fillLabels, fillPoints and
 * drawChart.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.VehicleAllDataBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.TripDataRequest;
import com.mirelix.yadeatj_andriod.View.YearMonthDialog;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AllDataActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.power_chat)
    LineChartView socChat;
    @BindView(R.id.mile_chat)
    LineChartView mileChat;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.speed_chat)
    LineChartView speedChat;
    @BindView(R.id.back_layout)
    LinearLayout  back;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.share_img)
    ImageView shareImg;
    @BindView(R.id.now_time)
    TextView nowTime;
    @BindView(R.id.all_data_web)
    WebView addDataWeb;

    private LineChartData chartData;
    private String statsUrl;
    private View rootView;

    /**
     * X-axis labels "1日", "2日", … shared by all three charts; initDayLabels appends to this list
     * and nothing here clears it.
     */
    ArrayList<String> dayLabels = new ArrayList<>();

    /**
     * Each chart owns one point list and one axis-value list, which fillPoints and fillLabels
     * clear and refill on every draw.
     */
    private List<PointValue> socPoints = new ArrayList<>();
    private List<AxisValue> socAxisValues = new ArrayList<>();

    private List<PointValue> speedPoints = new ArrayList<>();
    private List<AxisValue> speedAxisValues = new ArrayList<>();

    private List<PointValue> milePoints = new ArrayList<>();
    private List<AxisValue> mileAxisValues = new ArrayList<>();
    /**
     * Null until loadAllData succeeds; while null, each setup method draws a fallback series
     * instead.
     */
    List<VehicleAllDataBackBean> vehicleDataList;
    /**
     * Null means no bound vehicle, which blocks the page load, the share URL and the share board.
     */
    String nowSnId;

    /**
     * Two-digit month and four-digit year from the picker, shown in the date label as year-month.
     */
    private String pickedMonth;
    private String pickedYear;
    /**
     * Filled from today's calendar in showDatePicker and used only as the picker's starting value.
     */
    private int selectedYear;
    private int selectedMonthIndex;
    private int selectedDay;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_alldata;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        back.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        headTx.setText("数据统计");
        shareImg.setVisibility(View.VISIBLE);
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share board opens only with a serial, because statsUrl is built only when
                // nowSnId is set.
                if (nowSnId != null) {
                    new ShareAction(AllDataActivity.this).setDisplayList
                            (SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_FAVORITE,
                                    SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE
                            )
                            .setShareboardclickCallback(shareCallback)
                            .open();
                } else {
                    ToastUtil.show("请先绑定车辆");
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reads key "NowSnId" with a null default; initViews relies on this having run first to
        // see the serial.
        nowSnId = SharedPrefsUtil.getString("NowSnId",null);
        if (nowSnId!=null){
            // Loads the page for today's yyyyMMdd date.
            loadWebPage(nowSnId, currentDateString());
        }
    }

    @Override
    protected void initViews() {
        headTx.setText("数据统计");
        String nowDate = currentDateString();
        // Takes characters 0–4 and 4–6 of the yyyyMMdd string, so the label reads yyyy-MM.
        nowTime.setText(nowDate.substring(0, 4) + "-" + nowDate.substring(4, 6));
        nowTime.setOnClickListener(this);
        // Without a serial the share URL stays unset and only the bind-vehicle toast is shown.
        if (nowSnId!=null){
            setStatsUrl(nowSnId, currentDateString());
        }else {
            ToastUtil.show("请先绑定车辆");
        }
    }

    /**
     * Requests the series for the given date and draws all three charts when the reply is
     * accepted.
     */
    private void loadAllData(String beginDay) {
        TripDataRequest request = new TripDataRequest();
        // The request always sends sncpy as 1.
        request.sncpy = 1l;
        request.date = beginDay;
        RestClient.getApi().getAllData(request, new Callback<BaseResponse>() {
            @Override
            public void success(BaseResponse baseResponse, Response response) {
                // Only HTTP 200 with errorCode "0" is accepted; any other reply, or a failure,
                // leaves the charts as they were.
                if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                    // The data field is re-serialised to JSON and parsed again so it can be read
                    // as a typed list.
                    String jsonData = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                    List<VehicleAllDataBackBean> list = RestClient.getGsonSerializeNulls().fromJson(jsonData, new TypeToken<List<VehicleAllDataBackBean>>() {
                    }.getType());
                    // The number of day labels comes from the length of entry 0's day list.
                    initDayLabels(list.get(0).getSumDay30sTheDayList().size());
                    // Assigned before the setup calls, since they read vehicleDataList to choose
                    // real data over the fallback.
                    vehicleDataList = list;
                    setupMileChart();
                    setupSocChart();
                    setupSpeedChart();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Appends num labels counting from 1; for example, num 3 adds "1日", "2日", "3日".
     */
    private void initDayLabels(int num) {
        for (int i = 1; i <= num; i++) {
            String day = String.valueOf(i) + "日";
            dayLabels.add(day);
        }
    }

    private void setupSocChart() {
        socChat.setVisibility(View.VISIBLE);
        ArrayList<Float> val = new ArrayList<>();
        if (vehicleDataList != null) {
            // Walks the day list from last to first, so the list's last value is plotted at x = 0.
            for (int i = vehicleDataList.get(1).getSumDay30sTheDayList().size() - 1; i >= 0; i--) {
                Float value = vehicleDataList.get(1).getSumDay30sTheDayList().get(i).getValue();
                val.add(value);
            }
        } else {
            // The fallback gives 30 equal values, so Collections.max below always has a non-empty
            // list.
            for (int i = 0; i < 30; i++) {
                Float value = (float) 0.301;
                val.add(value);
            }
        }
        fillLabels(dayLabels, socAxisValues);
        fillPoints(val, socPoints);
        // The largest value sets the top of the viewport in drawChart.
        float max = Collections.max(val);
        drawChart(socPoints, socAxisValues, socChat, max);
    }

    private void setupMileChart() {
        mileChat.setVisibility(View.VISIBLE);
        ArrayList<Float> val = new ArrayList<>();
        float max;
        if (vehicleDataList != null) {
            for (int i = vehicleDataList.get(1).getSumDay30sTheDayList().size() - 1; i >= 0; i--) {
                Float value = vehicleDataList.get(0).getSumDay30sTheDayList().get(i).getValue();
                val.add(value);
            }
        } else {
            for (int i = 0; i < 30; i++) {
                Float value = (float) 0.301;
                val.add(value);
            }
        }
        fillLabels(dayLabels, mileAxisValues);
        fillPoints(val, milePoints);
        max = Collections.max(val);
        drawChart(milePoints, mileAxisValues, mileChat, max);
    }

    private void setupSpeedChart() {
        speedChat.setVisibility(View.VISIBLE);
        ArrayList<Float> val = new ArrayList<>();
        float max;
        if (vehicleDataList != null) {
            for (int i = vehicleDataList.get(2).getSumDay30sTheDayList().size() - 1; i >= 0; i--) {
                Log.e("100112",""+vehicleDataList.get(2).getSumDay30sTheDayList().get(i).getValue());
                Float value = vehicleDataList.get(2).getSumDay30sTheDayList().get(i).getValue();
                val.add(value);
            }
        } else {
            for (int i = 0; i < 30; i++) {
                // Speed's fallback is the ramp 0, 1, …, 29 rather than a constant.
                Float value = Float.valueOf(i + "");
                val.add(value);
            }
        }
        fillLabels(dayLabels, speedAxisValues);
        fillPoints(val, speedPoints);
        max = Collections.max(val);
        drawChart(speedPoints, speedAxisValues, speedChat, max);
    }

    /**
     * Gives x position i the label labels[i]; positions past the label count get no label.
     */
    private void fillLabels(ArrayList<String> labels, List<AxisValue> mAxisValues) {
        mAxisValues.clear();
        for (int i = 0; i < labels.size(); i++) {
            mAxisValues.add(new AxisValue(i).setLabel(labels.get(i)));
        }
    }

    /**
     * Turns value i into point (i, value), so x is simply the list index.
     */
    private void fillPoints(ArrayList<Float> values, List<PointValue> mPointValues) {
        mPointValues.clear();
        for (int i = 0; i < values.size(); i++) {
            mPointValues.add(new PointValue(i, values.get(i)));
        }
    }

    /**
     * Draws one straight, unfilled line with points and fixes the visible area to x from 0 to the
     * last index and y from 0 to max + 10.
     */
    private void drawChart(List<PointValue> pointValues, List<AxisValue> axisValues, LineChartView lineChartView, float max) {
        lineChartView.setVisibility(View.VISIBLE);
        Line line = new Line(pointValues).setCubic(true);
        List<Line> lines = new ArrayList<>();
        // Overrides the setCubic(true) above, so segments are drawn straight.
        line.setCubic(false);
        line.setFilled(false);
        line.setColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.chat_line_color));
        line.setStrokeWidth(1);
        line.setPointRadius(3);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        lines.add(line);
        LineChartData lineChartData = new LineChartData();
        lineChartData.setLines(lines);

        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(true);
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        axisX.setTextColor(-1);
        axisX.setTextSize(8);
        axisX.setValues(axisValues);
        lineChartData.setAxisXBottom(axisX);

        // axisX is the same object already set on the chart data, so its labels end up not tilted.
        axisX.setHasTiltedLabels(false);
        Axis axisY = new Axis();
        axisY.setTextColor(-1);
        axisY.setTextSize(8);
        lineChartData.setAxisYLeft(axisY);

        lineChartView.setMaxZoom(3);
        lineChartView.setInteractive(true);
        lineChartView.setCameraDistance(0.5f);
        lineChartView.setZoomType(ZoomType.HORIZONTAL_AND_VERTICAL);
        lineChartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        lineChartView.setLineChartData(lineChartData);
        lineChartView.setVisibility(View.VISIBLE);

        // For 30 points with max 0.301 the viewport spans x 0 to 29 and y 0 to 10.301; it is set
        // as both the maximum and the current viewport.
        Viewport v = new Viewport(lineChartView.getMaximumViewport());
        v.bottom = 0;
        v.top = max + 10;
        v.left = 0;
        v.right = pointValues.size() - 1;
        lineChartView.setMaximumViewport(v);
        lineChartView.setCurrentViewport(v);
        lineChartView.setZoomLevelWithAnimation(10f, 0f, 1f);
    }

    /**
     * Opens this screen from any Context with a plain Intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllDataActivity.class);
        context.startActivity(intent);
    }

    private void placeholder(int x) {
    }

    /**
     * Formats the device's current local date as an eight-character yyyyMMdd string.
     */
    private String currentDateString() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }

    /**
     * Opens a year-month dialog starting at today; the chosen date is rebuilt as yyyyMMdd for the
     * page and the share URL.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonthIndex = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        YearMonthDialog dialog = new YearMonthDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                StringBuffer sb = new StringBuffer();
                pickedYear = String.valueOf(year);
                sb.append(year);
                // The picker's month is 0-based, so months 0–8 become "01"–"09"; for example,
                // month 2 gives "03" and month 10 gives "11".
                if (month >= 0 && month <= 8) {
                    pickedMonth = "0" + String.valueOf(month + 1);
                    sb.append(pickedMonth);
                } else {
                    sb.append(month + 1);
                    pickedMonth = String.valueOf(month + 1);
                }
                // Days 1–9 get a leading zero, so day 7 is appended as "07".
                if (day >= 1 && day <= 9) {
                    sb.append("0" + String.valueOf(day));
                } else {
                    sb.append(day);
                }
                nowTime.setText(pickedYear + "-" + pickedMonth);
                // Both the page and statsUrl get the full yyyyMMdd string, while the label shows
                // only year and month.
                if (nowSnId!=null){
                    loadWebPage(nowSnId, sb.toString());
                }

                if (nowSnId!=null){
                    setStatsUrl(nowSnId, sb.toString());
                }
            }

        }, selectedYear, selectedMonthIndex, selectedDay);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.now_time:
                showDatePicker();
                break;
            default:
                break;
        }

    }

    /**
     * Checks that the client app for the chosen platform is installed, then shares statsUrl as a
     * web link and records the choice.
     */
    private ShareBoardlistener shareCallback = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform shareBoardItem, SHARE_MEDIA share_media) {
            if (share_media != null) {
                // The three WEIXIN targets are checked for that client; every other target,
                // including QZONE, is checked for the QQ client.
                if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) || share_media.equals(SHARE_MEDIA.WEIXIN_FAVORITE)) {
                    if (!AppUtils.isWeChatInstalled(AllDataActivity.this)) {
                        ToastUtil.show("请先安装微信客户端");
                        return;
                    }
                } else {
                    if (!AppUtils.isQqInstalled(AllDataActivity.this)) {
                        ToastUtil.show("请先安装QQ客户端");
                        return;
                    }
                }
                // The thumbnail is an app resource; the link is whatever statsUrl held when the
                // board was tapped.
                UMImage umImage = new UMImage(AllDataActivity.this, R.mipmap.yingyan);
                UMWeb shareContent = new UMWeb(statsUrl);
                shareContent.setTitle("数据统计");
                shareContent.setDescription("月数据统计");
                shareContent.setThumb(umImage);
                new ShareAction(AllDataActivity.this)
                        .setPlatform(share_media)
                        .withMedia(shareContent)
                        .share();

                // Records the platform after the share has been started, one label per target
                // offered on the board.
                if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    RestApi.recordUserBehavior("数据统计分享", "微信朋友圈");
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    RestApi.recordUserBehavior("数据统计分享", "微信好友");
                } else if (share_media == SHARE_MEDIA.WEIXIN_FAVORITE) {
                    RestApi.recordUserBehavior("数据统计分享", "微信收藏");
                } else if (share_media == SHARE_MEDIA.QQ) {
                    RestApi.recordUserBehavior("数据统计分享", "QQ好友");
                } else if (share_media == SHARE_MEDIA.QZONE) {
                    RestApi.recordUserBehavior("数据统计分享", "QQ空间");
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share library can finish a share that returned through
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share library's hold on this activity when the screen is destroyed.
        UMShareAPI.get(this).release();
        System.gc();
    }

    /**
     * Builds the page address from the serial and yyyyMMdd date query parameters and loads it into
     * the WebView.
     */
    private void loadWebPage(String sn, String date) {
        String pageUrl = "http://stats.vendor.example:8080/vehicle/app/datastatistics.html?sn=" + sn + "&date=" + date;
        addDataWeb.loadUrl(pageUrl);
        // Transparent background, so the layout behind the page shows through.
        addDataWeb.setBackgroundColor(0x00000000);
        WebSettings webSettings = addDataWeb.getSettings();
        webSettings.setUseWideViewPort(true); //将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        addDataWeb.setWebViewClient(new WebViewClient());

        // This client replaces the one set just above; deferring to super returns false, so tapped
        // links load inside the WebView.
        addDataWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
    }

    /**
     * Stores the link the share board sends, built from the serial and a yyyyMMdd date.
     */
    private void setStatsUrl(String nowSnId, String begin) {
        statsUrl = "http://stats.vendor.example:8080/vehicle/app/datastatisticsv2.html?sn=" + nowSnId + "&date=" + begin;
    }
}
