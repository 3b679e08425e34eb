/*
 * Robolectric tests of the history tab against a Backend started once for the class and reset
 * before each test. The tab is added to a bare FragmentActivity, and the tests wait with until for
 * its asynchronous loads. They read rows through the adapters, then build TripMapActivity from the
 * captured intent to check its texts, map drawing and share dialog. The saved vehicle id and the
 * tab's static state in AppUtils are set before every test, so each test starts from the first
 * vehicle.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.text;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.CoordinateConverter;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class HistoryFragmentTest {
    static final Backend backend = Backend.start();
    FragmentActivity host;
    HistoryFragment tab;
    ListView routes;

    /** The tab as MainActivity adds it, after a login that stored the current vehicle. */
    @Before
    public void openTab() {
        backend.reset();
        // The expected clock times assume this zone, and SimpleDateFormat as used in AppUtils
        // formats in the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        SharedPrefsUtil.setString("NowSnId", "SN0001");
        // A stateValue of 1 lets the tab select its day once, and a null selectData makes it load
        // days afresh, so nothing carries over from an earlier test.
        AppUtils.stateValue = 1;
        AppUtils.removeSelectData();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab = new HistoryFragment();
        // commitNow builds the fragment's views at once, so the list can be looked up on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        routes = host.findViewById(R.id.history_routes);
    }

    static String texts(View row) {
        // Joins each child's text with one space, so 21日 and 周二 become "21日 周二". A child that is
        // not a TextView throws ClassCastException.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        }
        return sb.toString();
    }

    String trip(int i) {
        return texts(routes.getAdapter().getView(i, null, routes));
    }

    static boolean at(Marker m, LatLng p) {
        // Exact equality holds only because the expected points are computed with the same
        // CoordinateConverter call.
        return m.getPosition().latitude == p.latitude && m.getPosition().longitude == p.longitude;
    }

    @Test
    public void showsTheDaysTheirTripsAndATripWithItsRoute() {
        until(() -> routes.getCount() == 1);
        RecyclerView days = host.findViewById(R.id.history_dates);
        // A RecyclerView has children only after a layout pass, so the strip is measured and laid
        // out at 1080 by 200 pixels before they are read.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 200);
        assertEquals("21日 周二", texts(days.getChildAt(0)));
        assertEquals("20日 周一", texts(days.getChildAt(1)));
        assertTrue(trip(0), trip(0).matches("08:00 08:20 \\d+\\.\\d 公里"));

        days.getChildAt(1).performClick();
        assertEquals(2, routes.getCount());
        assertTrue(trip(1), trip(1).startsWith("16:00 16:15 "));
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 200);
        assertEquals(0xFF000000, ((TextView) days.getChildAt(0).findViewById(R.id.time_day)).getCurrentTextColor());
        List<SunDayBackBean> again = new ArrayList<>(AppUtils.selectData);
        ((DateListAdapter) days.getAdapter()).setDates(again);
        ((DateListAdapter) days.getAdapter()).setDates(again);  // the same list once more
        assertEquals(2, days.getAdapter().getItemCount());

        // The route is given in WGS-84 inside the offset box, so the markers are expected at the
        // converted positions.
        LatLng start = CoordinateConverter.wgs84ToGcj02(39.0866, 117.2039), end = CoordinateConverter.wgs84ToGcj02(39.1180, 117.1950);
        routes.performItemClick(null, 0, 0);
        // Robolectric records started activities rather than running them, so the detail screen is
        // built from the captured intent.
        Intent open = shadowOf(host).getNextStartedActivity();
        TripMapActivity detail = Robolectric.buildActivity(TripMapActivity.class, open).setup().get();
        assertEquals("05-20 08:00 ", text(detail, R.id.start_time));
        assertEquals("15分钟", text(detail, R.id.all_time));
        assertTrue(text(detail, R.id.all_mile).matches("\\d+\\.\\dkm") && text(detail, R.id.speed).endsWith("km/h"));
        until(() -> text(detail, R.id.trip_time).length() > 0);
        assertEquals("05-20 08:00 ", text(detail, R.id.trip_time));
        TripMapFragment map = (TripMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        AMap aMap = map.mapView.getMap();
        List<LatLng> line = aMap.getPolylines().get(0).getPoints();
        // The line has four points and there are three markers: start, end, and one that the until
        // below waits to see move to the line's second point.
        assertEquals(4, line.size());
        List<Marker> markers = aMap.getMapScreenMarkers();
        assertTrue(at(markers.get(0), start) && at(markers.get(1), end) && markers.size() == 3);
        until(() -> at(markers.get(2), line.get(1)));

        detail.findViewById(R.id.share_img).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(5, shadowOf(board).getItems().length);
        // Item 0 needs the package AppUtils checks for; while that package is absent, only a toast
        // follows.
        shadowOf(board).clickOnItem(0);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package of that name through the shadow package manager makes
        // getPackageInfo succeed, so the next share goes ahead.
        shadowOf(detail.getPackageManager()).installPackage(weChat);
        detail.findViewById(R.id.share_img).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Feeding RESULT_OK back to the activity started for the share brings the success toast.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(" 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothEndsOfATripAreNamed() {
        until(() -> routes.getCount() == 1);
        routes.performItemClick(null, 0, 0);
        TripMapActivity detail = Robolectric.buildActivity(TripMapActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The address fields fill in later, so the test waits for the end address before checking
        // both.
        until(() -> text(detail, R.id.end_location_tx).length() > 0);
        assertEquals("河西区友谊路1号", text(detail, R.id.start_location_tx));
        assertEquals("南开区鞍山西道3号", text(detail, R.id.end_location_tx));
    }

    @Test
    public void aVehicleWithoutTripsShowsNoneOfThePreviousOnes() {
        until(() -> routes.getCount() == 1);
        SharedPrefsUtil.setString("NowSnId", "SN0002");
        AppUtils.stateValue = 1;
        AppUtils.removeSelectData();
        // Hiding and showing the tab after the vehicle and static state changed makes it load the
        // new vehicle's days; selectData turning non-null marks that load as done.
        host.getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        until(() -> AppUtils.selectData != null);
        // Both the trips and the day strip must be empty, with nothing left over from SN0001.
        assertEquals(0, routes.getCount());
        assertEquals(0, ((RecyclerView) host.findViewById(R.id.history_dates)).getAdapter().getItemCount());
    }

    @Test
    public void aRouteFileThatFailsToLoadGivesTheFailureToast() {
        // A hand-built trip whose route file the test expects not to load, passed to the activity
        // directly through the TripPoint extra.
        SunDayBackBean.RouteInfoResponsesBean trip = new SunDayBackBean.RouteInfoResponsesBean();
        trip.setRouteId("R9999");
        trip.setRoutefile("https://app.vendor.example:8080/files/route/R9999.zip");
        trip.setEndtime(60000);
        TripMapActivity detail = Robolectric.buildActivity(TripMapActivity.class,
                new Intent(host, TripMapActivity.class).putExtra("TripPoint", trip)).setup().get();
        // Five seconds of looper time leave room for the failed download to be reported.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("网络异常，加载失败", ShadowToast.getTextOfLatestToast());
        TripMapFragment map = (TripMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.mapFragment);
        assertTrue(map.mapView.getMap().getPolylines().isEmpty());
    }
}
