/*
 * Tests the SIM card list screen from a reset backend and a login made through Screens.signIn with
 * SN0001 active, waiting on the main looper for the list to fill. It then copies the second row's
 * card number and checks the toast and clipboard. Next it runs a refresh through the layout's own
 * listener. Last, it follows the header's right button into the renewal help page and checks that
 * page's title, hidden right button and loaded URL.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherServiceActivityTest {

    @Test
    public void listsSimCardsCopiesRefreshesAndOpensRenewalHelp() throws Exception {
        backend.reset();
        signIn("13800000001", "123456", "SN0001", null);
        OtherServiceActivity a = Robolectric.setupActivity(OtherServiceActivity.class);
        RecyclerView list = a.findViewById(R.id.other_service_recycle);
        // Both counts must reach 2: the adapter fills once the backend's answer arrives on the
        // main looper, and getChildAt(1) below needs the row laid out as well.
        until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("SN0002", ((TextView) row.findViewById(R.id.vehicele_sn)).getText().toString());
        // The copied value is the card number, not the SN the row shows.
        row.findViewById(R.id.copy_card).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("460040000000002", clip.getPrimaryClip().getItemAt(0).getText().toString());

        SwipeRefreshLayout refresh = a.findViewById(R.id.listRefresh);
        // The pull gesture ends in a spinner animation that Robolectric never draws; its listener is what the pull calls.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        // Setting refreshing first makes the wait below meaningful: it only passes once the
        // listener's reload has turned the spinner off again.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        until(() -> !refresh.isRefreshing());

        click(a, R.id.right_tx);
        // Replaying the started intent builds the help screen that was asked for.
        ManagCarActivity help = Robolectric.buildActivity(ManagCarActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("续费帮助", text(help, R.id.head_tx));
        assertFalse(help.findViewById(R.id.right_tx).isShown());
        assertEquals("http://portal.example/nginx/app/html/simguide.html?appType=0",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
