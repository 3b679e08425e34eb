/*
 * Shows a list of dates, each as a day of month plus a Chinese weekday name, with exactly one row
 * highlighted as selected. setDates replaces the rows, and onBindViewHolder draws each row,
 * highlighting the one whose index equals selectedPosition. A click on a row stores its index,
 * reports it to the DateSelectListener and redraws every row. The first bind of the selected row
 * can also report the selection once, controlled by the shared counter AppUtils.stateValue.
 */
package com.mirelix.yadeatj_andriod.HistoryTab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SunDayBackBean;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.WeekdayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期列表适配器
 */
public class DateListAdapter extends RecyclerView.Adapter<DateListAdapter.DateViewHolder> {
    /**
     * The adapter's own list; setDates copies into it instead of keeping the caller's list.
     */
    private List<SunDayBackBean> dates;
    private Context context;
    private DateSelectListener listener;
    /**
     * Index of the highlighted row; it starts at 0, so the first date is selected until a click
     * changes it, and setDates does not reset it.
     */
    private int selectedPosition = 0;

    public DateListAdapter(Context context, DateSelectListener listener) {
        this.context = context;
        this.dates = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * A null argument throws at addAll; an empty list leaves the adapter with no rows.
     */
    public void setDates(List<SunDayBackBean> dates) {
        this.dates.clear();
        this.dates.addAll(dates);
        notifyDataSetChanged();
    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_list_time, parent, false);

        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DateViewHolder holder, int position) {
        // 格式化日期和星期，设置数据
        String date = dates.get(position).getDate().substring(6, 8);
        // The day text is the characters at index 6 and 7 of the date string (the last two
        // characters of an eight-character value), so a shorter string throws here.
        String week = WeekdayUtils.getChineseWeekday(dates.get(position).getDate());
        // The holder is reused for other rows, so the index its click listener reports must be
        // refreshed on every bind.
        holder.position = position;
        // The plain background and text colours are set first because a recycled holder may still
        // carry the selected ones.
        holder.itemLayout.setBackgroundResource(R.mipmap.time_list_item);
        holder.weekText.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.gray));
        holder.dayText.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.black));
        if (position == selectedPosition) {
            holder.itemLayout.setBackgroundResource(R.mipmap.time_list_item_bg_select);
            holder.weekText.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.titlebg));
            holder.dayText.setTextColor(ContextCompat.getColor(BaseApplication.getAppContext(), R.color.titlebg));
            // AppUtils.stateValue is a static value shared with other code; when it is 1, binding
            // the selected row reports it to the listener and raises the value to 2, so this
            // automatic report happens only once until something sets it back to 1.
            if (AppUtils.stateValue==1){
                listener.onDateSelected(position);
                AppUtils.stateValue++;
            }

        }

        holder.dayText.setText(date + "日");
        holder.weekText.setText("周" + week);

    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Non-static inner class so its click listener can change selectedPosition and call
     * notifyDataSetChanged on the adapter.
     */
    class DateViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView dayText;
        TextView weekText;

        RelativeLayout itemLayout;

        public DateViewHolder(View itemView) {
            super(itemView);
            this.dayText = (TextView) itemView.findViewById(R.id.time_day);
            this.weekText = (TextView) itemView.findViewById(R.id.time_week);
            this.itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_layout);

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = position;
                    listener.onDateSelected(position);
                    // Redrawing all rows clears the old highlight, because each bind first paints
                    // the plain background.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Receives the index of the chosen date in the list passed to setDates.
     */
    public interface DateSelectListener {
        void onDateSelected(int position);
    }
}
