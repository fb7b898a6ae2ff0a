/*
 * Downloads the body of an HTTP GET response as a UTF-8 string. format gets a stream from
 * openStream, which parses the URL and opens and configures the connection, and then reads the
 * whole body from it. The ConnectionStream wrapper ties the response stream to its connection, so
 * closing it also disconnects. A positive ifModifiedSince timestamp makes the request conditional,
 * and a 304 reply gives null instead of a body. Failures at each stage are rethrown as
 * ChainedException naming the URL.
 */
package com.zenrolio.foundation.android.network;

import com.zenrolio.foundation.common.ChainedException;
import com.zenrolio.foundation.common.Formatter;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Scanner;

public class UrlDownloader implements Formatter {
    public UrlDownloader() {
    }

    /**
     * Returns null only for a 304 reply to a conditional request. Otherwise it returns a stream
     * the caller must close, because closing that stream is what disconnects the connection.
     */
    private ConnectionStream openStream(String url, int timeout, long ifModifiedSince) throws ChainedException {
        URL parsedUrl = toUrl(url);
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) parsedUrl.openConnection();
        } catch (IOException ex) {
            throw new ChainedException("Error opening connection to '" + url + "'", ex);
        }

        try {
            conn.setRequestMethod("GET");
            // Zero or a negative value sends no If-Modified-Since header, so the request is
            // unconditional and the 304 branch below can never be taken.
            if (ifModifiedSince > 0) {
                conn.setIfModifiedSince(ifModifiedSince);
            }
            conn.setRequestProperty("Connection", "close");
            conn.setConnectTimeout(timeout);
        } catch (ProtocolException e) {
            throw new ChainedException("Error configuring connection to '" + url + "'", e);
        }

        try {
            InputStream stream = conn.getInputStream();

            // The connection is dropped here because no ConnectionStream will exist to disconnect
            // it later.
            if (ifModifiedSince > 0 && conn.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                conn.disconnect();
                return null;
            } else {
                return new ConnectionStream(conn, stream);
            }
        } catch (IOException e) {
            // No stream is handed back on failure, so the connection is disconnected before the
            // error is rethrown.
            conn.disconnect();
            throw new ChainedException("Failed to get output stream on connection to '" + url + "'", e);
        }
    }

    private static URL toUrl(String url) throws ChainedException {
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            throw new ChainedException("Error downloading from URL '" + url + "'", e);
        }
    }

    @Override
    public final String format(String url, int timeout, long ifModifiedSince) throws ChainedException {
        ConnectionStream responseStream = openStream(url, timeout, ifModifiedSince);
        if (responseStream == null)
            return null;
        try {
            // The \A delimiter matches only at the start of input, so one next() returns the whole
            // remaining stream. An empty body yields no token, hence the empty string.
            Scanner scanner = new Scanner(responseStream, "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            // Scanner swallows read errors instead of throwing them, so they must be checked here
            // and surfaced explicitly.
            if (scanner.ioException() != null)
                throw new ChainedException("Error reading response from '" + url + "'", scanner.ioException());
            return body;
        } finally {
                // Close failures are only printed, so they never replace the returned body or a
                // read error already being thrown.
                try {
                    responseStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
        }
    }

    private final class ConnectionStream extends FilterInputStream {
        private final HttpURLConnection connection;

        public ConnectionStream(HttpURLConnection connection, InputStream in) {
            super(in);
            this.connection = connection;
        }

        @Override
        public final void close() {
            try {
                super.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

            // Disconnect runs even when closing the wrapped stream failed.
            this.connection.disconnect();
        }
    }
}
