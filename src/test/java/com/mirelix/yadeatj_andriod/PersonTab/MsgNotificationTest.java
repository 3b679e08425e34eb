/*
 * Tests the alarm and message lists of the notifications screen: the first page, loading the next
 * page at the list's end, and pull-to-refresh back to one page. It also tests the empty views for
 * an account without a vehicle. rowsAfter runs a gesture and waits for the adapter to report a
 * change, then returns the item count. This lets each gesture be checked by how many rows it
 * leaves.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.mirelix.yadeatj_andriod.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MsgNotificationTest {

    @Before
    public void seed() {
        // Each test starts from the backend's seeded data.
        backend.reset();
    }

    /** Pulls the list down from its top. */
    static void pullDown(LRecyclerView list) {
        list.scrollToPosition(0);
        // Waits for the scroll to be laid out, so the touch starts from the list's top.
        until(() -> !list.isLayoutRequested());
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A DOWN at y 10 and an UP at y 600 within 100 ms form the downward pull the list treats
        // as refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    /** A short list scrolled to its last row, where the next page is asked for. */
    static void scrollToEnd(LRecyclerView list) {
        // Shrinking the list to 10 pixels brings the last row into view, where the list asks for
        // the next page.
        list.getLayoutParams().height = 10;
        list.requestLayout();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        until(() -> !list.isLayoutRequested());
        // The idle scroll state is passed in directly because no real fling ends the scroll in the
        // test.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Does the gesture, waits for the page it asks for and gives the rows shown then. */
    static int rowsAfter(LRecyclerView list, Runnable gesture) {
        // A one-element array lets the anonymous observer change the count the lambda below reads.
        int[] changes = {0};
        RecyclerView.AdapterDataObserver counter = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        list.getAdapter().registerAdapterDataObserver(counter);
        gesture.run();
        // Waits for at least one full-data change notification, taken to mean the requested page
        // has been applied.
        until(() -> changes[0] > 0);
        list.getAdapter().unregisterAdapterDataObserver(counter);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void showsAlarmsAndMessagesWithRefreshAndNextPage() {
        signIn("13800000001", "123456", "SN0001", null);
        // Twenty older notices give enough rows for a second page: ten rows at first, twenty after
        // the next page, and back to ten after a refresh.
        backend.addOlderNotices("SN0001", "1001", 20);
        MsgNotification a = Robolectric.setupActivity(MsgNotification.class);
        LRecyclerView alarms = a.findViewById(R.id.notific_view);
        until(() -> alarms.getAdapter().getItemCount() == 10);
        View first = alarms.getLayoutManager().findViewByPosition(0);
        assertEquals("电池已充满", ((TextView) first.findViewById(R.id.item_notific_msg)).getText().toString());
        // The first alarm's icon must come from the power_fill resource.
        assertEquals(R.mipmap.power_fill, shadowOf(((ImageView) first.findViewById(R.id.item_notific_img)).getDrawable()).getCreatedFromResId());
        assertEquals(20, rowsAfter(alarms, () -> scrollToEnd(alarms)));
        assertEquals(10, rowsAfter(alarms, () -> pullDown(alarms)));
        assertEquals(20, rowsAfter(alarms, () -> scrollToEnd(alarms)));

        ((TabHost) a.findViewById(R.id.drive_stat_tab_host)).setCurrentTab(1);
        LRecyclerView messages = a.findViewById(R.id.allmsg_view);
        until(() -> messages.getAdapter().getItemCount() == 10);
        assertEquals(20, rowsAfter(messages, () -> scrollToEnd(messages)));
        assertEquals(10, rowsAfter(messages, () -> pullDown(messages)));
        assertEquals(20, rowsAfter(messages, () -> scrollToEnd(messages)));
    }

    @Test
    public void showsEmptyViewsWithoutVehicleOrMessages() {
        signIn("13800000003", "123456", null, null);
        MsgNotification a = Robolectric.setupActivity(MsgNotification.class);
        // With no vehicle bound, the toast is shown during setup, before any wait.
        assertEquals("请先绑定车辆", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_msg).getVisibility());
        ((TabHost) a.findViewById(R.id.drive_stat_tab_host)).setCurrentTab(1);
        // The messages tab's empty view is waited for because it appears only after that list has
        // loaded.
        until(() -> a.findViewById(R.id.no_allmsg).getVisibility() == View.VISIBLE);
    }
}
