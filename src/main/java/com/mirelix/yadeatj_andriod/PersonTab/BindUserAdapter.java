/*
 * Lists the users bound to a vehicle, with each user's name, mobile number and avatar. The list is
 * given once at construction and held by reference. It must not be null, since getItemCount reads
 * its size directly. inflateViewHolder creates each row and bindViewHolder fills it from the user
 * at that position.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mirelix.yadeatj_andriod.Base.BaseApplication;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindUsers;

import java.util.List;

public class BindUserAdapter extends RecyclerView.Adapter {
    private List<BindUsers> bindUsers;

    public BindUserAdapter(List<BindUsers> bindUsers) {
        this.bindUsers = bindUsers;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BindUserViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the item is built standalone and RecyclerView attaches it.
        View view = View.inflate(parent.getContext(), R.layout.bind_users_list_item, null);
        return new BindUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindUserViewHolder) holder, position);
    }

    public void bindViewHolder(BindUserViewHolder holder, int position) {
        BindUsers users = bindUsers.get(position);
        holder.nameText.setText(users.username);
        holder.mobileText.setText(users.mobile);
        // Glide loads the avatar from allavatarfilename using the application context, so the load
        // is not tied to an activity's lifecycle.
        Glide.with(BaseApplication.getAppContext()).load(users.allavatarfilename).into(holder.avatarView);
    }

    @Override
    public int getItemCount() {
        return bindUsers.size();
    }

    /**
     * Holds the row's avatar, name and mobile views, looked up once when the row is created.
     */
    public class BindUserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameText;
        public TextView mobileText;

        public BindUserViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.bind_user_icon);
            nameText = itemView.findViewById(R.id.bind_user_name);
            mobileText = itemView.findViewById(R.id.bind_user_mobile);
        }
    }
}
