/*
 * Holds static switches and a shared logger for WebView and URL-connection ad events.
 * AdDiagnosticsLogger installs the logger and calls setEnabledEvents after each filter change.
 * Until then, events go to a NullAdLogger and every flag is false. The log methods format a
 * message, tag it with a provider name from ProviderRecognizer and write it without checking any
 * flag; the flags are exposed separately through the is* getters. wrapWebViewClient wires the
 * intercept and start flags into a UrlLoadInterceptingClient.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

import android.os.Build;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.zenrolio.foundation.android.advertising.diagnostics.loggers.AdLogger;
import com.zenrolio.foundation.android.advertising.diagnostics.loggers.NullAdLogger;
import com.zenrolio.foundation.platform.PlatformBase;
import com.zenrolio.foundation.logging.Logger;
import com.zenrolio.foundation.util.Strings;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebViewAdTracker
{
	/**
	 * Starts as a NullAdLogger and is replaced when AdDiagnosticsLogger.start calls
	 * setEventLogger.
	 */
	private static AdLogger eventLogger;
	private static Logger exceptionLogger;

	private static volatile boolean webViewEnabled;
	private static volatile boolean webViewLoadUrlEnabled;
	private static volatile boolean webViewInterceptEnabled;
	private static volatile boolean webViewStartEnabled;
	private static volatile boolean urlEnabled;
	private static volatile boolean responseHeadersEnabled;
	private static volatile boolean requestHeadersEnabled;
	private static volatile boolean responseEnabled;
	private static volatile boolean panicEnabled;
	private static volatile boolean urlResolveFailureEnabled;

	static {
		eventLogger = new NullAdLogger();
		// The lifetime logger is captured once, when the class initializes.
		exceptionLogger = PlatformBase.getInstance().getLifetime();

		webViewEnabled = false;
		webViewLoadUrlEnabled = false;
		webViewInterceptEnabled = false;
		webViewStartEnabled = false;
		urlEnabled = false;
		responseHeadersEnabled = false;
		requestHeadersEnabled = false;
		responseEnabled = false;
		panicEnabled = false;
		urlResolveFailureEnabled = false;
	}

	public static void setEventLogger(AdLogger logger)
	{
		eventLogger = logger;
	}

	/**
	 * Recomputes the flags from scratch, so a type missing from the list is switched off;
	 * responseEnabled and panicEnabled are not touched here and keep their values.
	 */
	public static void setEnabledEvents(Iterable<AdLogEventType> enabledEvents)
	{
		// Convert enabledEvents into a Set<AdLogEventType> for faster
		// "contains" checks below.
		Set<AdLogEventType> enabledEventsSet = new HashSet<AdLogEventType>();
		for (AdLogEventType eventType : enabledEvents) {
			enabledEventsSet.add(eventType);
		}

		webViewInterceptEnabled = enabledEventsSet.contains(AdLogEventType.WebViewIntercept);
		webViewStartEnabled = enabledEventsSet.contains(AdLogEventType.WebViewStart);
		urlEnabled = enabledEventsSet.contains(AdLogEventType.Url);
		webViewLoadUrlEnabled = enabledEventsSet.contains(AdLogEventType.WebViewLoadUrl);
		responseHeadersEnabled = enabledEventsSet.contains(AdLogEventType.ResponseHeaders);
		requestHeadersEnabled = enabledEventsSet.contains(AdLogEventType.RequestHeaders);
		urlResolveFailureEnabled = enabledEventsSet.contains(AdLogEventType.UrlResolveFailure);

		// webViewEnabled, returned by isWebViewIntercept, is true if either intercept or
		// page-start events are wanted.
		webViewEnabled = webViewInterceptEnabled || webViewStartEnabled;
	}

	public static InputStream wrapInputStream(InputStream stream)
	{
		return stream;
	}

	public static OutputStream wrapOutputStream(OutputStream stream)
	{
        return stream;
	}

	/**
	 * Picks one of four formats by which inputs are present. With eventId 7, url "u" and adCode
	 * null, the message is "WebView (7): Loading URL: u"; with both null it is "WebView (7): <no
	 * data provided>".
	 */
	public static void logWebViewLoad(int eventId, String url, String adCode)
	{	
		String message = (url != null && adCode != null)
                ? Strings.format("WebView (%d): Loading with data URL: %s\n%s", eventId, url, adCode)
                : (url != null
                ? Strings.format("WebView (%d): Loading URL: %s", eventId, url)
                : (adCode != null
                ? Strings.format("WebView (%d): Loading data: %s", eventId, adCode)
                : Strings.format("WebView (%d): <no data provided>", eventId)));

		eventLogger.log(ProviderRecognizer.resolveProviderName(), AdLogEventType.WebViewLoadUrl, message, 0);
	}

	public static void logUrlAccess(URLConnection conn, String url)
	{
		// The connection's hash code identifies it in the message and is also the key for the
		// cached provider name lookup.
		int eventId = conn.hashCode();
		String message = Strings.format("Accessed URL with connection id %d: %s", eventId, url);
		eventLogger.log(ProviderRecognizer.getCachedProviderName(conn.hashCode()), AdLogEventType.Url, message, 1);
	}
	
	public static void logUrlResolveFailure(String url, Exception e) {

		String message = Strings.format("Failed to resolve URL %s with error: %s", url, e);
		eventLogger.log(ProviderRecognizer.resolveProviderName(), AdLogEventType.UrlResolveFailure, message, 1);
	}

	public static void logRequestHeaders(URLConnection conn, Map<String, List<String>> requestHeaders)
	{
		int eventId = conn.hashCode();
		String message = Strings.format("Request headers for connection %d: %s", eventId, requestHeaders);
		eventLogger.log(ProviderRecognizer.getCachedProviderName(conn.hashCode()), AdLogEventType.RequestHeaders, message, 1);
	}

	public static void logResponseHeaders(URLConnection conn, Map<String, List<String>> headers)
	{
		int eventId = conn.hashCode();
		String message = Strings.format("Response headers for connection %d: %s", eventId, headers);
		eventLogger.log(ProviderRecognizer.getCachedProviderName(conn.hashCode()), AdLogEventType.ResponseHeaders, message, 1);
	}

	public static WebViewClient wrapWebViewClient(WebViewClient client)
	{
		// The provider is resolved once, at wrap time, and reused for every event from this
		// client.
		final String providerName = ProviderRecognizer.resolveProviderName();

		return new UrlLoadInterceptingClient(client, new OnUrlLoadListener() {
				@Override
				public void onIntercept(int webViewHashCode, String url, Map<String, String> requestHeaders, WebResourceResponse response, boolean success)
				{
					String status;
					Map<String, String> responseHeaders = null;

					// Status is "no intercept" when the delegate returned null and "intercepted"
					// when it returned a response. On Lollipop and later, an intercepted response
					// also adds " - " with the status code and its response headers. Status is
					// "exception" when the delegate threw.
					if (success)
					{
						if (response == null)
						{
							status = "no intercept";
						}
						else
						{
							status = "intercepted";

							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
							{
								responseHeaders = response.getResponseHeaders();
								status += " - " + response.getStatusCode();
							}
						}
					}
					else
					{
						status = "exception";
					}

					String message = Strings.format("WebView (%d): %s : %s : RequestHeaders = %s : ResponseHeaders = %s", webViewHashCode, status, url, requestHeaders, responseHeaders);
					eventLogger.log(providerName, AdLogEventType.WebViewIntercept, message, 1);
				}

				@Override
				public void onPageStart(int webViewHashCode, String url)
				{
					String message = Strings.format("WebView (%d): initializing : %s", webViewHashCode, url);
					eventLogger.log(providerName, AdLogEventType.WebViewStart, message, 1);
				}

				@Override
				public boolean isInterceptEnabled()
				{
					// Read on each callback, so later filter changes take effect for clients
					// wrapped earlier.
					return webViewInterceptEnabled;
				}

				@Override
				public boolean isStartEnabled()
				{
					return webViewStartEnabled;
				}
        });
	}

	/**
	 * UrlLoadInterceptingClient sends listener failures here, where they are recorded under the
	 * name "AdviceException" instead of propagating.
	 */
	public static void logAdviceException(Exception ex)
	{
		exceptionLogger.logException("AdviceException", ex);
	}

	public static boolean isWebViewIntercept()
	{
		return webViewEnabled;
	}

	public static boolean isWebViewLoadUrl()
	{
		return webViewLoadUrlEnabled;
	}

	public static boolean isUrlEnabled()
	{
		return urlEnabled;
	}

	public static boolean isResponseHeaders()
	{
		return responseHeadersEnabled;
	}

	public static boolean isRequestHeaders()
	{
		return requestHeadersEnabled;
	}

	public static boolean isResponseEnabled()
	{
		return responseEnabled;
	}

	public static boolean isPanicEnabled()
	{
		return panicEnabled;
	}

	public static boolean isUrlResolveFailure()
	{
		return urlResolveFailureEnabled;
	}
}
