/*
 * Tests stickers added from the sticker grid. pick opens the grid from the crown button, taps one
 * cell, hands the grid's result code back to the editor, and returns the newest child of
 * sticker_frame. box finds where a sticker's image is drawn by rendering the sticker and
 * collecting the pixels that equal color(), the pixel at (60, 60) of StickerGridActivity.bmp.
 * color() reads whatever that bitmap holds after the last pick, so each test reads it right after
 * the pick it belongs to.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.GridView;

import com.newsticker.Sticker;
import com.stickers.StickerGridActivity;

import org.junit.Test;

public class StickerTest extends AppTestBase {

    /** The sticker tool's grid, a tap on one image, and the result handed back to the editor. */
    static Sticker pick(EditorActivity editor, int position) throws Exception {
        editor.btnCrown.performClick();
        Intent grid = next(editor);
        StickerGridActivity stickers = start(grid);
        GridView gridView = stickers.findViewById(R.id.gridSticker);
        // performItemClick takes the clicked view, its position and its id, and here all three use
        // the same index.
        gridView.performItemClick(gridView.getChildAt(position), position, position);
        // Only the result code is passed back, with null data.
        shadowOf(editor).receiveResult(grid, shadowOf(stickers).getResultCode(), null);
        idle(100);
        // Each pick adds one sticker, so the newest is the last child.
        return (Sticker) editor.sticker_frame.getChildAt(editor.sticker_frame.getChildCount() - 1);
    }

    static Bitmap render(Sticker sticker) {
        Bitmap shot = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shot));
        return shot;
    }

    /** Where the sticker's image is drawn: the pixels of the colour at its centre. */
    static Rect box(Sticker sticker, int color) {
        Bitmap shot = render(sticker);
        // The box starts inverted, with left and top at the bitmap's size and right and bottom at
        // 0, so matching pixels pull each edge out; with no match it stays inverted.
        Rect box = new Rect(shot.getWidth(), shot.getHeight(), 0, 0);
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                if (shot.getPixel(x, y) == color) {
                    box.union(x, y);
                }
            }
        }
        return box;
    }

    static int color() {
        return StickerGridActivity.bmp.getPixel(60, 60);
    }

    @Test
    public void aPickedStickerIsPlacedInEditAndTheNextTakesItsPlace() throws Exception {
        EditorActivity editor = openEditor();
        Sticker first = pick(editor, 0);
        assertEquals(1, editor.sticker_frame.getChildCount());
        Rect box = box(first, color());
        // The first sticker's image must be centred on the frame's width, within 2 pixels.
        assertEquals(editor.sticker_frame.getWidth() / 2f, box.exactCenterX(), 2);
        // While the first sticker is the current one, something opaque is drawn 4 pixels up and
        // left of its image; after the second pick that spot must be fully transparent.
        assertNotEquals(0, Color.alpha(render(first).getPixel(box.left - 4, box.top - 4)));
        pick(editor, 1);
        assertEquals(2, editor.sticker_frame.getChildCount());
        assertEquals(0, Color.alpha(render(first).getPixel(box.left - 4, box.top - 4)));
    }

    @Test
    public void theOpacitySliderFadesTheCurrentStickerOnly() throws Exception {
        EditorActivity editor = openEditor();
        Sticker first = pick(editor, 0);
        Sticker second = pick(editor, 1);
        // Progress 100 must fade only the last picked sticker: its centre alpha becomes about 100,
        // within 2, while the first stays at 255.
        editor.Opacity_seekBar.setProgress(100);
        int x = first.getWidth() / 2, y = first.getHeight() / 2;
        assertEquals(255, Color.alpha(render(first).getPixel(x, y)));
        assertEquals(100, Color.alpha(render(second).getPixel(x, y)), 2);
    }

    @Test
    public void aDragMovesTheSticker() throws Exception {
        EditorActivity editor = openEditor();
        Sticker sticker = pick(editor, 0);
        Rect before = box(sticker, color());
        // The touches go to flEditor, not to the sticker; moving the finger by (30, 20) must move
        // the drawn image by exactly that.
        touch(editor.flEditor, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY(), 0);
        touch(editor.flEditor, MotionEvent.ACTION_MOVE, before.centerX() + 30, before.centerY() + 20, 10);
        touch(editor.flEditor, MotionEvent.ACTION_UP, before.centerX() + 30, before.centerY() + 20, 20);
        Rect after = box(sticker, color());
        assertEquals(before.left + 30, after.left);
        assertEquals(before.top + 20, after.top);
    }

    @Test
    public void theDeleteHandleRemovesTheStickerAndSaveShowsTheOther() throws Exception {
        EditorActivity editor = openEditor();
        pick(editor, 0);
        int kept = color();
        Sticker second = pick(editor, 1);
        Rect box = box(second, color());
        // A tap at the image's top-left corner must remove the second sticker, leaving one.
        touch(editor.flEditor, MotionEvent.ACTION_DOWN, box.left, box.top, 0);
        touch(editor.flEditor, MotionEvent.ACTION_UP, box.left, box.top, 10);
        assertEquals(1, editor.sticker_frame.getChildCount());
        editor.btnSave.performClick();
        // With the second sticker gone, the saved image's centre must match the first sticker's
        // colour within 12 per channel.
        Bitmap saved = BitmapFactory.decodeFile(next(editor).getStringExtra("imgPath"));
        int centre = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertEquals(Color.green(kept), Color.green(centre), 12);
        assertEquals(Color.red(kept), Color.red(centre), 12);
    }
}
