/*
 * Checks the splash screen in its three modes. Started from a consented host's own intent, it
 * shows an ad in its container and finishes once the ad is dismissed. Started with no intent, it
 * shows the company's placeholder image and finishes about five seconds later. With the
 * load_ad_only extra, it only reports the load and waits for the display button.
 */
package com.pp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pp.sdk.example.HostTest;
import com.pp.sdk.u.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends HostTest {

    /**
     * The host starts the splash after a short delay, so idling 80 ms makes its intent available.
     */
    private Intent splashIntent() {
        startHost(true);
        idle(80);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void adShowsAndTheScreenFinishesWhenItIsDismissed() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent()).setup().get();
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutAdTheScreenWaitsFiveSecondsAndHolderFollowsCompany() {
        // Indexed by COMP_TYPE: companies 0, 1 and 2 each get their own holder drawable.
        int[] holders = {R.drawable.splash_touchtech, R.drawable.splash_mizhong, R.drawable.splash_songbei};
        for (int comp = 0; comp < holders.length; comp++) {
            PrivActivity.COMP_TYPE = comp;
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            ImageView holder = splash.findViewById(R.id.splash_holder);
            assertEquals(holders[comp], shadowOf(holder.getDrawable()).getCreatedFromResId());
            // 4900 ms is still short of the five-second wait and 5100 ms is past it, which
            // brackets the finish.
            idle(4900);
            assertFalse(splash.isFinishing());
            idle(200);
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void loadAdOnlyShowsStatusAndDisplaysOnClick() {
        Intent intent = splashIntent().putExtra("load_ad_only", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        View layout = splash.findViewById(R.id.splash_load_ad_only);
        assertEquals(View.VISIBLE, layout.getVisibility());
        String status = ((TextView) splash.findViewById(R.id.splash_load_ad_status)).getText().toString();
        assertTrue(status, status.startsWith("加载成功"));
        View display = splash.findViewById(R.id.splash_load_ad_display);
        assertTrue(display.isEnabled());
        assertFalse(splash.isFinishing());

        // Displaying hides the status layout and adds the ad view, and then the screen finishes as
        // in the first test.
        display.performClick();
        assertEquals(View.GONE, layout.getVisibility());
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        assertTrue(splash.isFinishing());
    }
}
