package com.lanrelor.publisher.account.view.webview;

/**
 * 内嵌网页（竖屏），方向由清单指定
 */
public class BaseWebViewPort extends BaseWebView {
}
