package com.bitmapUtils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * State the screens hand to each other, and the temp files the crop screens and the editor read
 * back from the external storage root.
 */
public class Utils {

    public static Uri selectedImageUri, selectedImageUri2;
    public static Bitmap newBit;
    public static String name;
    /** The caption TextAdd starts with; empty for a new caption. */
    public static String textFrom = "";
    public static String add_text;
    public static int font_color = Color.BLACK;
    public static Typeface font_type;
    public static String appFontTitle = "fonts/title.ttf";

    /** Writes temp.jpg, which CropImageActivity and EditorActivity read. */
    public static void saveBitmapImage(Bitmap bitmap) {
        saveJpeg(bitmap, "temp.jpg");
    }

    /** Writes temp2.jpg, which CropImageActivity2 reads. */
    public static void saveBitmapImage2(Bitmap bitmap) {
        saveJpeg(bitmap, "temp2.jpg");
    }

    private static void saveJpeg(Bitmap bitmap, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
