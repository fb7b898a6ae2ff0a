/*
 * Ad log event categories, each with a label equal to its constant name, which toString returns.
 * fromLabel matches labels case-insensitively and returns null when nothing matches, including for
 * a null label.
 */
package com.zenrolio.foundation.android.advertising.diagnostics;

public enum AdLogEventType
{
	Status("Status"),
	RequestMetaInfo("RequestMetaInfo"),
	ResponseMetaInfo("ResponseMetaInfo"),
	RequestHeaders("RequestHeaders"),
	ResponseHeaders("ResponseHeaders"),
	Url("Url"),
	UrlResolveFailure("UrlResolveFailure"),
	WebViewLoadUrl("WebViewLoadUrl"),
	WebViewIntercept("WebViewIntercept"),
	WebViewStart("WebViewStart"),
	BackgroundDataUsage("BackgroundDataUsage");

	private String label;

	AdLogEventType(String label)
	{
		this.label = label;
	}

	@Override
	public final String toString()
	{
		return label;
	}

	public static AdLogEventType fromLabel(String label)
	{
		for (AdLogEventType value : AdLogEventType.values()) {
			if (value.label.equalsIgnoreCase(label)) {
				return value;
			}
		}

		return null;
	}
}
