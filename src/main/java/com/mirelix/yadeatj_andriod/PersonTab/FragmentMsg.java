/*
 * Shows a paged list of messages for the logged-in account in a pull-to-refresh, load-more list.
 * onActivityCreated builds the adapters, loads page 0 and registers the refresh and load-more
 * listeners. Both listeners go through loadMessages with a page size of 10. Refresh resets
 * pageNumber to 0 and replaces the rows, while load-more advances pageNumber and appends rows. A
 * response changes the shared MessageAdapter only when it succeeds.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mirelix.yadeatj_andriod.RestBackBean.AllMessageBackBean;
import com.mirelix.yadeatj_andriod.RestRequest.AllMessageRequest;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FragmentMsg extends Fragment {
    /**
     * Only the most recently received page, replaced by each successful response. The full list
     * lives in the adapter.
     */
    private List<AllMessageBackBean> messages;
    @BindView(R.id.allmsg_view)
    LRecyclerView allMsgView;
    private MessageAdapter adapter;
    private LRecyclerViewAdapter wrapAdapter;
    @BindView(R.id.no_allmsg)
    TextView emptyMsg;
    /**
     * Incremented before each load-more request. A refresh resets it.
     */
    private int pageNumber=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= LayoutInflater.from(getActivity()).inflate(R.layout.fragment_msg,null);
        // Binding fills allMsgView and emptyMsg, which onActivityCreated needs. It therefore has
        // to happen here, before onActivityCreated runs.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter=new MessageAdapter(getActivity());
        // LRecyclerView is given the wrapping adapter. Rows are still changed only through
        // adapter, via setMessages and addMessages.
        wrapAdapter=new LRecyclerViewAdapter(adapter);
        allMsgView.setLayoutManager(new LinearLayoutManager(getActivity()));
        allMsgView.setAdapter(wrapAdapter);
        // emptyMsg is shown in place of the list while it has no rows.
        allMsgView.setEmptyView(emptyMsg);
        // The first load appends page 0 to an adapter that is still empty, so here append and
        // replace have the same effect.
        loadMessages(0,10,false);
        allMsgView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the counter before the request means the next load-more asks for page
                // 1 again, not for the page after the last one loaded.
                pageNumber=0;
                loadMessages(0,10,true);
                allMsgView.refreshComplete();
            }
        });
        allMsgView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the call. From a fresh start, successive load-mores
                // request pages 1, 2 and 3.
                pageNumber++;
                loadMessages(pageNumber,10,false);
            }
        });
    }
    /**
     * The first argument goes to pagenumber and the second to pagesize. When isRefresh is true the
     * page replaces the rows, and when it is false the page is appended.
     */
    private void loadMessages(int pageNo,int pageSize ,final boolean isRefresh){
        final AllMessageRequest request=new AllMessageRequest();
        request.pagenumber=pageNo;
        request.pagesize=pageSize;
        request.sncpy=1;
        // Without a saved account id a toast is shown and no request is sent, so the rows stay as
        // they are.
        String accountId =  SharedPrefsUtil.getString("UserAccountID",null);
        if(accountId==null){
            ToastUtil.show("请重新登录");
        }else{
            request.userId=accountId;
            // The raw Callback hands over the body as Object, and success casts it to BaseResponse
            // before checking it.
            RestClient.getApi().getAllMessage(request, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    handleResponse((BaseResponse) o, response);
                }

                public  void handleResponse(BaseResponse baseResponse,Response response){
                    // Rows change only on HTTP 200 with errorCode "0". Any other status, error
                    // code or network failure leaves the list as it was; a failure is shown.
                    if(response.getStatus()==200){
                        if( baseResponse.errorCode.equals("0")){
                            // data is written back to JSON and parsed with a TypeToken. That
                            // yields a typed List<AllMessageBackBean>, whatever generic object
                            // type data was parsed into.
                            String json = RestClient.getGsonSerializeNulls().toJson(baseResponse.data);
                            messages = RestClient.getGsonSerializeNulls().fromJson(json, new TypeToken<List<AllMessageBackBean>>(){}.getType());
                            if(isRefresh){
                                adapter.setMessages(messages);
                            }else{
                                adapter.addMessages(messages);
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
