/*
 * Shows a web page in a WebView, with the address taken from an intent extra and a fixed title. A
 * loading dialog closes once the page reports 100 percent progress. Links open inside the same
 * WebView, and the back key walks back through its history before closing the page.
 */
package cn.pelderix.meetoftuhao.module.date.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.activity.BaseActivity;

import frame.storage.Logger;

public class GiftbenefitsActivity extends BaseActivity {

	private String url;
	private WebView webView;
	private LinearLayout backLayout;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra(StringHelper.decode(""));
		setContentView(R.layout.yh_setting_userhelp);
		checkDailyReset();
	}

    void checkDailyReset() {
		titleView = (TextView) findViewById(R.id.yh_prompt_top_tx);
		titleView.setText(StringHelper.decode(""));

		// Only the progress callback dismisses this dialog, so it stays up until a page reaches
		// 100.
		showLoadingDialog(null);
        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(true);
        settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
        	public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt) {
        		Logger.log(StringHelper.decode(""), paramAnonymousInt + "");
        		if (paramAnonymousInt == 100) {
        			dismissLoadingDialog();
        		}
        	}
        });

        WebSettings webSettings = webView.getSettings();
        // JavaScript is turned on before loadUrl, so scripts on the first page run.
        webSettings.setJavaScriptEnabled(true);

        webView.loadUrl(this.url);
        webView.setWebViewClient(new InPageWebClient());
        this.backLayout = ((LinearLayout)findViewById(R.id.setting_userhelp_back_ly));
        this.backLayout.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View paramAnonymousView) {
        		GiftbenefitsActivity.this.finish();
        	}
        });
	}

	/** Goes back in the web history on the back key, otherwise the back key closes the page; other keys go on as usual. */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		// Key code 4 is KEYCODE_BACK. Example: after following two links, two back presses return
		// to the first page, and a third closes the activity and returns false.
		if ((keyCode == 4) && (this.webView.canGoBack())) {
			this.webView.goBack();
			b = true;
		} else if (keyCode == 4) {
			finish();
			b = false;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}

    private class InPageWebClient extends WebViewClient {
    	/**
    	 * Loads the link in this same WebView and returns true, so navigation stays inside the
    	 * page instead of going to another app.
    	 */
    	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
    		paramWebView.loadUrl(paramString);
    		return true;
    	}
    }

}
