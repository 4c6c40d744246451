/*
 * Hosts a WebView for the URL passed under STR_URL_KEY. It intercepts register-back, login and
 * feedback links, leaves this screen and navigates to native pages instead. It injects the version
 * or Alipay account into two bundled asset pages. Failed register or reset-password loads go to
 * the error activity, and a retry there returns the URL to reload.
 */
package com.alibaba.wireless.workbench.myali;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.mro.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.AppUtil;

/**
 * aly我的1688-本地网页
 */
public class MyAliLocalWebViewActivity extends V6BaseTitleActivity {
	/**
	 * Result code returned to the caller when the register-back URL is reached.
	 */
	private static final int REGISTER_RESPONSE = 10022;
	public static final String STR_URL_KEY = "MYALILOCALWEBVIEWACTIVITY_STR_URL_KEY";
	private static final String STR_MYALI_URL = "http://home.m.portal.example/index.htm?tag_skip=tag_skip_my_ali";

	public static final String STR_ALIPAY_KEY = "MY_ALIPAY_ACCOUNT_KEY";

	public static final int URLLOAD_ERROR = 10033;
	private static final int URLLOAD_REQUEST = 10044;

	/**
	 * Extra key under which the failing URL travels to MyAliLocalWebViewErrorActivity and back.
	 */
	public static String FAILURL = "FAIL_URL";
	private WebView webView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mPageIntentUrl = getIntent().getStringExtra(STR_URL_KEY);


		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.v5_myali_webview_layout, null);
		webView = (WebView) ll.findViewById(R.id.v5_myali_web);
		webView.getSettings().setSavePassword(false);
		// The URL comes from the intent and is loaded before the client is set, so the overrides
		// below apply to later navigations.
		webView.loadUrl(mPageIntentUrl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each of the three branches finishes this activity and hands navigation to Nav;
				// returning true stops the WebView from loading the URL itself.
				if (url != null && (url.startsWith("http://m.portal.example/touch/member/back")||url.startsWith("https://m.portal.example/touch/member/back"))){
					// 从webView注册成功的页面回到原生界面
					MyAliLocalWebViewActivity.this.setResult(REGISTER_RESPONSE);
					MyAliLocalWebViewActivity.this.finish();
					//注册成功时，进到“我的”首页
					Nav.from(null).to(Uri.parse(STR_MYALI_URL));
					return true;
				}


				if( url != null && (url.startsWith("http://m.portal.example/page/login.htm") || url.startsWith("https://m.portal.example/page/login.htm"))){
					//拦截登录页url，直接进入“我的”首页
					finish();
					Nav.from(null).to(Uri.parse(STR_MYALI_URL));
					return true;
				}

				if(url != null && (url.startsWith("http://feedback.m.portal.example") || url.startsWith("https://feedback.m.portal.example"))){
					//把http改为https后再跳转
					MyAliLocalWebViewActivity.this.finish();
					if(url.startsWith("http://")){
						url = url.replaceFirst("http://", "https://");
					}
					Nav.from(null).to(Uri.parse(url));
					return true;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {


				//关于我们的页面带参数加载失败时，去掉参数重新加载
				if(failingUrl.contains("?") && failingUrl.startsWith("file:///android_asset/about/page/aboutus.html")){
					// Drops the query and reloads the bare asset page, e.g. aboutus.html?a=1
					// becomes aboutus.html.
					int index = failingUrl.indexOf("?");
					String normalUrl = failingUrl.substring(0,index);
					webview.loadUrl(normalUrl);
				}


				// Only these two http prefixes open the error screen; URLLOAD_REQUEST ties its
				// result back to onActivityResult.
				if (failingUrl != null && (failingUrl.startsWith("http://m.portal.example/touch/member/register/")||failingUrl.startsWith("http://m.portal.example/touch/member/resetPassword"))) {
					Intent intent = new Intent();
					intent.putExtra(FAILURL, failingUrl);
					intent.setClass(MyAliLocalWebViewActivity.this, MyAliLocalWebViewErrorActivity.class);
					MyAliLocalWebViewActivity.this.startActivityForResult(intent, URLLOAD_REQUEST);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The setVersion call only runs on the bare about page, matching the reload above.
				if(!url.contains("?") && url.equals("file:///android_asset/about/page/aboutus.html")){
					String ver = AppUtil.getVersionName();
					view.loadUrl("javascript:setVersion('"+ver+"')");
				}

				if(url != null && url.equals("file:///android_asset/alipay/page/alipay_binded.html")){
					String account = getIntent().getStringExtra(STR_ALIPAY_KEY);
					// 转义后再拼入js字符串
					if (account != null) {
						// Backslashes are escaped before quotes so the added backslashes are not
						// doubled: a'b becomes a\'b inside the single-quoted JS argument.
						account = account.replace("\\", "\\\\").replace("'", "\\'");
					}
					view.loadUrl("javascript:setAccount('"+account+"')");
				}
			}
		});

		// Download links are never fetched; the user only sees a toast.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				if (url != null) {
					Toast.makeText(getBaseContext(), "1688客户端不支持APK下载，如有需要，请用手机浏览器打开相关页面进行操作。", Toast.LENGTH_SHORT).show();//暂不支持下载
				}
			}
		});

		setContentView(ll);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null) {
			// WebView timers are process-wide, so they are resumed here and paused in onDestroy.
			webView.resumeTimers();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history before leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// The error activity returns its own launch intent, so FAIL_URL holds the page to reload.
		if (resultCode == RESULT_OK) {
			String url = intent.getStringExtra(FAILURL);
			webView.loadUrl(url);
		}
	}


	@Override
	protected String getCommonTitle() {
		// A non-empty "title" extra overrides the default title.
		String titleStr = getIntent().getStringExtra("title");
		if (TextUtils.isEmpty(titleStr)) {
			return "关于我们";
		}
		return titleStr;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.pauseTimers();
		}
	}
}
