/*
 * Tests the web page layer that carries messages between a page and the game. TmsH5 puts a WebView
 * into the host's window and registers a JavaScript bridge named tmsSdk. A call to postMsgToJava
 * reaches the game's handler as a Message whose what is the code and whose data is under MSG_DATA.
 * Messages to the page are loaded as javascript:cc.tmsMsg('…') URLs, which the shadow records as
 * the last loaded URL. The other cases cover HomeFl's static home button, TmsLogUtil.Trace, link
 * handling in TmsWebView and WViewActivity.
 */
package com.tms.tmslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.mizhong.tmslib.R;
import com.pp.sdk.example.HostTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;

public class TmsH5Test extends HostTest {
    private static final String PAGE = "https://h5.site.example/tms/game/index.html";

    /**
     * Searches the tree depth-first in child order and returns the first WebView it finds, or null
     * if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String lastUrl(WebView webView) {
        // The shadow keeps the last URL given to loadUrl, so javascript: calls to the page show up
        // here as well.
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pageLoadsAndTalksWithTheGame() throws Exception {
        startHost(false);
        Recorder game = new Recorder();
        TmsH5 h5 = new TmsH5(host, game);
        // Before any page is started, the back key is not taken.
        assertFalse(h5.sendKeyBackEvent());
        h5.startPage(PAGE);
        WebView webView = findWebView(host.getWindow().getDecorView());
        assertEquals(PAGE, lastUrl(webView));

        // The shadow returns the object that was registered with addJavascriptInterface under this
        // name.
        Object bridge = shadowOf(webView).getJavascriptInterface("tmsSdk");
        Method post = bridge.getClass().getMethod("postMsgToJava", int.class, String.class);
        // setAccessible lets reflection call the method even when the bridge's class is not
        // public.
        post.setAccessible(true);
        // The bridge returns 1 at once, but the game only sees the message after the looper has
        // run.
        assertEquals(1, post.invoke(bridge, 10, "video"));
        idle(10);
        assertEquals(10, game.messages.get(0).what);
        assertEquals("video", game.messages.get(0).getData().getString(TmsConstant.MSG_DATA));

        // Once a page is up, back is taken and passed to the page as code 0.
        assertTrue(h5.sendKeyBackEvent());
        assertEquals("javascript:cc.tmsMsg('0')", lastUrl(webView));
        // M_REQUEST_AD_VIDIO sends code 10, the same code the page sent to the game above.
        h5.postMsg(TmsConstant.MSG_CODE.M_REQUEST_AD_VIDIO);
        assertEquals("javascript:cc.tmsMsg('10')", lastUrl(webView));
        h5.postMsgStr("coins=5");
        assertEquals("javascript:cc.tmsMsg('coins=5')", lastUrl(webView));

        // Destroying removes the WebView from its parent, so a second search of the window finds
        // none.
        h5.destoryAll();
        assertNull(webView.getParent());
        assertNull(findWebView(host.getWindow().getDecorView()));
        assertFalse(h5.isPageValid());
    }

    @Test
    public void homeButtonHidesAndAsksToClose() {
        startHost(false);
        Recorder game = new Recorder();
        // Built with null and false, TmsH5 shows the home layout and loads no page.
        new TmsH5(host, game, null, false);
        assertEquals(View.VISIBLE, HomeFl.homeLayout.getVisibility());
        // A click on the layout's first child hides it and sends M_REQUEST_COLSE to the game.
        HomeFl.homeLayout.getChildAt(0).performClick();
        idle(10);
        assertEquals(View.GONE, HomeFl.homeLayout.getVisibility());
        assertEquals(TmsConstant.MSG_CODE.M_REQUEST_COLSE.getValue(), game.messages.get(0).what);
    }

    @Test
    public void homeButtonFollowsARecreatedGameAndItsNewHandler() {
        startHost(false);
        Recorder old = new Recorder();
        new TmsH5(host, old, null, false);
        Activity recreated = controller.recreate().get();
        Recorder game = new Recorder();
        new TmsH5(recreated, game, null, false);
        assertSame(recreated, HomeFl.homeLayout.getContext());
        HomeFl.homeLayout.getChildAt(0).performClick();
        idle(10);
        assertEquals(TmsConstant.MSG_CODE.M_REQUEST_COLSE.getValue(), game.messages.get(0).what);
        assertTrue(old.messages.isEmpty());
    }

    @Test
    public void traceLogsAnExceptionWithoutMessage() {
        ShadowLog.clear();
        // An exception with a null message is logged as an empty string.
        TmsLogUtil.Trace(new NullPointerException());
        assertEquals("", ShadowLog.getLogsForTag(TmsLogUtil.LOG_TAG).get(0).msg);
    }

    @Test
    public void linksOutsideTheWebOpenAnApp() {
        startHost(false);
        TmsWebView webView = new TmsWebView(host, null);
        // A URL with a non-web scheme is passed to an ACTION_VIEW intent and marked as handled; a
        // web URL is also marked as handled, but loads in the same view and starts no activity.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("weixin://dl/business", intent.getDataString());

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGE));
        assertEquals(PAGE, lastUrl(webView));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    private static Activity openWebActivity(String url) {
        // The page URL travels as the MSG_DATA extra, and setup() runs the activity through
        // create, start and resume.
        Intent intent = new Intent().putExtra(TmsConstant.MSG_DATA, url);
        return Robolectric.buildActivity(WViewActivity.class, intent).setup().get();
    }

    @Test
    public void webActivityShowsItsPageEachTimeItOpens() {
        startHost(false);
        Activity first = openWebActivity(PAGE);
        assertEquals(PAGE, lastUrl(findWebView(first.getWindow().getDecorView())));
        first.findViewById(R.id.btnhome).performClick();
        assertTrue(first.isFinishing());

        String second = "https://h5.site.example/tms/other/index.html";
        // A second activity opened after the first one finished must load its own URL and not the
        // first one's.
        Activity next = openWebActivity(second);
        WebView webView = findWebView(next.getWindow().getDecorView());
        assertNotNull(webView);
        assertEquals(second, lastUrl(webView));
        // Back finishes the activity.
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }
}
