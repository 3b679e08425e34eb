/*
 * Exercises MapActivity against a Backend started once for the class and reset before each test.
 * Every test has vehicle SN0001 as current and a shadowed GPS fix at 39.10, 117.20. With WhereJump
 * 0 the activity shows the vehicle marker and its info panel. With WhereJump 1 it searches for
 * stores near the phone's fix and offers calling and navigation, including the CALL_PHONE
 * permission flow and the installed-app checks for each navigation choice. Other tests cover
 * location permission that is denied before it is granted, and a vehicle with no fix. The activity
 * is built through Robolectric, and its AMap is taken from the MapView so markers and camera can
 * be read.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.until;
import static com.mirelix.yadeatj_andriod.PersonTab.Screens.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Started once when the class loads; vehicleAndFix resets it before each test, so changes from
     * one test do not reach the next.
     */
    public static final Backend backend = Backend.start();
    private MapActivity a;
    private AMap map;

    /** The vehicle SN0001 is the current one; the phone allows location and calls and has a GPS fix at (lat, lng). */
    public static void vehicleAndFix(double lat, double lng) {
        // The reset comes first, then the preference and permissions, and the fix last, so the
        // activity opened afterwards sees a complete setup.
        backend.reset();
        SharedPrefsUtil.setString("NowSnId", "SN0001");
        Application app = RuntimeEnvironment.getApplication();
        // CALL_PHONE is granted here too, so the call button only asks for it in the test that
        // denies it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // This fix is what the store search and driver_location read: the store camera sits at
        // latitude 39.10, and the tengxun route starts from 39.1,117.2.
        shadowOf(lm).simulateLocation(fix);
    }

    @Before
    public void setUp() {
        vehicleAndFix(39.10, 117.20);
    }

    /** As the home tab's map button (WhereJump 0) and the check's repair-store button (WhereJump 1) open it. */
    private void open(int whereJump) {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("WhereJump", whereJump);
        a = Robolectric.buildActivity(MapActivity.class, it).setup().get();
        // The AMap is read after setup(), so it holds whatever the activity drew while starting.
        map = ((MapView) a.findViewById(R.id.map_view)).getMap();
    }

    @Test
    public void showsTheVehicleWithItsInfo() {
        open(0);
        until(() -> "河西区友谊路1号".equals(text(a, R.id.vehicle_location_layout)));
        LatLng at = map.getMapScreenMarkers().get(0).getPosition();
        assertEquals(39.0876, at.latitude, 1e-4);  // GCJ-02 of the backend's 39.0866, 117.2039
        assertEquals(117.2102, at.longitude, 1e-4);
        // The camera is centred exactly on the marker's longitude, with a tolerance of 0.
        assertEquals(at.longitude, map.getCameraPosition().target.longitude, 0);
        assertEquals("车架号: SN0001", text(a, R.id.vehicle_info_num));
        assertEquals("80%", text(a, R.id.map_vehicle_info_power));
        assertEquals("GPS0001", text(a, R.id.map_gps_ids));
        assertTrue(text(a, R.id.vehicle_time).startsWith("2024年05月"));
        a.findViewById(R.id.delete_layout).performClick();
        // delete_layout empties the info panel, so the text view reads null until the next
        // refresh.
        assertEquals(null, text(a, R.id.vehicle_info_num));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);  // away and back: the refresh goes on
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        // After the pause and resume, the panel fills again with the same vehicle.
        until(() -> "车架号: SN0001".equals(text(a, R.id.vehicle_info_num)));
    }

    @Test
    public void findsStoresNearMeAndOffersCallAndNavigation() throws Exception {
        open(1);
        a.findViewById(R.id.call_store).performClick();
        // Before any store is picked, call and navigation have no target, so each only shows a
        // toast.
        assertEquals("电话号码有误", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.to_daohang).performClick();
        assertEquals("未查询到目的地", ShadowToast.getTextOfLatestToast());
        until(() -> map.getMapScreenMarkers().size() == 2);  // the two Tianjin stores, not the Beijing one
        List<Marker> stores = map.getMapScreenMarkers();
        // The camera stays on the phone's fix latitude, not on a store.
        assertEquals(39.10, map.getCameraPosition().target.latitude, 1e-9);

        // Store index 1 is the one whose number and coordinates the call and tengxun checks below
        // expect.
        a.onMarkerClick(stores.get(1));
        assertEquals(View.VISIBLE, a.findViewById(R.id.store_msg).getVisibility());
        assertEquals("河西维修中心", text(a, R.id.store_name));
        assertEquals("天津市河西区友谊路2号", text(a, R.id.store_address));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.call_store).performClick();
        // The denied permission makes the call button request CALL_PHONE with code 1002; the test
        // then answers it as refused itself.
        assertEquals(1002, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1002, new String[] { Manifest.permission.CALL_PHONE }, new int[] { PackageManager.PERMISSION_DENIED });
        // Every intent started so far is drained, and none may be a call.
        for (Intent started; (started = shadowOf(a).getNextStartedActivity()) != null; )
            assertNotEquals(Intent.ACTION_CALL, started.getAction());  // refused: no call
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.call_store).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled belongs to the store picked by the marker click.
        assertEquals("tel:02200000002", call.getDataString());

        a.findViewById(R.id.to_daohang).performClick();
        View nav = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        nav.findViewById(R.id.gaode).performClick();
        // With neither app's package installed, each button only toasts. Installing
        // com.autonavi.minimap then makes gaode start an androidamap navi URI.
        assertEquals("未安装高德地图", ShadowToast.getTextOfLatestToast());
        nav.findViewById(R.id.baidu).performClick();
        assertEquals("未安装百度地图", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(a.getPackageManager()).installPackage(amap);
        nav.findViewById(R.id.gaode).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("androidamap://navi?"));

        a.findViewById(R.id.to_daohang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tengxun).performClick();
        // This tengxun intent is held back while a second one is launched for store 0. The URL
        // checked below still targets store 1, so the first intent keeps its own destination.
        Intent tencent = shadowOf(a).getNextStartedActivity();
        a.onMarkerClick(stores.get(0));  // a second launch, to the other store, before the first screen comes up
        a.findViewById(R.id.to_daohang).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tengxun).performClick();
        TencentNavActivity t = Robolectric.buildActivity(TencentNavActivity.class, tencent).setup().get();
        String url = shadowOf((WebView) t.findViewById(R.id.yadea_store)).getLastLoadedUrl();
        // fromcoord is the shadowed fix at 39.1,117.2, and tocoord and the address are store 1's.
        assertTrue(url, url.startsWith("http://apis.map.qq.com/uri/v1/routeplan?type=drive&from=&fromcoord=39.1,117.2&to=天津市河西区友谊路2号&tocoord=39.09,117.22"));

        a.findViewById(R.id.weixiu_location).performClick();  // again: the stores go
        assertEquals(0, map.getMapScreenMarkers().size());
        a.findViewById(R.id.driver_location).performClick();  // me
        // driver_location zooms to exactly 15 and centres on the fix's longitude, 117.20.
        assertEquals(15f, map.getCameraPosition().zoom, 0);
        assertEquals(117.20, map.getCameraPosition().target.longitude, 1e-9);
    }

    @Test
    public void storesAreSearchedAtTheFirstFixThatCameThrough() {
        // The stores must be found at the fix from the third tap, after two taps where location
        // was unavailable.
        Application app = RuntimeEnvironment.getApplication();
        String[] location = { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION };
        shadowOf(app).denyPermissions(location);
        open(1);
        a.findViewById(R.id.weixiu_location).performClick();  // asked, not answered yet: no location client
        // Request code 2 is the location request the first tap made; answering it denied leaves
        // the activity without a location client.
        a.onRequestPermissionsResult(2, location, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
        a.findViewById(R.id.weixiu_location).performClick();  // the fix fails
        // Idling runs the failed attempt to its end before the permissions are granted.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).grantPermissions(location);
        a.findViewById(R.id.weixiu_location).performClick();
        // Once location is granted, the third tap finds the same two stores as the store-mode
        // test.
        until(() -> map.getMapScreenMarkers().size() == 2);
    }

    @Test
    public void toldWhenTheVehicleHasNoGpsFix() {
        SharedPrefsUtil.setString("NowSnId", "SN0002");  // the seed's vehicle with no fix
        open(0);
        // Without a vehicle fix, the screen only toasts and places no marker.
        until(() -> "车辆位置获取异常，请确保车辆Gps工作正常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, map.getMapScreenMarkers().size());
    }
}
