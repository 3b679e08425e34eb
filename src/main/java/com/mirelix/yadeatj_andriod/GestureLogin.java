package com.mirelix.yadeatj_andriod;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.PersonTab.GestureProofActivity;
import com.mirelix.yadeatj_andriod.RestBackBean.LoginBackBean;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.takwolf.android.lock9.Lock9View;

/**
 * The gesture lock screen: the drawn pattern must match the stored "loginPass". Shown over the
 * main screen on return, or in its place after it finished on idle.
 */
public class GestureLogin extends BaseActivity {

    private TextView hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gesturelogin;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        hintText = findView(R.id.lockMsg);
    }

    @Override
    protected void initViews() {
        Lock9View lockView = findView(R.id.lock_9_view);
        lockView.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String pattern) {
                if (pattern.equals(SharedPrefsUtil.getString("loginPass", null))) {
                    // After the idle timer the main screen has finished: start it again.
                    if (isTaskRoot()) {
                        MainActivity.start(GestureLogin.this);
                    }
                    finish();
                } else {
                    hintText.setText("手势密码错误，请重新绘制");
                }
            }
        });
        findView(R.id.forget_gesture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginBackBean login = (LoginBackBean) SharedPrefsUtil.getObject("loginBackBean");
                startActivity(new Intent(GestureLogin.this, GestureProofActivity.class).putExtra("UserMsg", login));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
