/*
 * Opens the editor on a prepared photo and checks what its tools do to the shown bitmap, which
 * shown reads straight from the ImageView's BitmapDrawable. Filter thumbnails are tapped through
 * the inner view of each filter_layout child, and the opacity panel is toggled. Save is followed
 * through its recorded intent to the written file and then to ViewImage.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import java.io.File;

public class EditorTest extends AppTestBase {

    static Bitmap shown(EditorActivity editor) {
        return ((BitmapDrawable) editor.ivPhotoImages.getDrawable()).getBitmap();
    }

    static void tapThumbnail(EditorActivity editor, int index) {
        ((ViewGroup) editor.filter_layout.getChildAt(index)).getChildAt(0).performClick();
    }

    @Test
    public void opensWithThePhotoFittedAndThirteenFilterThumbnails() throws Exception {
        EditorActivity editor = openEditor();
        Bitmap photo = shown(editor);
        assertEquals(editor.flEditor.getWidth(), photo.getWidth());
        // The opened photo must fill the frame's width and keep the 3:2 shape of a 300 by 200
        // photo, within 0.02.
        assertEquals(300 / 200f, photo.getWidth() / (float) photo.getHeight(), 0.02f);
        assertEquals(13, editor.filter_layout.getChildCount());
    }

    @Test
    public void aThumbnailShowsThePhotoWithItsFilter() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnfilter.performClick();
        assertEquals(View.VISIBLE, editor.filter_lay.getVisibility());
        int before = shown(editor).getPixel(10, 10);
        tapThumbnail(editor, 1);
        int gray = shown(editor).getPixel(10, 10);
        assertNotEquals(before, gray);
        // Thumbnail 1 must give a grey pixel, with red equal to blue; thumbnail 0 must bring back
        // the unfiltered pixel exactly.
        assertEquals(Color.red(gray), Color.blue(gray));
        tapThumbnail(editor, 0);
        assertEquals(before, shown(editor).getPixel(10, 10));
    }

    @Test
    public void theOpacityPanelOpensAndClosesAndTheFilterToolClosesIt() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnOpacity.performClick();
        assertEquals(View.VISIBLE, editor.Include_LL_Seekbar.getVisibility());
        editor.ib_seekbar_Close.performClick();
        assertEquals(View.GONE, editor.Include_LL_Seekbar.getVisibility());
        editor.btnOpacity.performClick();
        // Opening the filter tool while the opacity panel is open must hide that panel.
        editor.btnfilter.performClick();
        assertEquals(View.GONE, editor.Include_LL_Seekbar.getVisibility());
        assertEquals(View.VISIBLE, editor.filter_lay.getVisibility());
    }

    @Test
    public void saveWritesWhatTheEditorShowsAndOpensIt() throws Exception {
        EditorActivity editor = openEditor();
        Bitmap photo = shown(editor);
        editor.btnSave.performClick();
        Intent view = next(editor);
        String path = view.getStringExtra("imgPath");
        // Saved files go under the Solteto FX folder in storage with the IPLSnap_ prefix, and the
        // path reaches ViewImage in the imgPath extra.
        assertTrue(path.startsWith(new File(storage, "Solteto FX/IPLSnap_").getPath()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Sizes get 2 pixels of slack. Red at the left and not at the right shows that the saved
        // image keeps the shown orientation.
        assertEquals(photo.getWidth(), saved.getWidth(), 2);
        assertEquals(photo.getHeight(), saved.getHeight(), 2);
        assertTrue(redder(saved.getPixel(10, 10)));
        assertFalse(redder(saved.getPixel(saved.getWidth() - 10, 10)));
        ViewImage viewImage = start(view);
        assertTrue(((ImageView) viewImage.findViewById(R.id.imgDisplay)).getDrawable() != null);
    }

    @Test
    public void backGoesToTheMainScreen() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnback.performClick();
        // Back must both start MainActivity and finish the editor.
        assertEquals(MainActivity.class.getName(), next(editor).getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
