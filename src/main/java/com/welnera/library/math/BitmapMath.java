package com.welnera.library.math;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具：相册 Uri 转文件路径，大图压缩。
 */
public final class BitmapMath {

    /** compressBitmapPixels：成功。 */
    public static final int COMPRESS_SUCCESS = 0;
    /** compressBitmapPixels：图片过大或内存不足。 */
    public static final int COMPRESS_TOO_LARGE = 5001;
    /** compressBitmapPixels：源文件不存在或无法解码。 */
    public static final int COMPRESS_SOURCE_ERROR = 5002;
    /** compressBitmapPixels：写目标文件失败。 */
    public static final int COMPRESS_WRITE_ERROR = 5003;

    /** 压缩后长边不超过的像素数。 */
    private static final int MAX_SIDE = 1280;
    /** 源图超过此像素数视为过大（约 1 亿像素，超出相机和截图的正常范围）。 */
    private static final long MAX_SOURCE_PIXELS = 100L * 1000 * 1000;
    private static final int JPEG_QUALITY = 90;

    private BitmapMath() {
    }

    /**
     * 取 Uri 对应的本地文件路径。
     * <ul>
     * <li>file:// 直接返回路径；</li>
     * <li>content://（含 4.4 以上的文档 Uri）先查 MediaStore 的 _data 列；</li>
     * <li>查不到路径时（例如 Android 10 以上的分区存储），把内容复制到应用缓存目录的一个文件并返回其路径。</li>
     * </ul>
     * 都失败时返回 null。
     */
    public static String getPathForUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            return null;
        }

        String path = null;
        try {
            path = queryDocumentPath(context, uri);
            if (path == null) {
                path = queryDataColumn(context, uri, null, null);
            }
        } catch (RuntimeException e) {
            path = null;
        }
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * 把 srcPath 的图片按 2 的幂降采样（长边不超过 1280 像素），按 EXIF 方向转正，以 JPEG 写到 destPath。
     *
     * @return {@link #COMPRESS_SUCCESS}；图片过大或内存不足返回 {@link #COMPRESS_TOO_LARGE}（5001）；
     * 源文件不存在或无法解码返回 {@link #COMPRESS_SOURCE_ERROR}；写文件失败返回 {@link #COMPRESS_WRITE_ERROR}
     */
    public static int compressBitmapPixels(String srcPath, String destPath) {
        if (TextUtils.isEmpty(srcPath) || !new File(srcPath).isFile()) {
            return COMPRESS_SOURCE_ERROR;
        }
        if (TextUtils.isEmpty(destPath)) {
            return COMPRESS_WRITE_ERROR;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeFile(srcPath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return COMPRESS_SOURCE_ERROR;
        }
        if ((long) width * height > MAX_SOURCE_PIXELS) {
            return COMPRESS_TOO_LARGE;
        }

        int sampleSize = 1;
        while (Math.max(width, height) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }

        Bitmap bitmap = null;
        Bitmap rotated = null;
        try {
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = decodeFile(srcPath, options);
            if (bitmap == null) {
                return COMPRESS_SOURCE_ERROR;
            }
            rotated = rotateByExif(srcPath, bitmap);

            File dest = new File(destPath);
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return COMPRESS_WRITE_ERROR;
            }
            OutputStream out = null;
            try {
                out = new FileOutputStream(dest);
                if (!rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                    return COMPRESS_WRITE_ERROR;
                }
                out.flush();
            } catch (IOException e) {
                return COMPRESS_WRITE_ERROR;
            } finally {
                closeQuietly(out);
            }
            return COMPRESS_SUCCESS;
        } catch (OutOfMemoryError e) {
            return COMPRESS_TOO_LARGE;
        } finally {
            if (rotated != null && rotated != bitmap) {
                rotated.recycle();
            }
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }

    // ------------------------------------------------------------------ 内部

    /** 4.4 以上的文档 Uri（外部存储、下载、媒体），不是文档 Uri 返回 null。 */
    private static String queryDocumentPath(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                || !DocumentsContract.isDocumentUri(context, uri)) {
            return null;
        }
        String authority = uri.getAuthority();
        String docId = DocumentsContract.getDocumentId(uri);
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":", 2);
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            return null;
        }
        if ("com.android.providers.downloads.documents".equals(authority)) {
            if (docId.startsWith("raw:")) {
                return docId.substring(4);
            }
            try {
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryDataColumn(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if ("com.android.providers.media.documents".equals(authority)) {
            String[] split = docId.split(":", 2);
            if (split.length != 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                    new String[]{split[1]});
        }
        return null;
    }

    /** 查询 _data 列；没有结果返回 null。 */
    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        final String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** 把 content Uri 的内容复制到缓存目录，返回文件路径；失败返回 null。 */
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
            closeQuietly(out);
            out = null;
            file.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** 用自己打开的流解码（与 BitmapFactory.decodeFile 相同），读失败返回 null。 */
    private static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        InputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(path));
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** 按 EXIF 方向旋转；不需要旋转时返回原图。 */
    private static Bitmap rotateByExif(String path, Bitmap bitmap) {
        int degrees = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException | RuntimeException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
