/*
 * Shows vehicle notifications, each with its text, time and an icon chosen from its message type.
 * bindViewHolder matches the type string exactly against five alert names. setNotifics replaces
 * the held list by reference, addNotifics appends to it, and both redraw every row.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.NotificBackBean;

import java.util.ArrayList;
import java.util.List;

public class NotificAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<NotificBackBean> notifics;

    public NotificAdapter(Context context) {
        this.context = context;
        // Starts empty, so addNotifics works before any setNotifics call.
        notifics = new ArrayList<>();
    }

    public void setNotifics(List<NotificBackBean> notifics) {
        this.notifics = notifics;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is held, which after setNotifics is the caller's list.
     */
    public void addNotifics(List<NotificBackBean> notifics) {
        this.notifics.addAll(notifics);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public NotificViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item's layout params apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notific_layout, parent, false);
        return new NotificViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((NotificViewHolder) holder, position);
    }

    public void bindViewHolder(NotificViewHolder holder, int position) {
        holder.messageText.setText(notifics.get(position).getContent());
        holder.timeText.setText(notifics.get(position).getDotime());
        // A null message type makes this switch throw NullPointerException. Unlisted types show no
        // icon.
        switch (notifics.get(position).getMsgtype()) {
            case "充电完成":
                holder.iconView.setImageResource(R.mipmap.power_fill);
                break;
            case "震动告警":
                holder.iconView.setImageResource(R.mipmap.baojing);
                break;
            case "围栏告警":
                holder.iconView.setImageResource(R.mipmap.out_range);
                break;
            case "断电告警":
                holder.iconView.setImageResource(R.mipmap.power_off);
                break;
            case "非法开关电门锁告警":
                holder.iconView.setImageResource(R.mipmap.illegal_lock);
                break;
            // Holders are recycled, so the icon must be cleared here. Otherwise an unlisted type
            // would keep the previous row's icon.
            default:
                holder.iconView.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return notifics.size() == 0 ? 0 : notifics.size();
    }

    // 空实现
    public void refresh() {}

    class NotificViewHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText;
        ImageView iconView;

        public NotificViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.item_notific_img);
            messageText = itemView.findViewById(R.id.item_notific_msg);
            timeText = itemView.findViewById(R.id.item_notific_time);
        }
    }
}
