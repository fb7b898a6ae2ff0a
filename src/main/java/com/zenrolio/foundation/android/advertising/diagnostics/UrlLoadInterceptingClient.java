/*
 * Wraps another WebViewClient so a listener sees page starts and resource requests, while the
 * wrapped client still produces every result. For each callback, the listener decides whether it
 * wants events; when it does not, the call passes straight to the delegate. Listener exceptions
 * are caught and reported through WebViewAdTracker, so they never change what the WebView gets.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public final class UrlLoadInterceptingClient extends DelegatingWebViewClient
{
	private OnUrlLoadListener listener;

	public UrlLoadInterceptingClient(WebViewClient client, OnUrlLoadListener onUrlLoadListener)
	{
		super(client);

		if (onUrlLoadListener == null) {
			throw new IllegalArgumentException("onUrlLoadListener must not be null");
		}

		listener = onUrlLoadListener;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		if (!listener.isStartEnabled())
		{
			super.onPageStarted(view, url, favicon);
			return;
		}

		try
		{
			// The WebView's hash code serves as the identifier that ties this event to later
			// intercept events from the same view.
			listener.onPageStart(view.hashCode(), url);
		}
		catch (Exception e)
		{
			WebViewAdTracker.logAdviceException(e);
		}

		super.onPageStarted(view, url, favicon);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		if (!listener.isInterceptEnabled()) {
			return super.shouldInterceptRequest(view, url);
		}

		// The listener is notified even if the call throws; the exception is rethrown afterwards.
		WebResourceResponse response = null;
		boolean success = false;
		try
		{
			response = super.shouldInterceptRequest(view, url);
			success = true;
		}
		finally
		{
			try
			{
				// This URL-only overload has no headers, so null is passed; a delegate exception
				// leaves response null and success false.
				listener.onIntercept(view.hashCode(), url, null, response, success);
			}
			catch (Exception e)
			{
				WebViewAdTracker.logAdviceException(e);
			}
		}

		return response;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request)
	{
		if (!listener.isInterceptEnabled()) {
			return super.shouldInterceptRequest(view, request);
		}

		String url = null;
		Map<String, String> requestHeaders = null;
		WebResourceResponse response = null;
		boolean success = false;

		// A null request still reaches the delegate and the listener, with url and headers left
		// null.
		if (request != null)
		{
			Uri uri = request.getUrl();
			url = (uri != null) ? uri.toString() : null;
			requestHeaders = request.getRequestHeaders();
		}

		try
		{
			response = super.shouldInterceptRequest(view, request);
			success = true;
		}
		finally
		{
			try
			{
				listener.onIntercept(view.hashCode(), url, requestHeaders, response, success);
			}
			catch (Exception e)
			{
				WebViewAdTracker.logAdviceException(e);
			}
		}

		return response;
	}
}
