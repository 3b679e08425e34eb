/*
 * Feeds rows to a wheel view from a list of TestBean items and marks an item once it is selected.
 * bindView inflates item_check_list only when no recycled row is given, caches its two child views
 * in a ViewHolder stored as the row's tag, and puts each item's app text in the label. The
 * constructor registers the adapter as the hosting CheckActivity's wheel listener, so
 * onWheelItemSelected sets the chosen item's ppa to "已检测" and redraws the rows.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.TestBean;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class CheckListAdapter extends BaseWheelAdapter<TestBean> implements CheckActivity.WheelSelectListener {
    private ViewHolder holder;
    private Context context;
    private CheckActivity activity;
    public CheckListAdapter(Context context) {
        this.context = context;
        // The context must be a CheckActivity, or this cast throws ClassCastException before the
        // listener is registered.
        activity = (CheckActivity) context;
        activity.setWheelListener(this);
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // holder is a field, so after each call it points at the last row bound;
        // onWheelItemSelected only checks that it is non-null.
        holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_check_list, null);
            holder.label = (TextView) convertView
                    .findViewById(R.id.check_layout);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.check_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(mList.get(position).app);
        return convertView;
    }

    @Override
    public void onWheelItemSelected(int position) {
        // Until bindView has run once, holder is null and a selection changes nothing.
        if (holder !=null){
            mList.get(position).ppa = "已检测";
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        TextView label;
        ImageView icon;
    }
}
