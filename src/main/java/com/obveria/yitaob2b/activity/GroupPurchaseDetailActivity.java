/*
 * Shows a group-purchase web page from the "url" intent extra in a WebView and lets that page's
 * script open native screens through an object registered under the name "android". onCreate reads
 * the URL first. initView then finds the WebView, and initInfo configures caching, JavaScript and
 * both clients before loading the page, so initView must run before initInfo. Script alerts become
 * native dialogs, console output goes to the log tag "wvlog", and a failed load swaps in a bundled
 * error page.
 */
package com.obveria.yitaob2b.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.yitaob2b.R;
import com.obveria.yitaob2b.base.BaseActivity;

/**
 * 团购详情
 */
public class GroupPurchaseDetailActivity extends BaseActivity {
	/** 上下文 */
	private Context context = this;
	/** webView控件 */
	private WebView activity_webview;
	/** 链接 */
	private String url;
	/** 设置 */
	private WebSettings webSettings;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_group_purchase_detail);

		// Stored in a field because initInfo passes it to loadUrl later in this method.
		url = getIntent().getStringExtra("url");

		this.initView();
		this.initInfo();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		this.activity_webview = (WebView) findViewById(R.id.activity_webview);
	}
	/**
	 * 初始化渲染数据
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo() {	
		this.bindExit();
		this.setHeadName("团购");
		
		webSettings = activity_webview.getSettings();
		webSettings.setAppCacheEnabled(true);// 开启h5 cache
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		// 50 * 1024 * 1024 = 52,428,800 bytes for the HTML5 application cache.
		webSettings.setAppCacheMaxSize(50 * 1024 * 1024);// 50MB
		// getDir creates the app-private "cache" directory if it does not exist, so the path
		// handed to setAppCachePath is always present.
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true); // 设置加载图片
		webSettings.setBuiltInZoomControls(false);
		activity_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		activity_webview.setWebViewClient(new WebClient());
		activity_webview.setWebChromeClient(new WebChromeClient() {	
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// The context field holds this activity, so the dialog is attached to this
				// screen's window.
				AlertDialog.Builder builder=new AlertDialog.Builder(GroupPurchaseDetailActivity.this.context);
				builder.setMessage(message).setNeutralButton("确定", new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();						
					}
				}).show();
				// Cancelling the result at once lets the page script continue without waiting for
				// the button; returning true stops the WebView from showing its own alert as well.
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage cm) {
				Log.d("wvlog", cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId());
				// Returning true marks the message as handled after it has been logged with its
				// line and source.
				return true;
			}
		});
		activity_webview.loadUrl(url);
		// Page script reaches the methods below as window.android.openSubmitOrder, openLogin and
		// openGoods.
		activity_webview.addJavascriptInterface(new androidinterface(), "android");
	}
	
	class androidinterface{
		@JavascriptInterface
		public void openSubmitOrder(String total_money,String goods_id,String is_group){	
			System.out.println("总金额:"+total_money);
			System.out.println("商品id:"+goods_id);
			System.out.println("是否是团购"+is_group);

			Intent intent=new Intent(context, SubmitOrderGroupActivity.class);
			intent.putExtra("total_money", total_money);
			intent.putExtra("goods_id", goods_id);
			intent.putExtra("is_group", is_group);
			// "type1" is always "2" when the submit-order screen is opened from here.
			intent.putExtra("type1", "2");
			startActivity(intent);
		}
		
		@JavascriptInterface
		public void openLogin(){	
			Intent intent=new Intent(GroupPurchaseDetailActivity.this,LoginActivity.class);
			startActivity(intent);	
			ToastUtil.Show(GroupPurchaseDetailActivity.this, "请登录后操作");
		}
		
		@JavascriptInterface
		public void openGoods(String title,String message_url,String img){		
			Intent intentDetail = new Intent(GroupPurchaseDetailActivity.this,
					GoodsDetailsWebActivity.class);
			intentDetail.putExtra("title",title);
			intentDetail.putExtra("message_url", message_url);
			intentDetail.putExtra("img",img);
			// The same title is sent under both "title" and "name".
			intentDetail.putExtra("name", title);
			startActivity(intentDetail);	
		}		
	}	

	/**
	 * Hands the key and listener to the shared BaseAction instance with the data form fixed to
	 * DataFormType.HTTP; the result reaches the caller only through lis.
	 */
	public void postUrl(String key,
			OnGetRequestUrl lis) {
		BaseAction.getInstance().getRequestUrl(this, key,
				DataFormType.HTTP, null, lis);
	}

	/**
	 * Empty hook, called from WebClient.onPageFinished after every page load.
	 */
	public void goneProgress() {
	}

	
	public class WebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			goneProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Loads the bundled asset error.html into the same view, so the failing page is
			// replaced rather than left blank.
			view.loadUrl("file:///android_asset/error.html");
			Log.e("wvlog", "customwebActivity的url错误==errorCode=" + errorCode + " \ndescription=" + description
					+ " \nfailingUrl=" + failingUrl);
		}
	}
	@Override
	public void onDestroy() {
		if (activity_webview != null) {
			activity_webview.destroy();
			super.onDestroy();
		}
	}
	
	
	
	
}
