/*
 * Lets the user set a gesture unlock pattern by drawing it twice on a Lock9View. The first drawing
 * is held in memory and the second must match it. A match saves the pattern to shared preferences
 * under "loginPass" and closes the screen. initData looks up the views and wires the header's back
 * button, and initViews attaches the drawing callback. That callback reads lockView, hintText and
 * rootLayout, so initData must have run before initViews. The step and firstPattern fields carry
 * state between the two drawings.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;
import com.mirelix.yadeatj_andriod.Base.BaseActivity;
import com.mirelix.yadeatj_andriod.MainActivity;
import com.mirelix.yadeatj_andriod.R;
import com.mirelix.yadeatj_andriod.utils.AppUtils;
import com.mirelix.yadeatj_andriod.utils.SharedPrefsUtil;
import com.mirelix.yadeatj_andriod.utils.ToastUtil;
import com.takwolf.android.lock9.Lock9View;

public class GesturePwdActivity extends BaseActivity {

    private Lock9View lockView;
    private TextView hintText;
    private LinearLayout backLayout,rootLayout;
    private TextView headTitle;
    private ImageView headLogo;
    /**
     * Which drawing comes next: 1 for the first, 2 for the confirmation. It never moves past 2, so
     * after a mismatch each new drawing is compared against the same firstPattern until one
     * matches.
     */
    private int step=1;
    private String firstPattern;


    @Override
    protected void initViews() {
            lockView.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(final String pattern) {
                    // step 1 records the pattern, step 2 must repeat it
                    if (step==1){
                        firstPattern=pattern;
                        step++;
                        hintText.setText("确认解锁图案");
                    }else if (step==2){
                        if (firstPattern.equals(pattern)){
                            final TSnackbar snackbar = TSnackbar
                                    .make(rootLayout, "手势密码设置成功" , 1000);
                            snackbar.show();
                            // The preference write runs on a separate thread, so it can complete
                            // after finish() below has already closed the activity.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    SharedPrefsUtil.setString("loginPass",pattern);
                                }
                            }).start();
                            hintText.setText("手势密码设置成功");
                            ToastUtil.show("手势密码设置成功");
                            // When the flag is set, MainActivity is launched before this screen
                            // finishes, and the flag is cleared so that later pattern changes
                            // simply close the screen.
                            if (AppUtils.resettingGesture){
                                MainActivity.start(GesturePwdActivity.this);
                                AppUtils.resettingGesture = false;
                            }
                            finish();
                        }else{
                            final TSnackbar snackbar = TSnackbar
                                    .make(rootLayout, "与上一次手势不同，请重新输入" , -1);
                            snackbar.setActionTextColor(Color.WHITE);
                            // Recolors the snackbar message by looking up its text view by id
                            // inside the snackbar's own view.
                            View snackbarView = snackbar.getView();
                            TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
                            textView.setTextColor(Color.WHITE);
                            snackbar.show();
                            com.b.a.e.a().a(hintText).a(500).b(1).c(1).b();
                        }
                    }
                }
            });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        lockView = findView(R.id.lock_9_view);
        hintText = findView(R.id.lockMsg);
        rootLayout = findView(R.id.thislayout);
        backLayout = findView(R.id.back_layout);
        headTitle = findView(R.id.head_tx);
        headTitle.setText("设置手势密码");
        headLogo = findView(R.id.head_logo);
        headLogo.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_gesturepwd;
    }
}
