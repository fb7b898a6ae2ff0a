/*
 * Defines the contract for image loaders and the shared decode helpers they use. A subclass
 * reports whether it handles a request and loads it synchronously into a Result that holds either
 * a bitmap or a stream. The static helpers support a two-pass decode. createDecodeOptions asks for
 * a bounds-only pass when a target size is set, and the caller decodes once to read the
 * dimensions. configureSampling then picks inSampleSize and clears the bounds flag, so the second
 * decode yields the scaled-down pixels.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads images for the {@link Request}s it is able to handle.
 * <p/>
 * Implementations override {@link #canHandle(Request)} to tell which requests
 * they process and {@link #load(Request)} to load the image synchronously.
 */
public abstract class RequestHandler {

	/**
	 * The base allows no retries; a subclass may override this.
	 */
	int getRetryCount() {
		return 0;
	}

	/**
	 * By default no network state is accepted.
	 */
	boolean supportsNetwork(NetworkInfo info) {
		return false;
	}

	boolean shouldRetry() {
		return false;
	}

	public abstract boolean canHandle(Request data);

	public abstract Result load(Request request) throws IOException;

	public static final class Result {

		/**
		 * The constructor ensures that exactly one of bitmap and stream is non-null.
		 */
		final Bitmap bitmap;
		final InputStream stream;
		/**
		 * Both public constructors set this to zero.
		 */
		final int exifRotation;
		final Picasso.LoadedFrom loadedFrom;

		/**
		 * Create a new result which contains a {@link Bitmap}.
		 **/
		public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
			this(Utils.checkNotNull(bitmap, "bitmap == null"), null, loadedFrom, 0);
		}

		/**
		 * Create a new result which contains an {@link InputStream}.
		 **/
		public Result(InputStream stream, Picasso.LoadedFrom loadedFrom) {
			this(null, Utils.checkNotNull(stream, "stream == null"), loadedFrom, 0);
		}

		Result(Bitmap bitmap, InputStream stream, Picasso.LoadedFrom loadedFrom, int exifRotation) {
			// The XOR is true only when exactly one of stream and bitmap is null, so passing both
			// or neither throws an AssertionError.
			if (!(stream == null ^ bitmap == null)) {
				throw new AssertionError();
			}
			this.bitmap = bitmap;
			this.stream = stream;
			this.loadedFrom = Utils.checkNotNull(loadedFrom, "loadedFrom == null");
			this.exifRotation = exifRotation;
		}

	}

	// Helper methods

	static BitmapFactory.Options createDecodeOptions(Request data) {
		// A requested size turns on the bounds-only pass. With neither a size nor a config the
		// method returns null, which BitmapFactory accepts as default options.
		final boolean justBounds = data.hasSize();
		final boolean hasConfig = data.config != null;
		BitmapFactory.Options options = null;
		if (justBounds || hasConfig) {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = justBounds;
			if (hasConfig) {
				options.inPreferredConfig = data.config;
			}
		}
		return options;
	}

	static boolean requiresBoundsDecode(BitmapFactory.Options options) {
		return options != null && options.inJustDecodeBounds;
	}

	static void configureSampling(int targetWidth, int targetHeight, BitmapFactory.Options decodeOpts, Request request) {
		int outWidth = decodeOpts.outWidth;
		int outHeight = decodeOpts.outHeight;
		computeSampleSize(targetWidth, targetHeight, outWidth, outHeight, decodeOpts, request);
	}

	static void computeSampleSize(int targetWidth, int targetHeight, int width, int height,
								  BitmapFactory.Options options, Request request) {
		int sampleSize = 1;

		// No downsampling happens unless the image exceeds the target in at least one dimension. A
		// target dimension of zero means only the other dimension sets the ratio.
		if (height > targetHeight || width > targetWidth) {
			int widthRatio;
			int heightRatio;
			if (targetHeight == 0) {
				sampleSize = (int) Math.floor((float) width / (float) targetWidth);
			} else if (targetWidth == 0) {
				sampleSize = (int) Math.floor((float) height / (float) targetHeight);
			} else {
				heightRatio = (int) Math.floor(height / (float) targetHeight);
				widthRatio = (int) Math.floor(width / (float) targetWidth);
				// Example: a 4000x3000 image with a 1000x1000 target gives widthRatio 4 and
				// heightRatio 3. centerInside takes 4, giving 1000x750, which fits inside the
				// target. Otherwise it takes 3, giving 1333x1000, which keeps both sides at or
				// above the target.
				sampleSize = request.centerInside ? Math.max(heightRatio, widthRatio)
						: Math.min(heightRatio, widthRatio);
			}
		}
		options.inSampleSize = sampleSize;
		// Cleared so the next decode with these options produces pixels instead of only
		// dimensions.
		options.inJustDecodeBounds = false;
	}

}
