package com.lanrelor.publisher.account.view.webview;

/**
 * 内嵌网页（横屏），方向由清单指定
 */
public class BaseWebViewLand extends BaseWebView {
}
