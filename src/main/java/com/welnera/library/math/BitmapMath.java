/*
 * Turns image Uris into readable file paths and shrinks images into JPEG files. getPathForUri
 * returns file paths as they are, asks the content resolver for the data column of content Uris,
 * and otherwise copies the stream into the cache directory. compressBitmapPixels reads the bounds
 * first, rejects oversized sources, then decodes at a power-of-two sample size in a low-memory
 * pixel format. Both close their streams through closeQuietly.
 */
package com.welnera.library.math;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具：相册 Uri 转文件路径，大图压缩
 */
public class BitmapMath {
	/** 图片过大或内存不足 */
	private static final int TOO_LARGE = 5001;
	/** 压缩后长边不超过的像素数 */
	private static final int MAX_SIDE = 1280;
	/** 源图超过此像素数视为过大 */
	private static final long MAX_SOURCE_PIXELS = 100L * 1000 * 1000;

	/**
	 * 取 Uri 对应的文件路径：file 直接返回；content 先查 _data 列，查不到或读不了时复制到缓存目录。失败返回 null
	 */
	public static String getPathForUri(Context context, Uri uri) {
		String scheme = uri.getScheme();
		// A Uri without a scheme is taken as a plain path.
		if (scheme == null || "file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if (!"content".equalsIgnoreCase(scheme)) {
			return null;
		}
		String path = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri,
					new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
		} catch (RuntimeException e) {
			path = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// A path the app cannot read also falls through to copying the stream.
		if (path != null && new File(path).canRead()) {
			return path;
		}
		return copyToCache(context, uri);
	}

	/**
	 * 压缩图片：长边缩到 1280 以内，以 JPEG 写到 destPath。图片过大或内存不足返回 5001，否则返回 0
	 */
	public static int compressBitmapPixels(String srcPath, String destPath) {
		if (srcPath == null) {
			return 0;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Only the bounds are read, so no pixels are allocated; an undecodable file reports sizes
		// of -1, the real decode then gives null and the result is 0.
		BitmapFactory.decodeFile(srcPath, options);
		int width = options.outWidth;
		int height = options.outHeight;
		// The long product cannot overflow the way width * height in int could.
		if ((long) width * height > MAX_SOURCE_PIXELS) {
			return TOO_LARGE;
		}
		int sampleSize = 1;
		// Halves the image until the long side fits: a 4000-pixel side tries 4000, 2000, then
		// 1000, giving a sample size of 4.
		while (Math.max(width, height) / sampleSize > MAX_SIDE) {
			sampleSize *= 2;
		}

		Bitmap bitmap = null;
		OutputStream out = null;
		try {
			options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			// RGB_565 takes half the memory of ARGB_8888 and drops alpha, which JPEG does not
			// keep.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bitmap = BitmapFactory.decodeFile(srcPath, options);
			if (bitmap != null) {
				out = new FileOutputStream(destPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
		} catch (OutOfMemoryError e) {
			return TOO_LARGE;
		} catch (IOException e) {
		} finally {
			closeQuietly(out);
			// finally recycles the bitmap on every path, the out-of-memory return included.
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		return 0;
	}

	/**
	 * 把 content Uri 的内容复制到缓存目录，返回文件路径；失败返回 null
	 */
	private static String copyToCache(Context context, Uri uri) {
		InputStream in = null;
		OutputStream out = null;
		File file = new File(context.getCacheDir(), "uri_image_" + System.currentTimeMillis());
		try {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			out.flush();
			return file.getAbsolutePath();
		} catch (IOException | RuntimeException e) {
			// The partial file is closed before it is deleted; clearing out keeps finally from
			// closing it a second time.
			closeQuietly(out);
			out = null;
			file.delete();
			return null;
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
