/*
 * Covers the path a photo takes from the main screen, or from the editor's own tools, through a
 * crop screen into the editor. Both cropFromMain and cropInEditor answer a recorded start request
 * with a result intent, start the next recorded activity and press a button there. For the
 * editor's tools, the crop screen's own result is then fed back to the editor. The assertions
 * compare the editor's croppedImage and displayed drawable with the sizes of the JPEGs written to
 * storage, including one whose EXIF tag turns it.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class CropFlowTest extends AppTestBase {

    /** Main screen, then Gallery or Camera handing back a photo, then the crop screen. */
    static CropImageActivity cropFromMain(int button, Intent result) throws Exception {
        // Each call sets up a fresh MainActivity, so repeated calls in one test share no screen
        // state, though they reuse the same picked file.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(button).performClick();
        shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, result);
        return start(next(main));
    }

    @Test
    public void doneOpensTheEditorOnTheRegionAndSkipOnTheWholePhoto() throws Exception {
        Intent picked = new Intent().setData(Uri.fromFile(jpeg(new File(storage, "picked.jpg"), photo(400, 300))));
        CropImageActivity crop = cropFromMain(R.id.btnGallery, picked);
        // The crop rectangle is read before Done so the editor's image can be compared with it,
        // within one pixel.
        RectF region = crop.cropImageView.getActualCropRect();
        crop.btnDone.performClick();
        EditorActivity editor = start(next(crop));
        assertEquals(region.width(), editor.croppedImage.getWidth(), 1);
        assertEquals(region.height(), editor.croppedImage.getHeight(), 1);

        crop = cropFromMain(R.id.btnGallery, picked);
        // Skip must pass the whole 400 by 300 photo on uncropped.
        crop.iv_Skip.performClick();
        editor = start(next(crop));
        assertEquals(400, editor.croppedImage.getWidth());
        assertEquals(300, editor.croppedImage.getHeight());

        crop = cropFromMain(R.id.btnGallery, picked);
        crop.onBackPressed();
        // Back from the crop screen must lead to MainActivity.
        assertEquals(MainActivity.class.getName(), next(crop).getComponent().getClassName());
    }

    @Test
    public void aCameraPhotoTurnedByItsExifReachesTheEditorUpright() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.btnCamera).performClick();
        Intent capture = next(main);
        // The capture intent names its output file in EXTRA_OUTPUT. The test writes the photo
        // there and tags it a quarter turn, then returns a null result intent, so the app has to
        // read the photo from that path.
        File photo = jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo(400, 300));
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        CropImageActivity crop = start(next(main));
        crop.iv_Skip.performClick();
        EditorActivity editor = start(next(crop));
        // The quarter turn swaps the 400 by 300 photo to 300 by 400 by the time it reaches the
        // editor.
        assertEquals(300, editor.croppedImage.getWidth());
        assertEquals(400, editor.croppedImage.getHeight());
    }

    /** The tool's result handed to the editor, then CropImageActivity2's button, and its result handed back. */
    static void cropInEditor(EditorActivity editor, Intent request, Intent result, int button) throws Exception {
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        Intent cropIntent = next(editor);
        CropImageActivity2 crop = start(cropIntent);
        crop.findViewById(button).performClick();
        // The crop screen's result code and intent are passed back unchanged, so whatever
        // CropImageActivity2 sets is what the editor receives.
        shadowOf(editor).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle(100);
    }

    /** The editor's Gallery tool: popup, pick, CropImageActivity2, and the photo replaced. */
    @Test
    public void theEditorsGalleryToolReplacesThePhoto() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnGallery.performClick();
        editor.Gallery.performClick();
        Intent pick = next(editor);
        Uri picked = Uri.fromFile(jpeg(new File(storage, "second.jpg"), photo(100, 200)));
        // Skip keeps the picked 100 by 200 photo whole.
        cropInEditor(editor, pick, new Intent().setData(picked), R.id.iv_Skip);
        assertEquals(100, editor.croppedImage.getWidth());
        assertEquals(200, editor.croppedImage.getHeight());
        // This photo is taller than wide, so the shown drawable must be fitted to the editor
        // frame's height.
        assertEquals(editor.flEditor.getHeight(), editor.ivPhotoImages.getDrawable().getIntrinsicHeight());
        ((ViewGroup) editor.filter_layout.getChildAt(1)).getChildAt(0).performClick();
        Drawable filtered = editor.ivPhotoImages.getDrawable();
        // After a filter thumbnail is tapped, the shown image must keep the new photo's 2:1
        // height-to-width ratio, within 0.05.
        assertEquals(2f, filtered.getIntrinsicHeight() / (float) filtered.getIntrinsicWidth(), 0.05f);
    }

    /** The editor's Camera tool: popup, photo, CropImageActivity2's Done, and the photo replaced in its own shape. */
    @Test
    public void theEditorsCameraToolReplacesThePhotoInItsOwnShape() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnGallery.performClick();
        editor.camera.performClick();
        Intent capture = next(editor);
        jpeg(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), photo(100, 200));
        cropInEditor(editor, capture, null, R.id.btnDone);
        Drawable shown = editor.ivPhotoImages.getDrawable();
        // The shown drawable must keep croppedImage's aspect ratio within 0.02, and sticker_frame
        // must match the drawable's size exactly.
        assertEquals(editor.croppedImage.getWidth() / (float) editor.croppedImage.getHeight(),
                shown.getIntrinsicWidth() / (float) shown.getIntrinsicHeight(), 0.02f);
        assertEquals(shown.getIntrinsicWidth(), editor.sticker_frame.getWidth());
        assertEquals(shown.getIntrinsicHeight(), editor.sticker_frame.getHeight());
    }
}
