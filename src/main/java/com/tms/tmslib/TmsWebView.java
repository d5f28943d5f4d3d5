/*
 * Configures a WebView for the H5 page. It turns JavaScript and DOM storage on, turns zoom, file
 * access and password saving off, and removes several named built-in JavaScript interfaces. Its
 * client keeps http, https and ftp links inside the view. Any other scheme goes to the system as
 * an ACTION_VIEW intent started from the stored context.
 */
package com.tms.tmslib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;

@SuppressLint("SetJavaScriptEnabled")
public class TmsWebView extends WebView {
	/**
	 * Context that launches intents for non-web links; an Activity context avoids the need for the
	 * new-task flag.
	 */
	Context context = null;

	public TmsWebView(Context context, Handler aHandler) {
		this(context, aHandler, -1);
	}

	public void setScalesPageToFit(boolean scale) {
		getSettings().setSupportZoom(scale);

	}

	@SuppressLint("JavascriptInterface")
	public TmsWebView(Context context, Handler aHandler, int jsscheme) {
		super(context);
		this.context = context;
		// 获得webview的焦点
		this.setFocusable(true);
		// 获得触屏模式焦点
		this.setFocusableInTouchMode(true);
		getSettings().setSupportZoom(false);
		getSettings().setDomStorageEnabled(true);
		// 开启js
		getSettings().setJavaScriptEnabled(true);

		try {
			// Looked up by reflection, so where the method is absent the call is skipped with only
			// a debug note.
			Method method = this.getClass().getMethod("removeJavascriptInterface", String.class);
			method.invoke(this, "searchBoxJavaBridge_");
		} catch (Exception e) {
			TmsLogUtil.d("This API level do not support `removeJavascriptInterface`");
		}
		try {
			getSettings().setAllowFileAccess(false);
		} catch (Exception e) {
		}
		try {
			getSettings().setSavePassword(false);
		} catch (Exception e) {
		}
		try {
			this.removeJavascriptInterface("searchBoxJavaBridge_");
			this.removeJavascriptInterface("accessibility");
			this.removeJavascriptInterface("accessibilityTraversal");
		} catch (Exception e) {
		}
		// Field initializers run before the rest of the constructor body, so webClient is already
		// built here.
		this.setWebViewClient(webClient);
		this.setWebChromeClient(new WebChromeClient());
	}

	public void setJavascriptInterfaceScheme(String scheme) {

	}

	/**
	 * 在Webview里可以直接打开第三方应用的代码--- 重写shouldOverrideUrlLoading (方法)
	 */
	private WebViewClient webClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
			TmsLogUtil.i("tmsWebview.onPageFinished");
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			TmsLogUtil.i("tmsWebview.onPageStarted");
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				TmsLogUtil.i("shouldOverrideUrlLoading-", url);
				// startsWith("ftp") matches any scheme that begins with those letters, such as
				// ftps.
				if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("ftp")) {
					// Loading into the same view and returning true keeps navigation inside the
					// app.
					view.loadUrl(url);
					return true;
				} else {
					// Otherwise allow the OS to handle it
					TmsLogUtil.i("shouldOverrideUrlLoading startActivity-", url);
					// A tel: or market: link opens the matching app; if no app handles it,
					// startActivity throws and false is returned, so the WebView handles the link
					// itself.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(intent);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	};
}
