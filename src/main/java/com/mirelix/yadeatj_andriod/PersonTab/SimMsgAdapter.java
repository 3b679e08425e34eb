/*
 * Lists SIM card details for each vehicle: the sn, the getImsi value shown in the iccid field, and
 * the expiry date. A button on each row copies that value to the clipboard. setSimMsgs replaces
 * the list by reference and redraws all rows. It must not be given null, because getItemCount
 * reads the size without a check.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SimMsgBackBean;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SimMsgAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<SimMsgBackBean> simMsgs;

    public SimMsgAdapter(Context context) {
        this.context = context;
        simMsgs = new ArrayList<>();
    }

    public void setSimMsgs(List<SimMsgBackBean> simMsgs) {
        this.simMsgs = simMsgs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SimMsgViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.other_service_item, null);
        return new SimMsgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((SimMsgViewHolder) holder, position);
    }

    public void bindViewHolder(SimMsgViewHolder holder, final int position) {
        // A null holder or list binds nothing.
        if(holder != null && simMsgs != null) {
            holder.position = position;
            holder.snText.setText(simMsgs.get(position).getSn());
            holder.iccidText.setText(simMsgs.get(position).getImsi());
            holder.expiryText.setText(simMsgs.get(position).getExpiry_date());
            // Re-set on every bind so the captured position matches the row now shown.
            holder.copyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the same getImsi value shown in iccidText, with an empty clip label,
                    // then confirms with a toast.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("", simMsgs.get(position).getImsi()));
                    ToastUtil.show("复制成功");
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return simMsgs.size() == 0 ? 0 : simMsgs.size();
    }

    class SimMsgViewHolder extends RecyclerView.ViewHolder {

        TextView iccidText, snText, expiryText, copyButton;
        int position;
        public SimMsgViewHolder(View itemView) {
            super(itemView);
            iccidText = itemView.findViewById(R.id.vehicele_Iccid);
            snText = itemView.findViewById(R.id.vehicele_sn);
            expiryText = itemView.findViewById(R.id.vehicele_stop_day);
            copyButton = itemView.findViewById(R.id.copy_card);
        }
    }
}
