/*
 * ListView adapter that shows a day's routes, one row each, with start time, end time and distance
 * in kilometres, all formatted through AppUtils. Rows are recycled: getView inflates a layout only
 * when it has no view to reuse and keeps the looked-up TextViews in the view's tag.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 路程列表适配器
 */
public class RouteListAdapter extends BaseAdapter {
    /**
     * setRoutes can replace this with the caller's own list, so later changes to that list show up
     * here.
     */
    private List<SunDayBackBean.RouteInfoResponsesBean> routes;
    private Context context;    
    /**
     * Reassigned on every getView call and only used within that call.
     */
    private RouteViewHolder holder;
    private String spareLabel;

    public RouteListAdapter(Context context) {
        this.context = context;
        this.routes = new ArrayList<>();
    }

    /**
     * Keeps a reference to the given list instead of copying it; null keeps the current rows but
     * still triggers a redraw.
     */
    public void setRoutes(List<SunDayBackBean.RouteInfoResponsesBean> list) {
        if (list != null) {
            this.routes = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place; after setRoutes this also empties the caller's list.
     */
    public void clearRoutes() {
        routes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return routes.size();
    }

    @Override
    public Object getItem(int position) {
        return routes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its index, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        // A new row gets its TextViews looked up once and stored in the tag; a recycled row reads
        // them back from the tag.
        if (convertView == null) {
            holder = new RouteViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_msg, parent, false);

            holder.startTime = (TextView) convertView.findViewById(R.id.start_time);
            holder.endTime = (TextView) convertView.findViewById(R.id.end_time);
            holder.totalMileage = (TextView) convertView.findViewById(R.id.day_all_mile);
            convertView.setTag(holder);
        } else {
            holder = (RouteViewHolder) convertView.getTag();
        }

        // 设置数据
        holder.totalMileage.setText(AppUtils.formatKilometers(routes.get(position).getDistance()) + " 公里");
        // The numeric begin and end times are turned into strings before AppUtils formats them as
        // hour and minute.
        holder.startTime.setText(AppUtils.formatHourMinute(String.valueOf(routes.get(position).getBegintime())));
        holder.endTime.setText(AppUtils.formatHourMinute(String.valueOf(routes.get(position).getEndtime())));
        return convertView;
    }

    class RouteViewHolder {
        TextView startTime;
        TextView endTime;
        TextView totalMileage;

        TextView spareTextC;
        TextView spareTextD;
    }
}
