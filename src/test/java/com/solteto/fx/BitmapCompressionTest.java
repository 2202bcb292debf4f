/*
 * Checks the bitmap orientation and bounded-decoding helpers against small JPEGs written to the
 * test storage folder. The turned helper writes a 40 by 20 photo and then saves an EXIF
 * orientation tag into it, so every case starts from the same pixels and only the tag differs. The
 * assertions read back sizes and pixel colours to tell which way the bitmap was turned.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import com.bitmapUtils.BitmapCompression;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

public class BitmapCompressionTest extends AppTestBase {

    /**
     * Writes the photo first and only then saves the tag, since ExifInterface edits an existing
     * JPEG in place.
     */
    File turned(String name, int orientation) throws Exception {
        File file = jpeg(new File(storage, name), photo(40, 20));
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    @Test
    public void theExifOrientationTurnsTheBitmap() throws Exception {
        // A quarter turn swaps the sides, so the 40 by 20 photo must come back 20 wide and 40
        // tall.
        File quarter = turned("quarter.jpg", ExifInterface.ORIENTATION_ROTATE_90);
        Bitmap upright = BitmapCompression.adjustImageOrientation(quarter, BitmapFactory.decodeFile(quarter.getPath()));
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        // Turned a quarter clockwise, the red left half becomes the top.
        assertTrue(redder(upright.getPixel(10, 5)));

        // A half turn keeps the width at 40 but moves the red half to the right, so the pixel at
        // (5, 10) is no longer red.
        File half = turned("half.jpg", ExifInterface.ORIENTATION_ROTATE_180);
        Bitmap flipped = BitmapCompression.adjustImageOrientation(half, BitmapFactory.decodeFile(half.getPath()));
        assertEquals(40, flipped.getWidth());
        assertFalse(redder(flipped.getPixel(5, 10)));

        // With no orientation tag the very same Bitmap instance must come back, not a copy.
        File plain = jpeg(new File(storage, "plain.jpg"), photo(40, 20));
        Bitmap decoded = BitmapFactory.decodeFile(plain.getPath());
        assertSame(decoded, BitmapCompression.adjustImageOrientation(plain, decoded));
    }

    @Test
    public void theImageAtAUriIsBoundedAndTurned() throws Exception {
        // The 270 degree tag turns the photo to 20 by 40, and the bound of 30 on the longer side
        // then scales it to 15 by 30.
        Uri uri = Uri.fromFile(turned("big.jpg", ExifInterface.ORIENTATION_ROTATE_270));
        Bitmap image = BitmapCompression.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), uri, 30);
        assertEquals(15, image.getWidth());
        assertEquals(30, image.getHeight());
    }

    @Test
    public void anUnreadableUriThrows() {
        // A file that was never written must surface as an IOException; reaching fail() means the
        // call returned.
        try {
            BitmapCompression.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(),
                    Uri.fromFile(new File(storage, "missing.jpg")), 30);
            fail();
        } catch (IOException expected) {
        }
    }
}
