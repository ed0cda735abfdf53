/*
 * Checks that WebViewHelper.openWebView with these arguments starts BaseWebViewLand, and that the
 * page loads the given URL with JavaScript enabled. It also checks that the page hands phone links
 * to the system, and that its back button calls the listener's onFinish once and finishes the
 * activity. The page is built by hand from the intent that openWebView queued, because Robolectric
 * does not launch it.
 */
package com.lanrelor.publisher.account.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.lanrelor.publisher.core.helper.RViewHelper;
import com.lanrelor.publisher.core.listener.CommonListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, sdk = 35)
public class BaseWebViewTest {

    @Test
    public void landscapePageLoadsTheUrlAndBackTellsTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the by-name view lookups further down.
        RViewHelper.initPackageName(app.getPackageName());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] finished = {0};
        WebViewHelper.openWebView(activity, new CommonListener() {
            @Override
            public void onFinish() {
                finished[0]++;
            }
        }, "http://127.0.0.1/agreement.html", 1, true, false);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(BaseWebViewLand.class.getName(), intent.getComponent().getClassName());
        // Built from the captured intent, so the page receives the extras that openWebView put in
        // it.
        BaseWebView page = Robolectric.buildActivity(BaseWebViewLand.class, intent).setup().get();
        WebView webView = page.findViewById(RViewHelper.getViewIdByName("gpa_web_view_wView"));
        assertEquals("http://127.0.0.1/agreement.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // a phone link goes to the system
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:10086"));
        // Returning true means the WebView does not load the link itself; instead, the page starts
        // an activity whose data is that link.
        assertEquals("tel:10086", shadowOf(page).getNextStartedActivity().getDataString());

        page.findViewById(RViewHelper.getViewIdByName("gpa_web_view_btn_back")).performClick();
        // finished counts calls, so exactly one onFinish is required.
        assertEquals(1, finished[0]);
        assertTrue(page.isFinishing());
    }
}
