/*
 * Stand-in for Google Tag Manager (com.google.android.gms.tagmanager, play-services-tagmanager),
 * which no registry serves. Only the members the foundation calls. Nothing is fetched: no saved
 * or downloaded container exists, so a load always gives the default container, read from the raw
 * resource the caller names (a JSON object of keys and values).
 */
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TagManager {
    static final String TAG = "GoogleTagManager";
    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer(this);
    volatile boolean verbose;

    private TagManager(Context context) {
        this.context = context;
    }

    public static synchronized TagManager getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null || instance.context != applicationContext) {
            instance = new TagManager(applicationContext);
        }

        return instance;
    }

    public void setVerboseLoggingEnabled(boolean enabled) {
        verbose = enabled;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /**
     * Unlike Tag Manager, which prefers a saved or downloaded container and fetches one from the
     * network, this stub never fetches anything and always builds the default container from the
     * named raw resource.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        ContainerHolder holder;
        try {
            JSONObject values = new JSONObject(readResource(defaultContainerResourceId));
            holder = new ContainerHolder(new Status(Status.SUCCESS, null),
                    new Container(containerId, values, true, System.currentTimeMillis()));
            if (verbose) {
                Log.v(TAG, "Loaded default container " + containerId + ": " + values.length() + " values");
            }
        } catch (IOException | JSONException | RuntimeException e) {
            Log.w(TAG, "No container " + containerId, e);
            holder = new ContainerHolder(new Status(Status.INTERNAL_ERROR, e.toString()), null);
        }

        return new PendingResult<ContainerHolder>(holder);
    }

    private String readResource(int resourceId) throws IOException {
        InputStream input = context.getResources().openRawResource(resourceId);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toString("UTF-8");
        } finally {
            input.close();
        }
    }
}
