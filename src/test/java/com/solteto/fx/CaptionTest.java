/*
 * Drives the caption flow end to end. The editor's text button starts TextAdd, where the text and
 * its styling are set. Next hands TextAdd's result back to the editor, which places a DragTextView
 * under sticker_text. The static helpers chain this sequence, answering the editor's recorded
 * request with TextAdd's own result code and intent, so each test can start from a placed caption.
 * The tests then inspect the inner TextView, touch it to drag, select or reopen the caption, and
 * count captions across sticker_text's child groups.
 */
package com.solteto.fx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bitmapUtils.Utils;
import com.stickertext.DragTextView;

import org.junit.Test;

public class CaptionTest extends AppTestBase {

    /** Types text in the screen the editor opens for request and hands the result back. */
    static void type(EditorActivity editor, Intent request, String text) throws Exception {
        // The text is set through the static snap_text field, not through the started instance.
        TextAdd textAdd = start(request);
        TextAdd.snap_text.setText(text);
        next(editor, request, textAdd);
    }

    /** Next in TextAdd, and its result handed to the editor. */
    static void next(EditorActivity editor, Intent request, TextAdd textAdd) {
        textAdd.btnNext.performClick();
        shadowOf(editor).receiveResult(request, shadowOf(textAdd).getResultCode(), shadowOf(textAdd).getResultIntent());
        // The idle gives the editor's posted work time to add or update the caption before the
        // caller reads selectview.
        idle(100);
    }

    static DragTextView addCaption(EditorActivity editor, String text) throws Exception {
        editor.btnText.performClick();
        type(editor, next(editor), text);
        // Returns the editor's selectview after the flow; it is null when nothing was added, which
        // emptyTextAddsNoCaption relies on.
        return editor.selectview;
    }

    static TextView textOf(DragTextView caption) {
        // The caption's first child is a group whose first child is the text view; the caption's
        // second child is the handle that the delete test clicks.
        return (TextView) ((ViewGroup) caption.getChildAt(0)).getChildAt(0);
    }

    static int captions(EditorActivity editor) {
        // Captions sit one level down: each child of sticker_text is a group, and the children of
        // every group are summed.
        int count = 0;
        for (int i = 0; i < editor.sticker_text.getChildCount(); i++) {
            count += ((ViewGroup) editor.sticker_text.getChildAt(i)).getChildCount();
        }
        return count;
    }

    @Test
    public void aCaptionShowsItsTextColourFontAndStyleOnThePhoto() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnText.performClick();
        Intent request = next(editor);
        TextAdd textAdd = start(request);
        TextAdd.snap_text.setText("Hello world");
        textAdd.font.performClick();
        idle(100);
        // The font panel must hold three entries; tapping the second one's view must give the text
        // the shared Utils.font_type.
        assertEquals(3, textAdd.fontLayout.getChildCount());
        ((ViewGroup) textAdd.fontLayout.getChildAt(1)).getChildAt(0).performClick();
        assertSame(Utils.font_type, TextAdd.snap_text.getTypeface());
        textAdd.color.performClick();
        // A press and then a 10 pixel move across the colour image picks the colour that is
        // asserted below as rgb(0xE5, 0x39, 0x35).
        touch(textAdd.color_image, MotionEvent.ACTION_DOWN, 10, 10, 0);
        touch(textAdd.color_image, MotionEvent.ACTION_MOVE, 20, 10, 10);
        textAdd.bold.performClick();
        textAdd.align_center.performClick();
        next(editor, request, textAdd);

        TextView text = textOf(editor.selectview);
        assertEquals("Hello world", text.getText().toString());
        assertEquals(Color.rgb(0xE5, 0x39, 0x35), text.getCurrentTextColor());
        assertTrue(text.getTypeface().isBold());
        assertEquals(Gravity.CENTER, text.getGravity());
        // The caption's grandparent must be sticker_text, matching the two-level layout that
        // captions() counts.
        assertSame(editor.sticker_text, editor.selectview.getParent().getParent());
    }

    @Test
    public void aDoubleTapEditsTheSameCaption() throws Exception {
        EditorActivity editor = openEditor();
        DragTextView caption = addCaption(editor, "Hello");
        TextView text = textOf(caption);
        // Two taps at times 1000 to 1050 and 1150 to 1200 form a double tap, which must reopen
        // TextAdd with the caption's text in Utils.textFrom.
        touch(text, MotionEvent.ACTION_DOWN, 5, 5, 1000);
        touch(text, MotionEvent.ACTION_UP, 5, 5, 1050);
        touch(text, MotionEvent.ACTION_DOWN, 5, 5, 1150);
        touch(text, MotionEvent.ACTION_UP, 5, 5, 1200);
        Intent request = next(editor);
        assertEquals("Hello", Utils.textFrom);
        type(editor, request, "Bye");
        // Editing must change the same TextView in place and leave the count at 1, rather than
        // adding a second caption.
        assertEquals("Bye", text.getText().toString());
        assertEquals(1, captions(editor));
    }

    @Test
    public void aDragMovesTheCaption() throws Exception {
        EditorActivity editor = openEditor();
        DragTextView caption = addCaption(editor, "Hello");
        touch(textOf(caption), MotionEvent.ACTION_DOWN, 5, 5, 0);
        // A move from (5, 5) to (35, 25) shifts the caption by 30 and 20, which must land in its
        // left and top margins.
        touch(textOf(caption), MotionEvent.ACTION_MOVE, 35, 25, 10);
        idle(100);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) caption.getLayoutParams();
        assertEquals(30, params.leftMargin);
        assertEquals(20, params.topMargin);
    }

    @Test
    public void theDeleteHandleRemovesTheCaptionAndOneCaptionShowsItsHandles() throws Exception {
        EditorActivity editor = openEditor();
        DragTextView first = addCaption(editor, "First");
        DragTextView second = addCaption(editor, "Second");
        touch(textOf(first), MotionEvent.ACTION_DOWN, 5, 5, 0);
        // Touching the second caption hides the first one's handle, and touching the first again
        // hides the second one's.
        touch(textOf(second), MotionEvent.ACTION_DOWN, 5, 5, 100);
        assertEquals(View.INVISIBLE, first.getChildAt(1).getVisibility());
        touch(textOf(first), MotionEvent.ACTION_DOWN, 5, 5, 200);
        assertEquals(View.INVISIBLE, second.getChildAt(1).getVisibility());
        // Clicking the first caption's handle must detach it from its parent and leave one
        // caption.
        first.getChildAt(1).performClick();
        assertNull(first.getParent());
        assertEquals(1, captions(editor));
    }

    @Test
    public void emptyTextAddsNoCaption() throws Exception {
        EditorActivity editor = openEditor();
        assertNull(addCaption(editor, ""));
        assertEquals(0, captions(editor));
    }

    @Test
    public void backClosesAnOpenColourPanelFirst() throws Exception {
        EditorActivity editor = openEditor();
        editor.btnText.performClick();
        TextAdd textAdd = start(next(editor));
        textAdd.color.performClick();
        // The first back only hides the open colour panel and keeps TextAdd running; the second
        // back finishes it.
        textAdd.onBackPressed();
        assertEquals(View.GONE, textAdd.rl_color.getVisibility());
        assertFalse(textAdd.isFinishing());
        textAdd.onBackPressed();
        assertTrue(textAdd.isFinishing());
    }
}
