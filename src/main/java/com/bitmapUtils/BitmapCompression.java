package com.bitmapUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos no larger than the screen needs and turns them upright as their EXIF orientation
 * says.
 */
public class BitmapCompression {

    /**
     * Doubles the sample size while the decoded image stays at least the required size, so a
     * 4000x3000 photo for a 480x800 screen is decoded at 2000x1500.
     */
    public static Bitmap decodeFile(File f, int requiredHeight, int requiredWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getPath(), options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= requiredWidth
                && options.outHeight / (options.inSampleSize * 2) >= requiredHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getPath(), options);
    }

    /** Returns the bitmap turned by the file's EXIF orientation, or unchanged without one. */
    public static Bitmap adjustImageOrientation(File f, Bitmap image) {
        try {
            return rotate(image, new ExifInterface(f.getPath()));
        } catch (IOException e) {
            return image;
        }
    }

    /**
     * Reads the image at uri with its longer side at most maxSize, turned upright.
     *
     * @throws IOException when the uri cannot be read or holds no image
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize)
            throws IOException {
        ContentResolver resolver = context.getContentResolver();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = resolver.openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap image;
        try (InputStream in = resolver.openInputStream(uri)) {
            image = BitmapFactory.decodeStream(in, null, options);
        }
        if (image == null) {
            throw new IOException("No image at " + uri);
        }
        float scale = (float) maxSize / Math.max(image.getWidth(), image.getHeight());
        if (scale < 1) {
            image = Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
                    Math.round(image.getHeight() * scale), true);
        }
        try (InputStream in = resolver.openInputStream(uri)) {
            return rotate(image, new ExifInterface(in));
        }
    }

    private static Bitmap rotate(Bitmap image, ExifInterface exif) {
        int degrees;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return image;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
    }
}
