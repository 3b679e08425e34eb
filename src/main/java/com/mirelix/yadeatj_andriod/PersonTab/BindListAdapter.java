/*
 * Shows the user's bound vehicles as a list and lets them switch the current vehicle or unbind
 * one, each after a confirm dialog. The current vehicle is the row whose snId matches the
 * "NowSnId" preference. Binding that row highlights it and copies its controller address and
 * password into the "SmrtBikeMac" and "BLueKey" preferences. Each holder's click listeners are set
 * once in its constructor and read the holder's position field, which bindViewHolder refreshes on
 * every bind. A successful switch or unbind is reported through CancelConnectListener and an
 * EventBus CancelConnect post, then every row is redrawn with notifyDataSetChanged.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.Event.CancelConnect;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindListBackBean;
import com.mirelix.yadeatj_andriod.RestBackBean.BindVehicleBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.BindVehicleRequest;
import com.mirelix.yadeatj_andriod.RestRequest.UnBindVehicleRequest;
import com.mirelix.yadeatj_andriod.View.YaDeaDialog;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.RestApi;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindListAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate rows, build the confirm dialog and start BindUserActivity.
     */
    private Context context;
    /**
     * Starts as an empty list. getItemCount treats a null list as zero rows.
     */
    private List<BindListBackBean> bindList;
    /**
     * Told after a successful switch or unbind, with that row's controller password wrapped in a
     * CancelConnect.
     */
    private CancelConnectListener cancelListener;
    /**
     * Given the holder's position when the row's study/pair button is clicked.
     */
    private PairClickListener pairListener;
    /**
     * Holds the last holder inflated, not the one being bound.
     */
    private BindViewHolder lastCreatedHolder;

    /**
     * Listeners are stored as given, so a null one throws on the first click or successful
     * response that uses it.
     */
    public BindListAdapter(Context context, PairClickListener listener, CancelConnectListener cancelListener) {
        this.context = context;
        this.pairListener = listener;
        this.cancelListener = cancelListener;
        bindList = new ArrayList<>();
    }

    /**
     * Empties the previous list before swapping in the new one, so a caller still holding the old
     * list sees it cleared. The new list is held by reference and every row is redrawn.
     */
    public void setBindList(List<BindListBackBean> bindList) {
        if (this.bindList != null) {
            this.bindList.clear();
        }
        this.bindList = bindList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public BindViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bind_list, null);
        lastCreatedHolder = new BindViewHolder(view);
        return lastCreatedHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BindViewHolder) holder, position);
    }

    /**
     * A row is current when its snId equals the stored NowSnId, so an unset NowSnId leaves every
     * row non-current.
     */
    public void bindViewHolder(BindViewHolder holder, int position) {
        final String nowSnId = SharedPrefsUtil.getString("NowSnId" ,null);//当前绑定sn
        if(bindList.get(position).snId.equals(nowSnId)) {
            holder.studyBlueLayout.setVisibility(View.VISIBLE);//学习按钮
            holder.studyBlueLayout.setEnabled(true);
            holder.studyBlueLayout.setClickable(true);
            holder.bindItemLayout.setBackgroundResource(R.mipmap.now_vehicle_line_bg);//选中状态背景
            // Each time the current row is bound, its controller address and key are written off
            // the main thread, so the stored Bluetooth target follows the highlighted vehicle.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedPrefsUtil.setString("SmrtBikeMac", bindList.get(position).controllerAddress);
                    SharedPrefsUtil.setString("BLueKey", bindList.get(position).controllerPassword);
                }
            }).start();
        } else {
            // Holders are recycled, so non-current rows must actively reset the background and
            // hide and disable the study button, or they would keep a previous current row's look.
            holder.bindItemLayout.setBackgroundResource(R.drawable.mycar_list);//未选中状态背景
            holder.studyBlueLayout.setClickable(false);
            holder.studyBlueLayout.setEnabled(false);
            holder.studyBlueLayout.setVisibility(View.GONE);
        }
        //蓝牙配对
        if(bindList.get(position).controllerPassword != null && bindList.get(position).controllerPassword.equals("000000")) {
            holder.studyStateImage.setImageResource(R.mipmap.no_xuexi);
            holder.studyStateText.setText("蓝牙配对");
        } else {
            showPairedState(holder);
        }
        if (holder != null) {
            // The listeners set in the holder's constructor read this field, so they act on the
            // row now shown rather than the one the holder was created for.
            holder.position = position;
            holder.snNumText.setText("" + bindList.get(position).snId);
            holder.vinText.setText("VIN密码: " + bindList.get(position).snPassword);
            // Re-set on every bind so it captures this position, and opens BindUserActivity with
            // this vehicle's sn and password.
            holder.vehicleMsgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BindUserActivity.start(context, bindList.get(position).snId,bindList.get(position).snPassword);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        return bindList == null || bindList.size() == 0 ? 0 : bindList.size();
    }

    /**
     * Finds the row's views once and wires three click listeners, each reading the position field
     * that bindViewHolder keeps current.
     */
    class BindViewHolder extends RecyclerView.ViewHolder {

        TextView bindButton, snNumText, vinText, vehicleStateText,
                studyStateText;
        RelativeLayout  studyBlueLayout, bindItemLayout;
        ImageView studyStateImage;
        LinearLayout controlMsgLayout, vehicleMsgLayout;
        int position;
        public BindViewHolder(View itemView) {
            super(itemView);
            bindButton = itemView.findViewById(R.id.item_bind);
            snNumText = itemView.findViewById(R.id.sn_num);
            vinText = itemView.findViewById(R.id.vin_num);
            vehicleStateText = itemView.findViewById(R.id.vehicle_state_tx);
            studyBlueLayout = itemView.findViewById(R.id.study_blue);
            studyStateImage = itemView.findViewById(R.id.study_state_img);
            studyStateText = itemView.findViewById(R.id.study_state);
            bindItemLayout = itemView.findViewById(R.id.bind_item);
            controlMsgLayout = itemView.findViewById(R.id.control_msg_layout);
            vehicleMsgLayout = itemView.findViewById(R.id.vehicle_msg_layout);
            studyBlueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pairListener.onPairClick(position);
                }
            });

            // The bind button starts an unbind (isBind false).
            bindButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("确定解绑车辆?", false, position);
                }
            });

            // The vehicle state text starts a switch to this vehicle (isBind true).
            vehicleStateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showConfirmDialog("确定切换车辆?", true, position);
                }
            });
        }
    }

    /**
     * On confirm, isBind picks the action: true switches to the vehicle at position through
     * bindVehicle, false unbinds it through unbindVehicle. Cancel only dismisses the dialog.
     */
    private void showConfirmDialog(String msg, final boolean isBind, final int position){
        final YaDeaDialog dialog = new YaDeaDialog(context);
        dialog.setMessage(msg);
        dialog.setTitle("提示");
        dialog.setNoOnClickListener("取消", new YaDeaDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.setYesOnClickListener("确定", new YaDeaDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                if(isBind){
                    //绑定逻辑
                    bindVehicle(position);
                }else {
                    //取消绑定逻辑
                    unbindVehicle(position);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private void bindVehicle(final int position){
        BindVehicleRequest request = new BindVehicleRequest();
        // Long.valueOf throws NumberFormatException if UserAccountID is unset or not a number.
        request.user_id = Long.valueOf(SharedPrefsUtil.getString("UserAccountID", null));
        request.sn_cpy = 1;
        // The request reuses the row's own sn and password, so switching needs no input beyond the
        // confirm.
        request.sn_id = bindList.get(position).snId;
        request.sn_password = bindList.get(position).snPassword;
        RestApi.bindOtherVehicle2(request, new RestApi.BindVehicleCallback() {
            @Override
            public void onBindVehicle(String msg, BindVehicleBackBean bindBean) {
                // Only a non-null msg counts as success. On null nothing is updated.
                if(msg != null) {
                    cancelListener.onCancelConnect(new CancelConnect(bindList.get(position).controllerPassword));
                    EventBus.getDefault().post(new CancelConnect(bindList.get(position).controllerPassword));
                    notifyDataSetChanged();
                    AppUtils.stateValue = 1;
                    Log.e("11222" , "车辆数据保存成功");
                    AppUtils.removeSelectData();
                    // Saves the new vehicle's plate, controller address, key and NowSnId off the
                    // main thread. NowSnId is what marks this row as current on later binds.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.saveVehiclePlate(bindList.get(position).chepai);
                            SharedPrefsUtil.setString("SmrtBikeMac", bindList.get(position).controllerAddress);
                            SharedPrefsUtil.setString("BLueKey", bindList.get(position).controllerPassword);
                            SharedPrefsUtil.setString("NowSnId" , bindList.get(position).snId);
                        }
                    }).start();

                }
            }
        });
    }

    /**
     * Implemented by the hosting screen to react when the Bluetooth target changes after a switch
     * or unbind.
     */
    public interface CancelConnectListener {
        void onCancelConnect(CancelConnect connect);
    }

    /**
     * Implemented by the hosting screen to start pairing for the row at the given position.
     */
    public interface PairClickListener {
        void onPairClick(int position);
    }

    /**
     * Sends an unbind for the row's snId and snCpy with the stored user id. A non-200 status or an
     * errorCode other than "0" is dropped without a message, while a transport failure shows a
     * toast.
     */
    private void unbindVehicle(final int position) {
        UnBindVehicleRequest request = new UnBindVehicleRequest();
        if(bindList != null) {
            request.snId = bindList.get(position).snId;
            request.snCpy = bindList.get(position).snCpy;
            request.userId = Long.valueOf(SharedPrefsUtil.getString("UserAccountID", null));
            RestClient.getApi().unBindVehicle(request, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    onUnbindResponse((BaseResponse) o, response);
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.show("解绑失败");
                }

                public void onUnbindResponse(BaseResponse baseResponse, Response response) {
                    if (response.getStatus() == 200 && baseResponse.errorCode.equals("0")) {
                        ToastUtil.show("解绑成功");
                        // Listeners are told before the row is removed, because the password is
                        // still read from the row at position.
                        cancelListener.onCancelConnect(new CancelConnect(bindList.get(position).controllerPassword));
                        EventBus.getDefault().post(new CancelConnect(bindList.get(position).controllerPassword));
                        //判断是否是当前车辆
                        // The row goes first, so row 0 below is a vehicle still bound. It is made
                        // current before the redraw below, which highlights it.
                        if (bindList.remove(position).snId.equals(SharedPrefsUtil.getString("NowSnId" ,null)) && !bindList.isEmpty()) {
                            SharedPrefsUtil.setString("NowSnId" ,bindList.get(0).snId);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPrefsUtil.setString("SmrtBikeMac", bindList.get(0).controllerAddress);
                                    SharedPrefsUtil.setString("BLueKey", bindList.get(0).controllerPassword);
                                }
                            }).start();
                        }
                        // Redraws after the removal so later rows shift up. If the removed vehicle
                        // was current and no rows remain, NowSnId still holds its snId.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Sets the paired icon on the given row.
     */
    public void showPairedState(BindViewHolder holder){
        // A null holder is ignored.
        if (holder != null){
            holder.studyStateImage.setImageResource(R.mipmap.study_success);
            holder.studyStateText.setText("蓝牙配对");
        }
    }
}
