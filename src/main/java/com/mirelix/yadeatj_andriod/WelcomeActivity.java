/*
 * Picks the first real screen after a pause. initData either runs the next step at once, when a
 * login screen was just shown, or starts an asynchronous background-picture request and schedules
 * the same step two seconds later. That step reads AppConstants.logoutFlag and the saved login
 * object, opens the main or the login screen, then finishes this one. Both paths share the handler
 * and its runnable, and onDestroy removes whatever is still pending.
 */
package com.mirelix.yadeatj_andriod;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.RestBackBean.WelcomeBackBean;
import com.mirelix.yadeatj_andriod.http.AppConstants;
import com.mirelix.yadeatj_andriod.http.RestClient;
import com.mirelix.yadeatj_andriod.login_register.LoginActivity;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher: shows the welcome picture, then the main screen when a login is saved, else the
 * login screen. Coming from a login it goes straight on to the main screen.
 */
public class WelcomeActivity extends BaseActivity {

    private static final long SHOW_MS = 2000;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Both conditions are needed: a saved login after a logout still leads to the login
            // screen.
            if (!AppConstants.logoutFlag && SharedPrefsUtil.getObject("loginBackBean") != null) {
                SharedPrefsUtil.setBoolean("isIntoLogin", true);
                MainActivity.start(WelcomeActivity.this);
            } else {
                LoginActivity.start(WelcomeActivity.this);
            }
            finish();
        }
    };

    public static void start(Context context) {
        context.startActivity(new Intent(context, WelcomeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (AppConstants.isLoginShown) {
            // Clearing both flags keeps the next launch on the normal path, and lets next pick the
            // main screen when a login is saved.
            AppConstants.isLoginShown = false;
            AppConstants.logoutFlag = false;
            handler.post(next);
            return;
        }
        final ImageView background = (ImageView) findViewById(R.id.welcome_bg);
        RestClient.getApi().getWelcomeBg(new Callback<WelcomeBackBean>() {
            @Override
            public void success(WelcomeBackBean bean, Response response) {
                // The picture is applied only for error code "0", with data present, while the
                // screen is not finishing. A failed request keeps the layout's own background, and
                // the timer runs either way.
                if ("0".equals(bean.getErrorCode()) && bean.getData() != null && !isFinishing()) {
                    Glide.with(WelcomeActivity.this).load(bean.getData().getUrl()).into(background);
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        handler.postDelayed(next, SHOW_MS);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void onDestroy() {
        // Without this, leaving within the two seconds would still open the next screen after this
        // one is gone.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
