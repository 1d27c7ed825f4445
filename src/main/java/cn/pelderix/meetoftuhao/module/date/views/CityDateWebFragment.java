/*
 * Hosts a WebView whose page address is built from looked-up string pieces, the current user id
 * and the saved location. onCreateView configures the WebView, loads that address and installs the
 * inner WebClient, which sends some clicked URLs to other activities through intents and lets the
 * rest load in place. The back key walks the WebView's history before the host gets it. On
 * destroy, the WebView is hidden, and its destruction is delayed by the zoom controls timeout and
 * then run on the UI thread.
 */
package cn.pelderix.meetoftuhao.module.date.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.util.Timer;
import java.util.TimerTask;

public class CityDateWebFragment extends BaseFragment {
    private WebView webView;

    /**
     * Returns a new fragment with no arguments set.
     */
    public static CityDateWebFragment newInstance(int position) {
        CityDateWebFragment fragment = new CityDateWebFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_vip_city_date,container,false);
        webView= (WebView) view.findViewById(R.id.fragment_vip_city_date_wb);
        WebSettings set = webView.getSettings();
        // Built-in zoom is off while the page is shown; onDestroy turns it back on before the
        // delayed destroy.
        set.setBuiltInZoomControls(false);
        // A wide viewport together with overview mode lets the page's viewport settings decide its
        // width, zoomed out to fit the screen.
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);// 设置是否适应屏幕
        set.setJavaScriptEnabled(true);//支持js
        set.setAppCacheEnabled(true);//cache
        // On API 19 and above images load with the page. Below that they are held back until
        // WebClient.onPageFinished turns automatic image loading on.
        if (Build.VERSION.SDK_INT >= 19) {//开启图片自动加载
            set.setLoadsImagesAutomatically(true);
        } else {
            set.setLoadsImagesAutomatically(false);
        }
        // The address is looked-up prefix + user id + looked-up separator + saved location, with
        // one trailing character removed by trimSuffix.
        String url = StringHelper.lookup("") + MyApplication.getCurrentUserId() + StringHelper.lookup("") + trimSuffix(MyApplication.getSavedLocation());
        webView.loadUrl(url);//加载url
        webView.setWebViewClient(new WebClient());
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is examined; the matching ACTION_UP falls through and returns
                // false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {//捕获back按键
                    // With no history left, false is returned so the host handles back as usual.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {//goback
                        webView.goBack();//goback on webview
                        return true;
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.getSettings().setBuiltInZoomControls(true);
            webView.setVisibility(View.GONE);

            // Delay in milliseconds before the WebView is destroyed.
            long timeout = ViewConfiguration.getZoomControlsTimeout();
            System.out.println(StringHelper.lookup("") + timeout);
            // A TimerTask runs on the Timer's own background thread, so destroy is posted back to
            // the UI thread below.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // If the fragment has lost its activity by the time the timer fires, nothing
                    // is posted and destroy is not called.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                webView.destroy();
                            }
                        });
                    }
                }
            }, timeout);
        }

        // Runs at once, before the delayed destroy.
        super.onDestroy();
    }


    // 以指定后缀结尾时去掉最后一个字符
    private String trimSuffix(String src) {
        // Drops only the last character. It removes the whole suffix only when the suffix is one
        // character long. Null or empty input is returned as it is.
        if (!TextUtils.isEmpty(src) && src.endsWith(StringHelper.lookup(""))) {
            return src.substring(0, src.length() - 1);
        }
        return src;
    }

    public boolean isExternalUrl(String url) {
        // True if the URL contains either of two looked-up strings. Above API 23 (M) it is also
        // true if the URL contains a third string together with a fourth or a fifth.
        return url.contains(StringHelper.lookup("")) ||
                url.contains(StringHelper.lookup("")) ||
                (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && url.contains(StringHelper.lookup("")) && (url.contains(StringHelper.lookup("")) || url.contains(StringHelper.lookup(""))));
    }

    private class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with this prefix go to an intent carrying a looked-up action and the URL as
            // data. The method then returns true, so the WebView does not load them.
            if (url.startsWith(StringHelper.lookup(""))) {
                Intent intent1 = new Intent();
                intent1.setAction(StringHelper.lookup(""));
                intent1.setData(Uri.parse(url));
                getActivity().startActivity(intent1);
            } else {
                if (isExternalUrl(url)) {
                    try {
                        // Parses the URL in intent: URI form. Clearing component and selector
                        // below means the intent resolves only by action, data and categories.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(StringHelper.lookup(""));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Turns on the image loading that was held back below API 19.
            if (!view.getSettings().getLoadsImagesAutomatically()) {
                view.getSettings().setLoadsImagesAutomatically(true);
            }
            super.onPageFinished(view, url);
        }
    }
}
