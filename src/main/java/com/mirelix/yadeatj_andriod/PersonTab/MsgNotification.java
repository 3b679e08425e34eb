/*
 * Hosts a two-tab screen for notifications and messages. initData builds a TabHost whose tabs show
 * the container views fragment_notific and fragment_msg with custom inflated indicators. It then
 * fills those containers with FragmentNotific and FragmentMsg in a single fragment transaction.
 * The header fields are filled by the companion view binding, and initViews styles the header and
 * routes back-button clicks to onClick, which closes the activity.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;

public class MsgNotification extends BaseActivity  implements View.OnClickListener{

    @BindView(R.id.back_layout)
    LinearLayout backLayout;
    @BindView(R.id.head_logo)
    ImageView headLogo;
    @BindView(R.id.head_tx)
    TextView headTx;
    View notificIndicator;
    TabHost tabHost;
    View msgIndicator;
    @Override
    protected void initViews() {
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        headLogo.setVisibility(View.GONE);
        headTx.setVisibility(View.VISIBLE);
        headTx.setText("消息与通知");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tabHost = findViewById(R.id.drive_stat_tab_host);
        // setup() must be called before any tab is added when the TabHost is looked up by id
        // rather than provided by a TabActivity.
        tabHost.setup();
        notificIndicator= LayoutInflater.from(this).inflate(R.layout.item_notific,null);
        msgIndicator=LayoutInflater.from(this).inflate(R.layout.item_msg,null);
        TabHost.TabSpec notificSpec = tabHost.newTabSpec("notific");
        notificSpec.setContent(R.id.fragment_notific);
        notificSpec.setIndicator(notificIndicator);
        tabHost.addTab(notificSpec);
        TabHost.TabSpec msgSpec = tabHost.newTabSpec("msg");
        msgSpec.setContent(R.id.fragment_msg);
        msgSpec.setIndicator(msgIndicator);
        tabHost.addTab(msgSpec);
        tabHost.setCurrentTab(0);
        FragmentManager fragmentManager=getSupportFragmentManager();
        FragmentTransaction ft=fragmentManager.beginTransaction();
        // Both replacements go into one transaction, so each tab's container receives its fragment
        // in the same commit; tab 0 is already selected at this point.
        ft.replace(R.id.fragment_notific,new FragmentNotific());
        ft.replace(R.id.fragment_msg,new FragmentMsg());
        ft.commit();


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msgnotific;
    }

    public static void start(Context context){
        context.startActivity(new Intent(context,MsgNotification.class));
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is registered with this listener, so any other id falls through
        // with no action.
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
