package zenvetec.mobile.anti.theft.alarm.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Each setter logs and returns false on IOException. Other exceptions from MediaPlayer still reach
 * the caller.
 */
public final class MediaPlayerHelper {

	/** Sets the data source for mediaPlayer to read the media from assets. */
	public static boolean setDataSourceFromAsset(Context context, MediaPlayer mediaPlayer, String assetPath) {
		AssetFileDescriptor afd = null;
		try {
			afd = context.getAssets().openFd(assetPath);
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			return true;
		} catch (IOException e) {
			AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.mediaPlayer("Failed set datasource by asset", assetPath));
			AlarmApplication.getErrorReporter().logException(assetPath, e);
			return false;
		} finally {
			// MediaPlayer lets the caller close the descriptor once setDataSource has returned.
			if (afd != null) {
				try {
					afd.close();
				} catch (IOException e) {
					// can't close stream!
				}
			}
		}
	}

	/** Sets the data source for mediaPlayer to read the media from the URI string. */
	public static boolean setDataSourceFromUri(Context context, MediaPlayer mediaPlayer, String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(context, Uri.parse(path));
			return true;
		} catch (IOException e) {
			AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.mediaPlayer("Failed set datasource by URI", path));
			AlarmApplication.getErrorReporter().logException(path, e);
			return false;
		}
	}

	/** Sets the data source for mediaPlayer to read the media from path. */
	public static boolean setDataSourceFromPath(MediaPlayer mediaPlayer, String path) {
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(path);
			return true;
		} catch (IOException e) {
			AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.mediaPlayer("Failed set datasource by path URI", path));
			AlarmApplication.getErrorReporter().logException(path, e);
			return false;
		}
	}

	/** Sets the data source for mediaPlayer to read the media from path by FileDescriptor. */
	public static boolean setDataSourceFromFile(MediaPlayer mediaPlayer, String path) {
		File file = new File(path);
		FileInputStream fi = null;
		try {
			fi = new FileInputStream(file);
			mediaPlayer.reset();
			mediaPlayer.setDataSource(fi.getFD());
			return true;
		} catch (IOException e) {
			AlarmApplication.getErrorReporter().startTimedEvent(ButtonEvents.mediaPlayer("Failed set datasource by path", path));
			AlarmApplication.getErrorReporter().logException(path, e);
			return false;
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/** Converts the media file path (as in MediaStore.Audio.Media.DATA) to the content URI string.
	 * Returns null if file does not exists. */
	public static String getAudioContentUri(Context context, String path) {
		// An empty result makes getLong throw. The catch turns that into null, and finally still
		// closes the cursor.
		Uri base = MediaStore.Audio.Media.getContentUriForPath(path);
		try {
			Cursor cursor = context.getContentResolver().query(base, null, MediaStore.Audio.Media.DATA + "=?", new String[] {path}, null);
			if (cursor != null) {
				cursor.moveToFirst();
				try {
					int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
					if (idIndex >= 0) {
						long id = cursor.getLong(idIndex);
						String baseStr = base.toString();
						// The base URI gets "/" plus the id appended, e.g. id 42 gives ".../42",
						// unless it already ends with those digits.
						if (baseStr.endsWith(String.valueOf(id)))
							return baseStr;
						else
							return new StringBuilder(baseStr).append('/').append(id).toString();
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			AlarmApplication.getErrorReporter().logException(path, e);
		}
		return null;
	}
	
	/** Converts the uri string to the data path as in MediaStore.Audio.Media.DATA.
	 * Returns null if file does not exists. */
	public static String getDataPath(Context context, String contentUri) {
		Uri uri = Uri.parse(contentUri);
		try {
			// With no matching row, getString throws, which ends in the null return below.
			Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Audio.Media.DATA}, null, null, null);
			if (cursor != null) {
				cursor.moveToFirst();
				try {
					int columnIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					if (columnIndex >= 0) {
						return cursor.getString(columnIndex);
					}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			AlarmApplication.getErrorReporter().logException(contentUri, e);
		}
		return null;
	}
}
