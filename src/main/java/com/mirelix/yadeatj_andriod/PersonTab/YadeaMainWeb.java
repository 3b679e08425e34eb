/*
 * Shows a fixed brand web site in a WebView under the shared header, whose back area closes the
 * activity. initData sets the header, starts the page load, turns JavaScript on and fits the page
 * to the screen width.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;

public class YadeaMainWeb extends BaseActivity {

    @BindView(R.id.yadea_mainweb)
    WebView mainWeb;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    /**
     * Needs no extras, since the address is fixed.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, YadeaMainWeb.class);
        context.startActivity(starter);
    }
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        headLogo.setVisibility(View.GONE);
        headTx.setVisibility(View.VISIBLE);
        headTx.setText("品牌官网");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //TODO:加载url
        mainWeb.loadUrl("http://www.brand.example");
        // Wide viewport with overview mode lays the page out at its own viewport width, then zooms
        // out so the whole width fits the screen.
        WebSettings settings = mainWeb.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        mainWeb.setWebViewClient(new WebViewClient());
        // The client set last is the one in use. It loads each followed link in this same WebView,
        // so browsing stays inside the activity.
        mainWeb.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(String.valueOf(request.getUrl()));
                return super.shouldOverrideUrlLoading(view,request);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yadeamainweb;
    }
}
