/*
 * Shows a web page in a WebView, with the title, URL and an optional referer read from intent
 * extras. onCreate runs readIntentExtras, initViews and initWebView in that order, because the
 * views need the title and the WebView needs the URL. HtmlWebViewClient intercepts URLs: one
 * prefix opens an external activity and sets finishOnResume, so the screen closes when the user
 * comes back. URLs with a certain suffix go to handleDownload when a package extra is present.
 * onDestroy hides the WebView and destroys it later on the UI thread.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.network.NetworkUtil;
import cn.pelderix.meetoftuhao.utils.AppInstallUtils;

import frame.analytics.EventTracker;
import frame.storage.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EmbedHtmlActivity extends BaseActivity {
	private TextView titleView;
	private LinearLayout backLayout;
	private WebView webView;

	private String title = null;
	private String url = null;
	private String referer = null;
	/**
	 * Set when a URL is handed to another activity and consumed in onResume, so returning from
	 * that activity closes this screen.
	 */
	private boolean finishOnResume = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yh_setting_userhelp);

		readIntentExtras();
		initViews();
		initWebView();
	}

	private void readIntentExtras() {
		title = getIntent().getStringExtra(StringHelper.lookup(""));
		url = getIntent().getStringExtra(StringHelper.lookup(""));
		referer = getIntent().getStringExtra(StringHelper.lookup(""));
	}

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.setting_userhelp_back_ly);
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		webView = (WebView) findViewById(R.id.webview);

		titleView.setText(title);
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initWebView() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(true); 
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);// support js
		webSettings.setAppCacheEnabled(true);
		// On API 19 and later images load at once; below that they start off and onPageFinished
		// turns them on after the first page.
		if (Build.VERSION.SDK_INT >= 19) {
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				Logger.log("", progress + "");
				if (progress == 100) {
					dismissLoadingDialog();
				}
			}
		});

		webView.setWebViewClient(new HtmlWebViewClient());

		// The referer goes out as an extra request header only when it is non-empty; otherwise the
		// plain loadUrl overload is used.
		if (!TextUtils.isEmpty(referer)) {
			Map<String, String> extraHeaders = new HashMap<String, String>();
			extraHeaders.put(StringHelper.lookup(""), referer);
			webView.loadUrl(url, extraHeaders);
		} else {
			webView.loadUrl(url);
		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history; the activity handles the key only when there is no
		// page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private class HtmlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the URL itself; only the fallback
			// branch defers to the default client behavior.
			boolean hasHanded = true;
			if (url.startsWith(StringHelper.lookup(""))) {
				Intent intent = new Intent();
				intent.setAction(StringHelper.lookup(""));
				intent.setData(Uri.parse(url));
				startActivity(intent);
				finishOnResume = true;
			} else if (url.endsWith(StringHelper.lookup(""))) {
				// The package extra decides between the install/download flow and simply handing
				// the URL to another activity.
				String pkg = getIntent().getStringExtra(StringHelper.lookup(""));
				if (!TextUtils.isEmpty(pkg)) {
					handleDownload(pkg, url);
				} else {
					Intent intent = new Intent();
					intent.setAction(StringHelper.lookup(""));
					intent.setData(Uri.parse(url));
					startActivity(intent);
				}
			} else {
				hasHanded = super.shouldOverrideUrlLoading(view, url);
			}
			return hasHanded;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Re-enables image loading once a page finishes, which matters on devices below API 19
			// where it starts disabled.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			super.onPageFinished(view, url);
		}
	}

	/**
	 * Checks run in a fixed order. An installed package is opened. Otherwise, a file named pkg
	 * plus a suffix in the public Downloads folder is installed if valid, and a toast shows if it
	 * is not. With no file, a download starts only when the network is available. Example: for pkg
	 * "x", not installed, no file and network up, downloadApk gets apkFile.getName() and a toast
	 * confirms.
	 */
	private void handleDownload(String pkg, String url) {
		if (AppInstallUtils.isInstalled(getHostActivity(), pkg)) {
			AppInstallUtils.openApp(getHostActivity(), pkg);
			AppInstallUtils.recordOpened(pkg);
		} else {
			File apkFile = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), pkg + StringHelper.lookup(""));
			if (AppInstallUtils.fileExists(apkFile)) {
				if (AppInstallUtils.isApkValid(getHostActivity(),
						apkFile.getPath())) {
					AppInstallUtils.installApk(getHostActivity(),
							Uri.fromFile(apkFile));
					AppInstallUtils.recordInstalled(pkg);
				} else {
					showToast(StringHelper.lookup(""));
				}
			} else {
				if (NetworkUtil.isNetworkAvailable(getHostActivity())) {
					AppInstallUtils.downloadApk(getHostActivity(), url,
							apkFile.getName());
					// Recorded as installed as soon as the download is requested, the same record
					// used after an install prompt.
					AppInstallUtils.recordInstalled(pkg);

					EventTracker.trackEventParam4(pkg);

					showToast(StringHelper.lookup(""));
				} else {
					showToast(StringHelper.lookup(""));
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (finishOnResume) {
			finish();
			// Cleared after finishing so the flag cannot trigger a second time.
			finishOnResume = false;
		}
	}

	@Override
	public void onDestroy() {
		if (webView != null) {
			// Zoom controls are switched back on and the view hidden before destruction, which is
			// deferred by the system zoom-controls timeout.
			webView.getSettings().setBuiltInZoomControls(true);
			webView.setVisibility(View.GONE);
			long timeout = ViewConfiguration.getZoomControlsTimeout();
			Logger.log("", StringHelper.lookup("") + timeout);

			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Timer tasks run on the timer's own thread, so destroy and the null
					// assignment are posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							webView.destroy();
							webView = null;
						}
					});
				}
			};
			timer.schedule(task, timeout);
		}
		super.onDestroy();
	}
}
