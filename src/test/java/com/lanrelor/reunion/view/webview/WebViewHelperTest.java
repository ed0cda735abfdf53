/*
 * Exercises WebViewHelper under Robolectric with a bare Activity as the game. Each openWebView
 * call is checked through the intent it starts, and the test then builds the page activity from
 * that intent itself, because Robolectric only records started activities. The listener appends
 * callbacks to calls in the order they arrive. setUp must run first, since view ids are looked up
 * by name under the package it sets.
 */
package com.lanrelor.reunion.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.SdkConfigLoader;
import com.lanrelor.reunion.utils.ButtonUtils;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** ReunionSDK.openWebView -> WebViewHelper -> BaseWebViewLand/Port (WebViewActivity) and the privacy links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewHelperTest {
    private Activity game;
    /**
     * Holds "success", "failed", or the onBack extras object itself (null included), in arrival
     * order, so assertSame can check identity; JUnit makes a new instance per test, so it starts
     * empty each time.
     */
    private final List<Object> calls = new ArrayList<>();
    private final ReunionWebViewListener listener = new ReunionWebViewListener() {
        @Override public void onSuccess() { calls.add("success"); }
        @Override public void onFailed(String msg) { calls.add("failed"); }
        @Override public void onBack(JSONObject extras) { calls.add(extras); }
    };

    @Before
    public void setUp() {
        RViewHelper.setPackageName("com.cx.bokesdk");
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfoHelper.initAppInfo(game, SdkConfigLoader.loadSdkConfig(game));
    }

    @Test
    public void openWebViewShowsThePageAndBackReportsTheExtras() throws Exception {
        JSONObject extras = new JSONObject().put("from", "notice");
        WebViewHelper.openWebView(game, "http://127.0.0.1:18080/h5/notice.html", listener, Orientation.PORT.getOrientation(), extras);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BaseWebViewPort.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/notice.html", intent.getStringExtra("webViewUrl"));
        // The default given is the opposite of the expected value, so a missing extra fails the
        // check rather than passing by default.
        assertTrue(intent.getBooleanExtra("webViewEnableJs", false));
        assertFalse(intent.getBooleanExtra("webViewHideToolBar", true));

        // setup() takes the page through to resumed, by which point the WebView must already have
        // loaded the URL from the intent.
        BaseWebViewPort page = Robolectric.buildActivity(BaseWebViewPort.class, intent).setup().get();
        WebView webView = page.findViewById(RViewHelper.getViewIdByName("rn_custom_wView"));
        assertEquals("http://127.0.0.1:18080/h5/notice.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        ButtonUtils.isFastDoubleClick(0); // the tap before was another view: this one is never a double tap
        page.findViewById(RViewHelper.getViewIdByName("rn_custom_btn_back")).performClick();
        assertTrue(page.isFinishing());
        // Exactly two entries, success then the extras, so no further callback such as onFailed
        // may fire on the way out.
        assertEquals(2, calls.size());
        assertEquals("success", calls.get(0));
        assertSame(extras, calls.get(1));
    }

    @Test
    public void landscapeOpensTheLandPageAndThePageCanCloseItselfFromJs() {
        WebViewHelper.openWebView(game, "http://127.0.0.1:18080/h5/a.html", listener, Orientation.LAND.getOrientation(), null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(BaseWebViewLand.class.getName(), intent.getComponent().getClassName());
        BaseWebViewLand page = Robolectric.buildActivity(BaseWebViewLand.class, intent).setup().get();
        // Calls the JS bridge's close entry straight from Java, with the land page as its host.
        new com.lanrelor.reunion.webview.WebViewJsBridge(page).closeWebView();
        // Runs whatever closeWebView posted to the main looper; the checks below hold only after
        // that.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(2, calls.size());
        // Null because openWebView was given null extras; onBack still fires, with null.
        assertNull(calls.get(1));
    }

    @Test
    public void privacyLinkOpensItsPageWithoutTheLastPagesListener() {
        WebViewHelper.openWebView(game, "http://127.0.0.1:18080/h5/a.html", listener, Orientation.PORT.getOrientation(), null);
        shadowOf(game).getNextStartedActivity();
        TextView tips = new TextView(game);
        // The HTML holds one anchor, so the text gets exactly one ClickableSpan, taken at index 0
        // below.
        WebViewHelper.renderHtmlLinks(game, tips, "阅读<a href='http://127.0.0.1:18080/h5/policy.html'>《隐私政策》</a>", "rn_blue_34", false);
        Spanned text = (Spanned) tips.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tips);

        Intent intent = shadowOf(game).getNextStartedActivity();
        // The link opens the land page even though the last page opened was portrait.
        assertEquals(BaseWebViewLand.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/h5/policy.html", intent.getStringExtra("webViewUrl"));
        // Default true, so the link must set JS off explicitly for this to pass.
        assertFalse(intent.getBooleanExtra("webViewEnableJs", true));
        // calls holds only what the earlier open produced: following the link reports nothing to
        // that listener, and the helper's stored listener is now null.
        assertEquals(1, calls.size());
        assertNull(WebViewHelper.getWebViewListener());
    }
}
