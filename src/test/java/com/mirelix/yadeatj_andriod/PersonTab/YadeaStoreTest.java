/*
 * Checks that the store and brand web screens show their titles and load their fixed addresses.
 * The store screen is reached from the about screen's link by replaying the intent that link
 * started. loaded reads the last URL the WebView's shadow recorded.
 */
package com.mirelix.yadeatj_andriod.PersonTab;

import static com.mirelix.yadeatj_andriod.PersonTab.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.mirelix.yadeatj_andriod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YadeaStoreTest {

    static String loaded(Activity page, int web) {
        return shadowOf((WebView) page.findViewById(web)).getLastLoadedUrl();
    }

    @Test
    public void webScreensLoadTheirPage() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        click(about, R.id.yade_web);
        // No login or backend is involved; both pages load fixed addresses.
        YadeaStore shop = Robolectric.buildActivity(YadeaStore.class, shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals("官方商城", text(shop, R.id.head_tx));
        assertEquals("http://www.shop.example", loaded(shop, R.id.yadea_store));

        YadeaMainWeb brand = Robolectric.setupActivity(YadeaMainWeb.class);
        assertEquals("品牌官网", text(brand, R.id.head_tx));
        assertEquals("http://www.brand.example", loaded(brand, R.id.yadea_mainweb));
    }
}
