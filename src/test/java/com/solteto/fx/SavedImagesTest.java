/*
 * Exercises the screens that show, share and delete saved images, using JPEGs that saved writes
 * into the Solteto FX folder under storage. Each test starts a screen with the file's path in its
 * extra and clicks share, reading the send intent from inside the chooser's EXTRA_INTENT. It then
 * confirms a delete and checks both the file and the next screen started. The grid test also
 * checks order: of two saved files, IPLSnap_200, saved second, must be item 0.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class SavedImagesTest extends AppTestBase {

    File saved(String name) throws Exception {
        File folder = new File(storage, "Solteto FX");
        // mkdirs creates the folder on first use and simply returns false when it already exists.
        folder.mkdirs();
        return jpeg(new File(folder, name), photo(60, 40));
    }

    @Test
    public void viewImageSharesAndDeletesTheSavedFile() throws Exception {
        File file = saved("IPLSnap_1.jpg");
        ViewImage view = start(new Intent(Robolectric.setupActivity(MainActivity.class), ViewImage.class)
                .putExtra("imgPath", file.getPath()));
        view.imgShareBtn.performClick();
        // The share click starts a chooser, so the send intent is read from inside its
        // EXTRA_INTENT.
        Intent share = next(view).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
        view.delete_img.performClick();
        // No closes the confirmation and keeps the file; only a second delete followed by Yes
        // removes it, after which MainActivity is started.
        view.del_no.performClick();
        assertEquals(View.GONE, view.rl_delete.getVisibility());
        assertTrue(file.exists());
        view.delete_img.performClick();
        assertEquals(View.VISIBLE, view.rl_delete.getVisibility());
        view.del_yes.performClick();
        assertFalse(file.exists());
        assertEquals(MainActivity.class.getName(), next(view).getComponent().getClassName());
    }

    @Test
    public void myCreationsListsNewestFirstAndATapOpensThePreview() throws Exception {
        saved("IPLSnap_100.jpg");
        File newest = saved("IPLSnap_200.jpg");
        My_CreationActivity creations = Robolectric.setupActivity(My_CreationActivity.class);
        // The idle lets the grid fill its adapter before the adapter is read.
        idle(100);
        GridView grid = creations.lvImageList;
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(newest.getPath(), grid.getAdapter().getItem(0));
        // Tapping the first grid cell must open the preview with that cell's path in ImagePath.
        grid.getChildAt(0).performClick();
        Intent preview = next(creations);
        assertEquals(ShareImageFromAdapterActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(newest.getPath(), preview.getStringExtra("ImagePath"));
    }

    @Test
    public void thePreviewSharesAndDeletesTheFileAndItsMediaRow() throws Exception {
        File file = saved("IPLSnap_300.jpg");
        ShareImageFromAdapterActivity preview = start(new Intent(Robolectric.setupActivity(MainActivity.class),
                ShareImageFromAdapterActivity.class).putExtra("ImagePath", file.getPath()));
        preview.findViewById(R.id.share).performClick();
        Intent send = next(preview).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        preview.findViewById(R.id.delete).performClick();
        preview.del_yes.performClick();
        assertFalse(file.exists());
        // The preview must also have the media provider delete the row for the file's canonical
        // path, which that provider keeps in deletedPaths.
        assertEquals(file.getCanonicalPath(), MediaProvider.deletedPaths.get(0));
        assertEquals(My_CreationActivity.class.getName(), next(preview).getComponent().getClassName());
        assertTrue(preview.isFinishing());

        // An empty file, which cannot decode as an image, must still be removed by the same delete
        // flow.
        File broken = new File(file.getParentFile(), "IPLSnap_301.jpg");
        broken.createNewFile();
        preview = start(new Intent(preview, ShareImageFromAdapterActivity.class).putExtra("ImagePath", broken.getPath()));
        preview.findViewById(R.id.delete).performClick();
        preview.del_yes.performClick();
        assertFalse(broken.exists());
    }

    @Test
    public void shareImageActivitySharesDeletesAndGoesBackToTheEditor() throws Exception {
        File file = saved("IPLSnap_400.jpg");
        Intent open = new Intent(Robolectric.setupActivity(MainActivity.class), ShareImageActivity.class)
                .putExtra("ImagePath", file.getPath());
        ShareImageActivity share = start(open);
        share.btnShare.performClick();
        Intent send = next(share).getParcelableExtra(Intent.EXTRA_INTENT);
        // This screen's send intent must carry the type image/jpg.
        assertEquals("image/jpg", send.getType());
        assertEquals(Uri.fromFile(file), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Back must return to EditorActivity; the screen is then started again from the same
        // intent to test delete.
        share.onBackPressed();
        assertEquals(EditorActivity.class.getName(), next(share).getComponent().getClassName());
        share = start(open);
        share.findViewById(R.id.delete).performClick();
        share.del_yes.performClick();
        assertFalse(file.exists());
        assertTrue(share.isFinishing());
    }
}
