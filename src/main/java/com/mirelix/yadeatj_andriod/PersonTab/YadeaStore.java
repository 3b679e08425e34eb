/*
 * Opens a web page whose title and address come from the caller. start puts them in the
 * "ShareTitle" and "ShareUrl" extras. initData reads them back, shows the title in the header and
 * loads the address in the WebView with JavaScript on. The header's back area closes the activity.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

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

public class YadeaStore extends BaseActivity {

    @BindView(R.id.yadea_store)
    WebView yadeaStore;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    /**
     * Values of the extras read in initData. They are null when the activity is started without
     * them.
     */
    String shareTitle;
    String shareUrl;
    /**
     * The title becomes the header text, and the URL is loaded exactly as given.
     */
    public static void start(Context context, String shareTitle, String shareUrl) {
        Intent starter = new Intent(context, YadeaStore.class);
        starter.putExtra("ShareTitle", shareTitle);
        starter.putExtra("ShareUrl", shareUrl);
        context.startActivity(starter);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        shareTitle = intent.getStringExtra("ShareTitle");
        shareUrl = intent.getStringExtra("ShareUrl");
        headLogo.setVisibility(View.GONE);
        headTx.setVisibility(View.VISIBLE);
        headTx.setText(shareTitle);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //TODO:加载url
        yadeaStore.loadUrl(shareUrl);
        yadeaStore.getSettings().setJavaScriptEnabled(true);
        yadeaStore.setWebViewClient(new WebViewClient());
        // Returning true after loading the link itself tells the WebView the navigation is already
        // handled. Each followed link therefore opens in this view and not in another app.
        yadeaStore.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(String.valueOf(request.getUrl()));
                return true;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_yadeastore;
    }
}
