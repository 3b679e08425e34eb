/*
 * Lets the user switch gesture-password protection on or off and open GesturePwdActivity to set
 * the pattern. The on/off flag "isOpenGesture" and the saved pattern "loginPass" are kept in
 * SharedPrefsUtil. initData finds the views and registers the switch listener, initViews sets the
 * switch from the flag, and onResume reconciles the switch with both values. Each change of the
 * switch writes the flag and shows or hides the setting row.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

public class GestureMsgActivity extends BaseActivity {
    RelativeLayout gestureLayout;
    TextView gestureStateText;
    Switch stateSwitch;
    LinearLayout backLayout;
    TextView titleText;
    ImageView headLogo;
    /**
     * Holds the last "loginPass" value read by the switch listener. It is used only to decide
     * whether the pattern still has to be set.
     */
    private String loginPass=null;
    /**
     * Uses stateSwitch, titleText and gestureLayout, which are assigned in initData. It needs
     * initData to have run first.
     */
    @Override
    protected void initViews() {
        boolean isOpenGesture=SharedPrefsUtil.getBoolean("isOpenGesture",false);
        // Switch calls its listener only when the checked state changes. A saved true therefore
        // runs the listener here, which rewrites the flag and shows the row.
        stateSwitch.setChecked(isOpenGesture);
        titleText.setText("手势密码");
        gestureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GestureMsgActivity.this,GesturePwdActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Finds every view, hides the logo, turns the header's back area into a close button and
     * registers the switch listener.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        gestureLayout=findView(R.id.set_gesturemsg);
        titleText=findView(R.id.head_tx);
        gestureStateText=findView(R.id.gesture_state);
        stateSwitch=findView(R.id.state_switch);
        backLayout=findView(R.id.back_layout);
        headLogo=findView(R.id.head_logo);
        headLogo.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        stateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching on saves the flag at once, before any pattern exists. onResume later
                // turns it off again if no pattern was saved.
                if(isChecked){
                    SharedPrefsUtil.setBoolean("isOpenGesture",true);
                    gestureStateText.setText("开启密码设定");
                    gestureLayout.setVisibility(View.VISIBLE);
                    loginPass=SharedPrefsUtil.getString("loginPass",null);
                    // With no saved pattern, switching on goes straight to GesturePwdActivity.
                    if(loginPass==null){
                        //跳转设置
                        Intent intent=new Intent(GestureMsgActivity.this,GesturePwdActivity.class);
                        startActivity(intent);
                    }

                }else{
                    SharedPrefsUtil.setBoolean("isOpenGesture",false);
                    gestureStateText.setText("关闭密码设定");
                    gestureLayout.setVisibility(View.GONE);
                }
            }
        });
        gestureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(GestureMsgActivity.this,GesturePwdActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gesturemsg;
    }

    /**
     * The switch stays on only if both the flag and a pattern are saved. For example, a flag of
     * true with no "loginPass" unchecks the switch, and its listener then writes false and hides
     * the row.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isOpenGesture=SharedPrefsUtil.getBoolean("isOpenGesture",false);
        String pass=SharedPrefsUtil.getString("loginPass",null);
        if(isOpenGesture&&pass!=null){
            stateSwitch.setChecked(true);
        }else{
            stateSwitch.setChecked(false);
        }
    }
    
}
