/*
 * Turns an image Uri into a local File and reads the EXIF rotation of a file. getFileFromUri
 * returns file Uris directly and looks up content Uris through the ContentResolver. When that
 * query throws IllegalArgumentException, it instead calls copyToTempFile, which streams the
 * content into a new file in the app cache directory that createTempImageFile makes. closeQuietly
 * releases the streams and the descriptor on every exit path of that copy.
 */
package app.recipes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class ImageUtils {

	/**
	 * Null-safe close that swallows every Throwable, so a failing close inside a finally block
	 * cannot replace the method's return value.
	 */
	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (Throwable ignored) {
			// do nothing
		}
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
	 * ROTATE_270 gives 270. A null file, a read IOException or any other orientation, flips
	 * included, gives 0.
	 */
	public static int getExifRotation(File file) {
		if (file == null) {
			return 0;
		}
		int rotation = 0;
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
			switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
				default:
					break;
			}
		} catch (IOException ignored) {
			// do nothing
		}

		return rotation;
	}

	/**
	 * Returns null for a null Uri, a scheme other than file or content, an empty cursor, a missing
	 * column, an empty value or a SecurityException.
	 */
	public static File getFileFromUri(Context context, ContentResolver contentResolver, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return new File(uri.getPath());
		}
		if ("content".equals(uri.getScheme())) {
			File file = null;
			String[] imageColumns = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DISPLAY_NAME};
			try (Cursor cursor = contentResolver.query(uri, imageColumns, null, null, null)) {
				if (cursor != null && cursor.moveToFirst()) {
					int column;
					// Uris with this prefix are resolved through DISPLAY_NAME; all other content
					// Uris use the DATA column.
					if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
						column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DISPLAY_NAME);
					} else {
						column = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					}
					if (column != -1) {
						String cursorRetVal = cursor.getString(column);
						if (!TextUtils.isEmpty(cursorRetVal)) {
							file = new File(cursorRetVal);
						}
					}
				}
			} catch (IllegalArgumentException e) {
				// Only this exception leads to the copy, and the new temp file is returned in
				// place of a path.
				return copyToTempFile(context, contentResolver, uri);
			} catch (SecurityException e) {
				// Ignore, no file is returned
			}
			return file;
		}
		return null;
	}

	/**
	 * Returns null when the Uri is null or when opening, reading, writing or creating the temp
	 * file throws IOException.
	 */
	private static File copyToTempFile(Context context, ContentResolver contentResolver, Uri originalPath) {
		if (originalPath == null) {
			return null;
		}
		InputStream inputStream = null;
		OutputStream outputStream = null;
		ParcelFileDescriptor parcelFileDescriptor = null;
		try {
			parcelFileDescriptor = contentResolver.openFileDescriptor(originalPath, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
			inputStream = new FileInputStream(fileDescriptor);
			String tempFile = createTempImageFile(context);
			outputStream = new FileOutputStream(tempFile);
			// Copies in 4 KiB chunks until read returns -1; write uses the count actually read, so
			// a short last chunk adds no extra bytes.
			byte[] buffer = new byte[4 * 1024];
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
			parcelFileDescriptor.close();
			return new File(tempFile);
		} catch (IOException e) {
			return null;
		} finally {
			closeQuietly(inputStream);
			closeQuietly(outputStream);
			closeQuietly(parcelFileDescriptor);
		}
	}

	private static String createTempImageFile(Context context) throws IOException {
		File cacheDir = context.getCacheDir();
		// createTempFile puts a generated part between the prefix and the suffix and creates a new
		// file on each call; the suffix has no dot, so names end in "tmp".
		File outputFile = File.createTempFile("image", "tmp", cacheDir);
		return outputFile.getAbsolutePath();
	}
}
