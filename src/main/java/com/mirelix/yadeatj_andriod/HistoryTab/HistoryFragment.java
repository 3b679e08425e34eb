package com.mirelix.yadeatj_andriod.HistoryTab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The history tab: the current vehicle's days with trips in a strip, the chosen day's trips below
 * it. A trip opens TripMapActivity. The days are loaded when the view is made, and again on show
 * after a vehicle switch has removed them from AppUtils.
 */
public class HistoryFragment extends Fragment implements DateListAdapter.DateSelectListener, RestApi.SunDayCallback {

    private DateListAdapter dateAdapter;
    private RouteListAdapter routeAdapter;
    private List<SunDayBackBean> days = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_history, container, false);
        RecyclerView dateList = (RecyclerView) rootView.findViewById(R.id.history_dates);
        dateList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        dateAdapter = new DateListAdapter(getContext(), this);
        dateList.setAdapter(dateAdapter);
        ListView routeList = (ListView) rootView.findViewById(R.id.history_routes);
        routeAdapter = new RouteListAdapter(getContext());
        routeList.setAdapter(routeAdapter);
        routeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getContext(), TripMapActivity.class)
                        .putExtra("TripPoint", (Serializable) routeAdapter.getItem(position)));
            }
        });
        loadDays();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && AppUtils.selectData == null) {
            loadDays();
        }
    }

    private void loadDays() {
        RestApi.getHistoryData2(SharedPrefsUtil.getString("NowSnId", null), "1",
                new SimpleDateFormat("yyyyMMdd").format(new Date()), this);
    }

    @Override
    public void onSunDayData(List<SunDayBackBean> sunDayList) {
        if (sunDayList == null) {
            ToastUtil.show("网络异常，加载失败");
            return;
        }
        AppUtils.selectData = sunDayList;
        routeAdapter.clearRoutes();
        // setDates copies the days into the adapter's own list; days keeps them for onDateSelected.
        days = new ArrayList<>(sunDayList);
        dateAdapter.setDates(days);
    }

    @Override
    public void onDateSelected(int position) {
        List<SunDayBackBean.RouteInfoResponsesBean> routes = days.get(position).getRouteInfoResponses();
        // The adapter keeps the list it is given and clearRoutes empties it, so it gets a copy.
        routeAdapter.setRoutes(routes == null ? new ArrayList<SunDayBackBean.RouteInfoResponsesBean>() : new ArrayList<>(routes));
    }
}
