/*
 * Shows the user's SIM card list in a RecyclerView with pull-to-refresh, and offers a header link
 * to a renewal help page. initData sets up the header, the adapter and the refresh listener.
 * initViews and each pull-to-refresh call loadSimList, which sends the stored account id to the
 * server. On a successful reply it hands the parsed list to the adapter and stops the refresh
 * spinner. The right header label opens ManagCarActivity with a fixed help address and
 * isShowPayMsg set to false.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.SimMsgBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.SimMsgRequest;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OtherServiceActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.pay_sim_card)
    WebView payView;
    @BindView(R.id.other_service_recycle)
    RecyclerView otherServiceView;
    @BindView(R.id.right_tx)
    TextView rightTx;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.listRefresh)
    SwipeRefreshLayout refreshLayout;
    /**
     * Created in initData; loadSimList only updates the list when this and the RecyclerView are
     * both non-null.
     */
    private SimMsgAdapter adapter;
    @Override
    protected void initViews() {
        loadSimList();
    }

    private void loadSimList() {
        SimMsgRequest request=new SimMsgRequest();
        request.userid = SharedPrefsUtil.getString("UserAccountID",null);
        // Without a stored account id no request is sent, and the refresh indicator is left in
        // whatever state it is in.
        if (request.userid != null) {
            RestClient.getSmartLinkApi().getSIMmsg(request, new Callback<BaseResponse>() {
                    @Override
                    public void success(BaseResponse baseResponse, Response response) {
                        // A reply counts as successful only with HTTP 200 and errorCode "0". In
                        // every other case, and on failure, the spinner is stopped but the list
                        // keeps its previous contents.
                        if (response.getStatus()==200&&baseResponse.errorCode.equals("0")) {
                            // The data field is written back to JSON and parsed again with a
                            // TypeToken, which turns it into a typed List<SimMsgBackBean> for the
                            // adapter.
                            String response_data = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                            List<SimMsgBackBean> simMsgBackBeans = RestClient.getGsonSerializeNulls().fromJson(response_data, new TypeToken<List<SimMsgBackBean>>() {
                            }.getType());
                            if (otherServiceView != null && adapter != null) {
                                adapter.setSimMsgs(simMsgBackBeans);
                            }
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        refreshLayout.setRefreshing(false);
                    }
                });
        }

    }

    /**
     * Configures payView from the intent extras the same way ManagCarActivity.loadPage does. It
     * also enables wide viewport and overview mode so wide pages are fitted to the screen width.
     */
    private void loadPayPage(){
        //判断标题
        boolean isShowPayMsg=getIntent().getExtras().getBoolean("isShowPayMsg");
        headTx.setText(isShowPayMsg?"物联网卡管理":"续费帮助");
        if (isShowPayMsg){
            rightTx.setText("续费帮助");
            rightTx.setVisibility(View.VISIBLE);
        }else{
            rightTx.setVisibility(View.GONE);
        }
        String url=getIntent().getExtras().getString("loadURL");
        //加载网页
        payView.loadUrl(url);
        //获取设置
        WebSettings webSettings= payView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        //创建WebViewClient类
        payView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headTx.setText("物联网卡管理");
        rightTx.setText("续费帮助");
        rightTx.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        // Both header views route to onClick, which tells them apart by id.
        rightTx.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        adapter=new SimMsgAdapter(this);
        otherServiceView.setLayoutManager(new LinearLayoutManager(this));
        otherServiceView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadSimList();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otherservice;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,OtherServiceActivity.class));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.right_tx:
                // Builds the extras ManagCarActivity reads: isShowPayMsg false gives it the help
                // title and hides its right label.
                Bundle bundle=new Bundle();
                //只是续费信息
                bundle.putBoolean("isShowPayMsg",false);
                bundle.putString("loadURL","http://portal.example/nginx/app/html/simguide.html?appType=0");
                Intent intent=new Intent(this,ManagCarActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
