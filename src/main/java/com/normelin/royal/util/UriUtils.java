/*
 * Turns a content, document or file Uri into a filesystem path string, returning null whenever no
 * path can be found. getPath picks a route from the Uri's authority and scheme. External-storage
 * documents are mapped straight onto the storage directory, and downloads and media documents are
 * rebuilt as provider Uris. Those rebuilt Uris and plain content Uris are then resolved by
 * getDataColumn, which reads the DATA column of the first matching row.
 */
package com.normelin.royal.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Uri 转文件路径
 */
public class UriUtils {

	public static String getPath(final Context context, final Uri uri) {
		if (uri == null) {
			return null;
		}
		// Document Uris are checked first, so a document Uri with an unlisted authority ends at
		// the final null rather than reaching the content-scheme branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				final String[] split = DocumentsContract.getDocumentId(uri).split(":");
				// For an id like "primary:DCIM/a.jpg" the split gives "primary" and "DCIM/a.jpg",
				// so the result is the external storage directory plus "/DCIM/a.jpg"; other
				// volumes fall through to null.
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				final String id = DocumentsContract.getDocumentId(uri);
				try {
					// A non-numeric id makes Long.valueOf throw, which the catch turns into null.
					final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
					return getDataColumn(context, contentUri, null, null);
				} catch (NumberFormatException e) {
					return null;
				}
			} else if ("com.android.providers.media.documents".equals(authority)) {
				final String[] split = DocumentsContract.getDocumentId(uri).split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				if (contentUri == null || split.length < 2) {
					return null;
				}
				// An id like "image:42" selects the Images table and queries the row whose _id is
				// 42.
				return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		final String column = MediaStore.MediaColumns.DATA;
		try {
			// Only the DATA column is requested; a failure in the query or the read is printed and
			// yields null, and the cursor is closed in every case.
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(column));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
