/*
 * Lists the users bound to one vehicle. start records the vehicle number and password in static
 * fields, which initViews later displays. initViews then requests the bound-user list for that
 * number. A successful reply is parsed into BindUsers entries and shown in the RecyclerView
 * through a new BindUserAdapter.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.BindUsers;
import com.mirelix.yadeatj_andriod.http.RestClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BindUserActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.bind_user_rcv)
    RecyclerView mRecyclerView;
    @BindView(R.id.vehicle_snid)
    TextView vehicleID;
    @BindView(R.id.vehicle_pass)
    TextView vehiclePass;
    private BindUserAdapter adapter;
    private List<BindUsers> bindUsers = new ArrayList<>();
    /**
     * Static, so the values set by start are shared by every instance of this screen and remain
     * until the next call.
     */
    private static  String sn;
    private static String vehiclePassword;
    /**
     * The values are stored after startActivity is called; the activity reads them when it
     * initializes its views.
     */
    public static void start(Context context, String snIdWithSuffix,String password) {
        Intent starter = new Intent(context, BindUserActivity.class);
        context.startActivity(starter);
        sn =snIdWithSuffix;
        vehiclePassword = password;
    }
    @Override
    protected void initViews() {
        vehicleID.setText(sn);
        vehiclePass.setText(vehiclePassword);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadBindUsers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headLogo.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        headTx.setText("绑定人员");
        headTx.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_user;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_layout:
                finish();
                break;
        }
    }

    /**
     * Builds the request from the static vehicle number, with sncpy fixed at 1.
     */
    private void loadBindUsers() {
        BindUsersRequest request = new BindUsersRequest();
        request.sn = sn;
        request.snCpy = 1L;


        RestClient.getApi().getBindUserList(request, new Callback() {
            @Override
            public void success(Object o, Response response) {
                handleResponse((BaseResponse) o, response);
            }

            public void handleResponse(BaseResponse r, Response response) {
                // Only errorCode "0" updates the list; other codes leave the screen unchanged.
                if (r.errorCode.equals("0")) {

                    // The data is serialized with Gson and parsed by fastjson into a typed list; a
                    // new adapter then replaces any previous one.
                    String str = RestClient.getGsonSerializeNulls().toJson(r.data);
                    List<BindUsers> bindUsers = JSONObject.parseObject(str, new com.alibaba.fastjson.TypeReference<List<BindUsers>>(){});
                     BindUserActivity.this.bindUsers = bindUsers;

                    adapter = new BindUserAdapter(bindUsers);
                    mRecyclerView.setAdapter(adapter);

                }

            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }
}
