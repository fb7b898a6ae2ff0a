/*
 * Loads images from Android app resources, given either a non-zero resource id or an
 * android.resource URI. It decodes them with BitmapFactory and reports the source as disk.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

final class ResourceRequestHandler extends RequestHandler {
    private final Context context;

    ResourceRequestHandler(Context context) {
        this.context = context;
    }

    @Override
    public final boolean canHandle(Request data) {
        // A resource id takes precedence; the URI scheme is checked only when the id is zero.
        if (data.resourceId != 0) {
            return true;
        }
        return ContentResolver.SCHEME_ANDROID_RESOURCE.equals(data.uri.getScheme());
    }

    @Override
    public final Result load(Request request) throws FileNotFoundException {
        Resources res = Utils.getResources(context, request);
        int id = Utils.getResourceId(res, request);

        BitmapFactory.Options options = createDecodeOptions(request);
        // The first pass fills only outWidth and outHeight in options. Sampling is then computed
        // from those values and the bounds flag is cleared, so the decode below returns a scaled
        // bitmap.
        if (requiresBoundsDecode(options)) {
            BitmapFactory.decodeResource(res, id, options);
            configureSampling(request.targetWidth, request.targetHeight, options, request);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(res, id, options);
        return new Result(bitmap, Picasso.LoadedFrom.DISK);
    }
}
