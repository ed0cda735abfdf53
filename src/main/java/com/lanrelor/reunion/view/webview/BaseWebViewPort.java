package com.lanrelor.reunion.view.webview;

import com.lanrelor.reunion.webview.WebViewActivity;

/** The web page in portrait; the orientation is set by its manifest entry. */
public class BaseWebViewPort extends WebViewActivity {
}
