/*
 * Hosts the map for one trip and draws it when TripMapActivity passes the parsed points. The
 * fragment forwards each lifecycle event to its MapView and takes the AMap in onActivityCreated,
 * which must run before drawTrip uses that field. drawTrip adds the line and the start and end
 * markers, fits the camera to the route and runs a ten-second moving-vehicle animation. The start
 * and end addresses come from separate reverse-geocode requests whose callbacks fill the text rows
 * later.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.TripPointBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.CarMarkerAnimator;
import com.mirelix.yadeatj_andriod.utils.CoordinateConverter;
import com.mirelix.yadeatj_andriod.utils.RouteMatcher;

import java.util.ArrayList;
import java.util.List;

public class TripMapFragment extends Fragment {

    MapView mapView;
    private Marker startMarker;
    private Marker endMarker;
    private AMap aMap;
    private UiSettings uiSettings;
    Handler handler;
    private TripPointBean tripPoint;

    @BindView(R.id.trip_time)
    TextView tripTime;
    @BindView(R.id.start_location_tx)
    TextView startLocationTx;
    @BindView(R.id.end_location_tx)
    TextView endLocationTx;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflating with no parent means the root's layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_tripmap, null);
        ButterKnife.bind(this, view);
        // 获取地图控件引用
        mapView = (MapView) view.findViewById(R.id.tripmaps);
        // 在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        mapView.onCreate(savedInstanceState);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initMap();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView gets no lifecycle calls of its own, so resume, pause, destroy and save-state
        // are each forwarded from the matching fragment callback.
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void initMap() {
        // The map is fetched only once; later calls reuse it but apply the settings again.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        uiSettings = aMap.getUiSettings();
        // 隐藏 ZoomControlsEnabled
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * The input must hold at least one point. The start and end addresses fill in asynchronously
     * after this returns.
     */
    public void drawTrip(List<TripPointBean.PointsBean> points) {
        // Each point is passed through CoordinateConverter.wgs84ToGcj02, and the converted values
        // feed the line, the bounds, the markers and the animation alike.
        PolylineOptions polyline = new PolylineOptions().width(10).color(getResources().getColor(R.color.tripline));
        int size = points.size();
        Log.e("总数", points.size() + "");
        ArrayList<LatLng> lts = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {

            Log.e("1111", "" + points.get(i).getLatitude() + i + "---");
            Log.e("1111", "" + points.get(i).getLongitude() + i + "---");
            LatLng latLng = CoordinateConverter.wgs84ToGcj02(points.get(i).getLatitude(), points.get(i).getLongitude());
            lts.add(latLng);
            polyline.add(latLng);
            bounds.include(latLng);
            // With a single point both branches fire on index 0: start and end markers land on the
            // same spot and two geocode requests are sent.
            if (i == 0) {
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_stort)).draggable(false).position(latLng);
                // The geocode request goes out before the marker is added, and its result arrives
                // later.
                locateStart(latLng);
                startMarker = aMap.addMarker(markerOptions);
            }
            if (i == size - 1) {
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_end)).draggable(false).position(latLng);
                locateEnd(latLng);
                endMarker = aMap.addMarker(markerOptions);
            }

        }

        aMap.addPolyline(polyline);

        // The header time is the first point's timestamp, formatted by TripMapActivity.formatTime.
        tripTime.setText(TripMapActivity.formatTime(String.valueOf(points.get(0).getTime())));


        //可视化
        int w = AppUtils.getScreenDimension(BaseApplication.getAppContext(), false);
        int h = AppUtils.getScreenDimension(BaseApplication.getAppContext(), true);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The camera fits all points into a box of w - 50 by h / 2 with padding 10 over 300 ms;
        // for w 1080 and h 1920 the box is 1030 by 960. Both callbacks do nothing.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), w - 50, h / 2, 10), 300, new AMap.CancelableCallback() {
            @Override
            public void onFinish() {

            }

            @Override
            public void onCancel() {

            }
        });


        //平滑移动开启
        final CarMarkerAnimator anim = new CarMarkerAnimator(aMap);
        anim.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.motuoche_img));

        LatLng p = lts.get(0);
        // The first point is projected onto the route. The returned index marks where the
        // animation starts: that entry is replaced by the first point, and the sublist from it to
        // the end becomes the animated path. Because the sublist is a view of lts, the replacement
        // shows in it.
        Pair<Integer, LatLng> pair = RouteMatcher.projectOntoRoute(lts, p);
        lts.set(pair.first, p);
        anim.setRoute(lts.subList(pair.first, lts.size()));
        // The ten-second duration matches the delay below, after which the animator is destroyed.
        // The Handler made here posts to the looper of the thread that calls drawTrip.
        anim.setDuration(10 * 1000);
        anim.startMove();

        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                anim.destroy();
            }
        }, 10 * 1000);


    }

    /**
     * Same steps as drawTrip, except that coordinates are used as given without conversion, the
     * line is black and the camera move has no callback.
     */
    public void drawTripPlain(List<TripPointBean.PointsBean> points) {

        PolylineOptions polyline = new PolylineOptions().width(10).color(getResources().getColor(R.color.black));

        int size = points.size();
        Log.e("总数", points.size() + "");
        ArrayList<LatLng> lts = new ArrayList<>();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (int i = 0; i < size; i++) {
            Log.e("1111", "" + points.get(i).getLatitude() + i + "---");
            Log.e("1111", "" + points.get(i).getLongitude() + i + "---");
            LatLng latLng = new LatLng(points.get(i).getLatitude(), points.get(i).getLongitude());
            lts.add(latLng);
            polyline.add(latLng);
            bounds.include(latLng);

            if (i == 0) {
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_stort)).draggable(false).position(latLng);
                locateStart(latLng);
                startMarker = aMap.addMarker(markerOptions);
            }
            if (i == size - 1) {
                MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_end)).draggable(false).position(latLng);
                locateEnd(latLng);
                endMarker = aMap.addMarker(markerOptions);
            }

        }
        aMap.addPolyline(polyline);
        tripTime.setText(TripMapActivity.formatTime(String.valueOf(points.get(0).getTime())));
        //可视化
        int w = AppUtils.getScreenDimension(BaseApplication.getAppContext(), false);
        int h = AppUtils.getScreenDimension(BaseApplication.getAppContext(), true);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), w - 50, h / 2, 10), 300, null);


        //平滑移动开启
        final CarMarkerAnimator anim = new CarMarkerAnimator(aMap);
        anim.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.motuoche_img));

        LatLng p = lts.get(0);
        Pair<Integer, LatLng> pair = RouteMatcher.projectOntoRoute(lts, p);
        lts.set(pair.first, p);
        anim.setRoute(lts.subList(pair.first, lts.size()));
        anim.setDuration(10 * 1000);
        anim.startMove();
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                anim.destroy();
            }
        }, 10 * 1000);

    }


    /**
     * Creates a new GeocodeSearch for each call and searches within radius 10 of the point, using
     * the map SDK's own coordinate type. Only a success code updates the start text; any other
     * code leaves it as it was.
     */
    private void locateStart(LatLng latLng) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery q = new RegeocodeQuery(point, 10f, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    // The address is district, street and house number joined with no separator.
                    startLocationTx.setText(regeocodeResult.getRegeocodeAddress().getDistrict() + regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet() + regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        geocoderSearch.getFromLocationAsyn(q);
    }

    /**
     * Same steps as locateStart, but the result goes to the end row. The two requests are
     * independent and may finish in either order.
     */
    private void locateEnd(LatLng latLng) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery q = new RegeocodeQuery(point, 10f, GeocodeSearch.AMAP);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

                if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                    endLocationTx.setText(regeocodeResult.getRegeocodeAddress().getDistrict() + regeocodeResult.getRegeocodeAddress().getStreetNumber().getStreet() + regeocodeResult.getRegeocodeAddress().getStreetNumber().getNumber());
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        geocoderSearch.getFromLocationAsyn(q);
    }

}
