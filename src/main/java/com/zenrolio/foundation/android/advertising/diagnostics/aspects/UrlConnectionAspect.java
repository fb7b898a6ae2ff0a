/*
 * AspectJ advice around calls to methods of HttpURLConnection and its subclasses passes streams
 * and headers to WebViewAdTracker when the matching switch is on. The stream getters return a
 * wrapped stream, connect() logs the request headers first, and getHeaderFields() logs the
 * response headers it returns. Exceptions from the real call reach the caller unchanged. Failures
 * in the tracking code are logged, and the unwrapped result is returned.
 */
package com.zenrolio.foundation.android.advertising.diagnostics.aspects;

import com.zenrolio.foundation.android.advertising.diagnostics.WebViewAdTracker;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class UrlConnectionAspect {

	@Pointcut("call(* java.net.HttpURLConnection+.getInputStream())")
	public void pointcutHttpURLConnectionGetInputStream() {
	}

	@Around("pointcutHttpURLConnectionGetInputStream()")
	public InputStream adviceHttpUrlConnectionGetInputStream(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// With response tracking off, the call proceeds exactly as it would without advice.
		if (!WebViewAdTracker.isResponseEnabled()) {
			return (InputStream) thisJoinPoint.proceed();
		}

		InputStream result = (InputStream) thisJoinPoint.proceed();
		InputStream inputStream = result;

		// A null stream is returned as is; if wrapping throws, the original stream is returned so
		// the caller can still read the response.
		if (result != null) {
			try {
				thisJoinPoint.getTarget();
				inputStream = WebViewAdTracker.wrapInputStream(result);
			} catch (Exception e) {
				WebViewAdTracker.logAdviceException(e);
			}
		}
		return inputStream;
	}


	@Pointcut("call(* java.net.HttpURLConnection+.getOutputStream())")
	public void pointcutHttpURLConnectionGetOutputStream() {
	}

	@Around("pointcutHttpURLConnectionGetOutputStream()")
	public OutputStream adviceHttpUrlConnectionGetOutputStream(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		// Output streams are wrapped only when isPanicEnabled() is true; a wrapping failure
		// returns the original stream.
		if (!WebViewAdTracker.isPanicEnabled()) {
			return (OutputStream) thisJoinPoint.proceed();
		} else {
			OutputStream result = (OutputStream) thisJoinPoint.proceed();
			OutputStream outputStream = result;

			if (result != null) {
				try {
					thisJoinPoint.getTarget();
					outputStream = WebViewAdTracker.wrapOutputStream(result);
				} catch (Exception e) {
					WebViewAdTracker.logAdviceException(e);
				}
			}

			return outputStream;
		}
	}

	@Pointcut("call(* java.net.HttpURLConnection+.connect())")
	public void pointcutHttpURLConnectionConnect() {
	}

	/**
	 * Runs before connect(), while the request properties can still be read.
	 */
	@Before("pointcutHttpURLConnectionConnect()")
	public void adviceHttpUrlConnectionConnect(JoinPoint thisJoinPoint) {
		if (!WebViewAdTracker.isRequestHeaders()) {
			return;
		}

		try {
			// A target that is not a URLConnection raises ClassCastException, which the outer
			// catch logs.
			URLConnection connection = (URLConnection) thisJoinPoint.getTarget();

			try {
				Map<String, List<String>> headers = connection.getRequestProperties();
				if (headers != null) {
					WebViewAdTracker.logRequestHeaders(connection, headers);
				}
			} catch (IllegalStateException e) {
				// request properties are not available once connected
				return;
			}
		} catch (Exception e) {
			WebViewAdTracker.logAdviceException(e);
		}
	}

	@Pointcut("call(* java.net.HttpURLConnection+.getHeaderFields())")
	public void pointcutHttpURLConnectionGetHeaderFields() {
	}

	@Around("pointcutHttpURLConnectionGetHeaderFields()")
	public Map<String, List<String>> adviceHttpURLConnectionGetHeaderFields(ProceedingJoinPoint thisJoinPoint) throws Throwable {
		if (!WebViewAdTracker.isResponseHeaders()) {
			return (Map<String, List<String>>) thisJoinPoint.proceed();
		}

		// Headers are logged only for a non-null map, and the map from the real call is returned
		// either way; IllegalStateException from logging is printed, and other exceptions go to
		// logAdviceException.
		Map<String, List<String>> result = (Map<String, List<String>>) thisJoinPoint.proceed();
		if (result != null) {
			try {
				URLConnection connection = (URLConnection) thisJoinPoint.getTarget();

				try {
					WebViewAdTracker.logResponseHeaders(connection, result);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				WebViewAdTracker.logAdviceException(e);
			}
		}

		return result;
	}
}
