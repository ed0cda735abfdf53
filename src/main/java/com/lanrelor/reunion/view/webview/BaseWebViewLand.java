package com.lanrelor.reunion.view.webview;

import com.lanrelor.reunion.webview.WebViewActivity;

/** The web page in landscape; the orientation is set by its manifest entry. */
public class BaseWebViewLand extends WebViewActivity {
}
