/*
 * Steers a payment WebView. Once a page finishes loading, it loads one more URL built from a fixed
 * prefix and the configured page suffix. While navigating, it hands URLs that match any of three
 * prefixes to another activity through an implicit Intent instead of loading them. Every other
 * callback passes straight to WebViewClient, except onPageStarted, which does nothing. Both active
 * callbacks cast the WebView's context to Activity, so the view must be created with an Activity
 * context, and both stop early while that activity is finishing.
 */
package com.lorrotro.webpay.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.meetoftuhao.StringHelper;

import com.lorrotro.webpay.config.PayConfig;
import com.lorrotro.webpay.log.PayLogger;

/**
 * Declared final, and every override is final too, so this behaviour cannot be changed by
 * subclassing.
 */
public final class PayWebViewClient extends WebViewClient {
	
	private boolean handled=false;

	@Override
	public final  void doUpdateVisitedHistory(WebView webview, String s, boolean flag)
    {
		super.doUpdateVisitedHistory(webview, s, flag);
    }

	@Override
	public final  void onFormResubmission(WebView webview, Message message, Message message1)
    {
        super.onFormResubmission(webview, message, message1);
    }

	@Override
	public final  void onLoadResource(WebView webview, String s)
    {
        super.onLoadResource(webview, s);
    }

	@Override
	public final  void onPageFinished(WebView paramWebView, String paramString)
    {
		   // While the activity is finishing, nothing runs, not even the super call, so no extra
		   // URL is loaded into a page that is being torn down.
		   if(((Activity)paramWebView.getContext()).isFinishing()){
		   }else{
        super.onPageFinished(paramWebView, paramString);
        // Loads the configured suffix into the page once it has finished
        if (PayConfig.getPageSuffix() != null && !PayConfig.getPageSuffix().equals("")) {
            // Runs after each finished page that is not skipped above; a null or empty suffix
            // turns the step off entirely.
            paramWebView.loadUrl(StringHelper.lookup("") + PayConfig.getPageSuffix());
        }
		   }
    }

	/**
	 * Left empty without calling super, so a page start triggers nothing here.
	 */
	@Override
	public final  void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap)
    {

    }

	@Override
	public final  void onReceivedError(WebView paramWebView, int paramInt, String paramString1, String paramString2)
    {
        super.onReceivedError(paramWebView, paramInt, paramString1, paramString2);
    }

	@Override
	public final  void onReceivedHttpAuthRequest(WebView paramWebView, HttpAuthHandler paramHttpAuthHandler, String paramString1, String paramString2)
    {
        super.onReceivedHttpAuthRequest(paramWebView, paramHttpAuthHandler, paramString1, paramString2);
    }

	@Override
	public final  void onReceivedLoginRequest(WebView paramWebView, String paramString1, String paramString2, String paramString3)
    {
        super.onReceivedLoginRequest(paramWebView, paramString1, paramString2, paramString3);
    }

	@Override
	public final  void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError)
    {
        super.onReceivedSslError(paramWebView, paramSslErrorHandler, paramSslError);
    }

	@Override
	public final  void onScaleChanged(WebView paramWebView, float paramFloat1, float paramFloat2)
    {
        super.onScaleChanged(paramWebView, paramFloat1, paramFloat2);
    }

	@Override
	@Deprecated
	public final  void onTooManyRedirects(WebView paramWebView, Message paramMessage1, Message paramMessage2)
    {
        super.onTooManyRedirects(paramWebView, paramMessage1, paramMessage2);
    }

	@Override
	public final  void onUnhandledKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent)
    {
        super.onUnhandledKeyEvent(paramWebView, paramKeyEvent);
    }

	@Override
	public final  WebResourceResponse shouldInterceptRequest(WebView paramWebView, String paramString)
    {
        return super.shouldInterceptRequest(paramWebView, paramString);
    }

	@Override
	public final  boolean shouldOverrideKeyEvent(WebView paramWebView, KeyEvent paramKeyEvent)
    {
        return super.shouldOverrideKeyEvent(paramWebView, paramKeyEvent);
    }

	@Override
	public final  boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString)
    { 
		   // Returning false while the activity finishes lets the WebView load the URL itself,
		   // with no logging and no Intent.
		   if(((Activity)paramWebView.getContext()).isFinishing()){
			      return false;
		   }
		   boolean result=false;  

	        // Every URL that reaches this point is logged before the prefix checks.
	        PayLogger.log(StringHelper.lookup(""), StringHelper.lookup("") + paramString);
	        // URLs with one of these prefixes are handed to an external activity
	        if (paramString.startsWith(StringHelper.lookup("")))
	        { 
	            try
	            {
	                PayLogger.logMessage(StringHelper.lookup(""));
	       		     // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than in the
	       		     // calling activity's task.
	       		     Intent intent=new Intent();
		                 intent.setAction(StringHelper.lookup(""));
		                 intent.setData(Uri.parse(paramString));
		                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                 paramWebView.getContext().startActivity(intent);
		                 
	            }
	            catch (Exception exception)
	            {
	                // A failed launch, such as no activity handling the Intent, is only printed.
	                // The URL still counts as handled, so the WebView neither loads it nor shows
	                // an error.
	                exception.printStackTrace();
	            }
	            result=true;
	        }
	        else if (paramString.startsWith(StringHelper.lookup("")))
	        {  
	            try
	            {
	                PayLogger.logMessage(StringHelper.lookup(""));
	         		     Intent intent=new Intent();
	 	                 intent.setAction(StringHelper.lookup(""));
	 	                 intent.setData(Uri.parse(paramString));
	 	                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	 	                 paramWebView.getContext().startActivity(intent); 
	            }
	            catch (Exception exception2)
	            {
	                exception2.printStackTrace();
	            }
	            result=true;
	        }
	        else if (paramString.startsWith(StringHelper.lookup("")))
	        {
	            try
	            {
	                PayLogger.logMessage(StringHelper.lookup(""));
	                     Intent intent=new Intent();
	                 intent.setAction(StringHelper.lookup(""));
	                 intent.setData(Uri.parse(paramString));
	                 intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                 paramWebView.getContext().startActivity(intent);
	                 
	            }
	            catch (Exception exception3)
	            {
	                exception3.printStackTrace();
	            }
	            result=true;
	        }else{
	            PayLogger.logMessage(StringHelper.lookup(""));
	        // False hands the URL back to the WebView, which then loads it in place.
	        result=false;
	        }
	
		   // A true result tells the WebView this class took over the URL, so the current page
		   // stays where it is.
		   return result;
		
    }
	
}
