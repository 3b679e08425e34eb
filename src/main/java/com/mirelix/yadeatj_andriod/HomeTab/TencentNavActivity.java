/*
 * Shows a web page in a full-screen WebView under a header titled "腾讯导航" with a back button. start
 * puts the address into the intent as "url" and also writes it to the static field. initData reads
 * the extra back, loads it with JavaScript enabled and installs a client so that followed links
 * open inside the same WebView.
 */
package com.mirelix.yadeatj_andriod.HomeTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;

/**
 * 腾讯导航
 */
public class TencentNavActivity extends BaseActivity {

    @BindView(R.id.yadea_store)
    WebView yadeaStore;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;

    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    /**
     * This field is static, so it is shared by every instance; initData sets it from the instance's
     * own intent before loading it.
     */
    private static String url;

    /**
     * The address goes into the intent, so a queued or recreated screen loads its own address.
     */
    public static void start(Context context,String routeUrl) {
        Intent it = new Intent(context, TencentNavActivity.class);
        it.putExtra("url", routeUrl);
        context.startActivity(it);
        // This write happens after startActivity returns; initData replaces it with the intent's
        // value before use, so the loaded page comes from the extra.
        url = routeUrl;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The shared header is switched from logo to text, and the back layout is shown so the
        // user can close the page.
        headLogo.setVisibility(View.GONE);
        headTx.setVisibility(View.VISIBLE);
        headTx.setText("腾讯导航");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A null extra leaves url null, and that null is then passed to loadUrl.
        url = getIntent().getStringExtra("url");
        yadeaStore.loadUrl(url);
        yadeaStore.getSettings().setJavaScriptEnabled(true);
        yadeaStore.setWebViewClient(new WebViewClient());
        // This client replaces the plain one set just before, so link handling follows the
        // override below.
        yadeaStore.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Each link request is loaded into this same view, so navigation stays inside the
                // page instead of leaving for a browser.
                view.loadUrl(String.valueOf(request.getUrl()));
                return super.shouldOverrideUrlLoading(view,request);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tencent_map;
    }
}
