/*
 * Shows a list of messages, each with its content and time text. setMessages replaces the held
 * list by reference, and addMessages appends to whichever list is held. After a setMessages call,
 * appended pages therefore land in the caller's list. Both methods redraw every row.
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
import com.mirelix.yadeatj_andriod.RestBackBean.AllMessageBackBean;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<AllMessageBackBean> messages;


    public MessageAdapter(Context context) {
        this.context = context;
        // Starts empty, so addMessages works before any setMessages call.
        messages = new ArrayList<>();
    }

    public void setMessages(List<AllMessageBackBean> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessages(List<AllMessageBackBean> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public MessageViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item's layout params apply
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_layout, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((MessageViewHolder) holder, position);
    }

    /**
     * Fills the content and time of the message at position.
     */
    public void bindViewHolder(MessageViewHolder holder, int position) {
        holder.contentView.setText(messages.get(position).getContent());
        holder.timeView.setText(messages.get(position).getDotime());
    }

    @Override
    public int getItemCount() {
        // Returns the list size, which is 0 for an empty list.
        return messages.size() == 0 ? 0 : messages.size();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView contentView, timeView;
        ImageView iconView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.item_message_msg);
            timeView = itemView.findViewById(R.id.item_message_time);
            iconView = itemView.findViewById(R.id.item_message_img);
        }
    }
}
