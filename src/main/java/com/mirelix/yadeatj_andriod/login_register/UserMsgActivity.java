/*
 * Shows the terms-of-use page in a WebView, opened from the register screen's user-agreement link,
 * and the back icon closes it. initData loads the page, enables JavaScript and installs a client
 * so that tapped links load inside the same view.
 */
package com.mirelix.yadeatj_andriod.login_register;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import butterknife.BindView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;

/**
 * 用户协议
 */

public class UserMsgActivity extends BaseActivity {
    /**
     * Bound by UserMsgActivity_ViewBinding, which assigns these package-private fields directly.
     */
    @BindView(R.id.user_msg_web)
    WebView userShowMsg;
    @BindView(R.id.user_msg_back)
    ImageView userBack;
    @Override
    protected void initViews() {
        userBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        userShowMsg.loadUrl("http://smartphone.example:8080/agreement/app/simpleagreement.html");
        userShowMsg.getSettings().setJavaScriptEnabled(true);
        userShowMsg.setWebViewClient(new WebViewClient());
        userShowMsg.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        // Each tapped link is loaded into this view rather than handed to another
                        // app.
                        view.loadUrl(String.valueOf(request.getUrl()));
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_msg;
    }
}
