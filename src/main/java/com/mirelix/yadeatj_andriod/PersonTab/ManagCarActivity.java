/*
 * Shows a web page whose address comes from the launching intent's "loadURL" extra, with the
 * header title and right-hand label chosen by its "isShowPayMsg" boolean. initData finds the views
 * and wires the back button. initViews then calls loadPage, which uses headTitle, rightTitle and
 * webView and so needs initData to have run first.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;

public class ManagCarActivity extends BaseActivity {

    private WebView webView;
    private LinearLayout backLayout;
    private TextView headTitle,rightTitle;
    private ImageView headLogo;

    @Override
    protected void initViews() {
        loadPage();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        webView = findViewById(R.id.web_view);
        headTitle = findViewById(R.id.head_tx);
        rightTitle = findViewById(R.id.right_tx);
        headLogo = findViewById(R.id.head_logo);
        backLayout = findViewById(R.id.back_layout);
        // These header settings are overridden by loadPage, which shows or hides the right label
        // according to the intent extra.
        rightTitle.setText("续费帮助");
        rightTitle.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadPage() {
        //判断标题
        boolean isShowPayMsg=getIntent().getExtras().getBoolean("isShowPayMsg");
        headTitle.setText(isShowPayMsg?"物联网卡管理":"续费帮助");
        if (isShowPayMsg){
            rightTitle.setText("续费帮助");
            rightTitle.setVisibility(View.VISIBLE);
        }else{
            rightTitle.setVisibility(View.GONE);
        }
        String url=getIntent().getExtras().getString("loadURL");
        //加载网页
        webView.loadUrl(url);
        //获取设置
        WebSettings webSettings=webView.getSettings();
        //设置支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setTextZoom(100);
        //透明
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The drawable set here replaces the transparent background color applied on the line
        // before.
        webView.setBackground(ContextCompat.getDrawable(this, R.mipmap.background));
        //创建WebViewClient类
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_managecard;

    }
}
