package com.welnera.healtheveryone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.shadows.ShadowContentResolver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Test helper: real JPEG files, as a camera takes them and as the system crop screen writes them. */
public class Pictures {

    /**
     * The platform hands a camera intent's file:// output to the media provider to scan (apps below
     * API 30); Robolectric has none. This one scans nothing, so the file:// output stays as the app
     * gave it.
     */
    public static void mediaScanner() {
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Bundle call(String method, String arg, Bundle extras) {
                return new Bundle();
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return null;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /** A photo: two colours side by side. */
    public static File photo(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x2E9BD6));
        g.fillRect(0, 0, width / 2, height);
        g.setColor(new Color(0xF2A33A));
        g.fillRect(width / 2, 0, width - width / 2, height);
        g.dispose();
        file.getParentFile().mkdirs();
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** What the crop screen does: the centre square of the photo, scaled to size x size, as JPEG. */
    public static File crop(File photo, File out, int size) throws IOException {
        BufferedImage source = ImageIO.read(photo);
        int side = Math.min(source.getWidth(), source.getHeight());
        BufferedImage square = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = square.createGraphics();
        g.drawImage(source, 0, 0, size, size, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2,
                (source.getWidth() + side) / 2, (source.getHeight() + side) / 2, null);
        g.dispose();
        out.getParentFile().mkdirs();
        ImageIO.write(square, "jpg", out);
        return out;
    }
}
