/*
 * Shows paged notifications for the currently selected vehicle in a pull-to-refresh, load-more
 * list. The layout manager is created in onAttach. onActivityCreated then wires it, the
 * NotificAdapter wrapper and three listeners, and loads page 0. Refresh resets pageNumber to 0 and
 * replaces the rows, while load-more advances pageNumber and appends. loadNotifications keys each
 * request by the NowSnId preference and always asks for 10 rows per page.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.reflect.TypeToken;
import com.mirelix.yadeatj_andriod.Base.BaseResponse;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.RestBackBean.NotificBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.NotificRequest;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentNotific extends Fragment{
    private NotificAdapter adapter;
    @BindView(R.id.notific_view)
    public LRecyclerView notificView;
    @BindView(R.id.no_msg)
    TextView noMsg;
    private LRecyclerViewAdapter wrapAdapter;
    private Context context;
    /**
     * Shared by the list view and the scroll listener, which reads the visible positions from it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Incremented before each load-more request. A refresh resets it.
     */
    private int pageNumber=0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_notification,null);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach precedes onActivityCreated in the fragment lifecycle. The manager therefore
        // exists when it is handed to notificView.
        layoutManager = new LinearLayoutManager(getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
         adapter=new NotificAdapter(getActivity());
        wrapAdapter=new LRecyclerViewAdapter(adapter);
        notificView.setRefreshProgressStyle(7);
        notificView.setLayoutManager(layoutManager);
        notificView.setAdapter(wrapAdapter);
        notificView.setEmptyView(noMsg);
        // Unlike FragmentMsg, the first load already uses replace mode.
        loadNotifications(0,true);
        notificView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.e("sss","sdf");
                // Back to page 0, so a later load-more requests page 1 again.
                pageNumber=0;
                loadNotifications(0,true);
                notificView.refreshComplete();
            }
        });

        notificView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.e("sss","sdfsddd");
                // Raised before the call. From a fresh start, the load-mores ask for pages 1, 2, 3
                // in turn.
                pageNumber++;
                loadNotifications(pageNumber,false);
            }
        });
        notificView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrolled(int dx, int dy) {
                // Runs on every scroll step and only logs the first and last visible adapter
                // positions.
                Log.e("1001011", layoutManager.findFirstVisibleItemPosition()+"--------"+layoutManager.findLastVisibleItemPosition());
            }

            @Override
            public void onScrollStateChanged(int state) {

            }
        });
    }



    private void loadNotifications(int pageNo ,final boolean isRefresh){
        // Requests are keyed by the selected vehicle. Without NowSnId a toast is shown, nothing is
        // sent and the rows stay unchanged.
        String nowSnid=SharedPrefsUtil.getString("NowSnId",null);
        if(nowSnid==null){
            ToastUtil.show("请先绑定车辆");
        }else{
            NotificRequest request=new NotificRequest();
            request.pagenumber=pageNo;
            // The page size is fixed here, whereas FragmentMsg takes it from its caller.
            request.pagesize=10;
            request.sn=nowSnid;
            request.sncpy=1L;
            RestClient.getApi().getNotificMsg(request, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResponse((BaseResponse) o, response);
                }

                public  void handleResponse(BaseResponse baseResponse,Response response){
                    // Rows change only on HTTP 200 with errorCode "0". Failures only show a toast.
                    if(response.getStatus()==200){
                        if( baseResponse.errorCode.equals("0")){
                            // The JSON round trip with a TypeToken turns data into a typed
                            // List<NotificBackBean>.
                            String json = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                            List<NotificBackBean> messages = RestClient.getGsonSerializeNulls().fromJson(json, new TypeToken<List<NotificBackBean>>(){}.getType());
                            if(isRefresh){
                                adapter.setNotifics(messages);
                            }else {
                                adapter.addNotifics(messages);
                            }
                        }
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    ToastUtil.show("网络异常，加载失败");
                }
            });
        }

    }
}
