/*
 * Checks the main screen's buttons and where each leads, by clicking them and reading the intent
 * each click records. A picked image's result is fed back through the shadow activity. The screen
 * must then store the image's Uri in Utils.selectedImageUri and start the crop screen. A cancelled
 * pick must start nothing.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.bitmapUtils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void showsItsThreeButtons() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[] {R.id.btnGallery, R.id.btnCamera, R.id.btnMyCreation}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        assertEquals("My Creations", ((Button) main.findViewById(R.id.btnMyCreation)).getText().toString());
    }

    @Test
    public void aPickedImageOpensTheCropScreen() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnGallery).performClick();
        Intent pick = next(main);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The Uri is only stored and forwarded here, so it need not point to a real image.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, Utils.selectedImageUri);
        Intent crop = next(main);
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        // The crop intent must carry isFromMain set to true; the false passed here is only the
        // default for a missing extra.
        assertTrue(crop.getBooleanExtra("isFromMain", false));
    }

    @Test
    public void aCancelledPickOpensNothing() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnGallery).performClick();
        Intent pick = next(main);
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // After a cancel, no activity may have been started after the pick, so next yields null.
        assertEquals(null, next(main));
    }

    @Test
    public void myCreationsOpensTheGrid() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnMyCreation).performClick();
        assertEquals(My_CreationActivity.class.getName(), next(main).getComponent().getClassName());
    }
}
