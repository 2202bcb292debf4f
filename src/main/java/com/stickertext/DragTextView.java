/*
 * Builds a caption from plain views and passes its gestures to the screen. The outer layout holds
 * a frame that wraps the TextView, plus three square handles pinned to its corners. intializeview
 * must be called after the constructor, because only it adds the handles, insets the frame by half
 * a handle and registers the caption with the listener. The drag and resize listeners share lastX
 * and lastY, kept in raw screen coordinates. The caption moves only through layout margins handed
 * to the listener.
 */
package com.stickertext;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A caption on the editor's text layer. Its text sits in a frame that shows the border while the
 * caption is selected, with the delete handle at the top left, the edit handle at the top right
 * and the resize handle at the bottom right. It reports to its Context, a TextManagerListener: a
 * touch on the text selects it, a drag moves it and a double tap edits it.
 */
public class DragTextView extends FrameLayout {

    /**
     * Comes from casting the Context, so the constructor throws ClassCastException unless the
     * Context implements TextManagerListener.
     */
    private final TextManagerListener listener;
    private final FrameLayout frame;
    private final TextView textView;
    private final ImageView deleteView, editView, resizeView;
    private final GestureDetector gestureDetector;
    /**
     * The last raw touch point. Both touch listeners update it on every event they get, so each
     * move is measured from the event before it.
     */
    private float lastX, lastY;

    public DragTextView(Context context, String text) {
        super(context);
        listener = (TextManagerListener) context;
        textView = new TextView(context);
        textView.setText(text);
        // Starts at 30 sp; resizing later sets the size in pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        // Drags and taps are caught on the TextView itself, so touches on the frame's margins do
        // not start a drag.
        textView.setOnTouchListener(new DragTouchListener());
        frame = new FrameLayout(context);
        frame.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        deleteView = new ImageView(context);
        editView = new ImageView(context);
        resizeView = new ImageView(context);
        deleteView.setOnClickListener(new HandleClickListener());
        editView.setOnClickListener(new HandleClickListener());
        resizeView.setOnTouchListener(new ResizeTouchListener());
        // DragTouchListener feeds this detector. A single tap is reported only after a double tap
        // has been ruled out.
        gestureDetector = new GestureDetector(context, new TapListener());
        // Centred in a FrameLayout parent; the margins a drag changes shift it away from that
        // centre.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Sets the handles' art and size and the border, shows the caption selected and hands it to
     * the listener's onAddViewListener.
     */
    public void intializeview(int resizeRes, int deleteRes, int editRes, int borderRes, int handleSize) {
        addHandle(deleteView, deleteRes, handleSize, Gravity.TOP | Gravity.LEFT);
        addHandle(editView, editRes, handleSize, Gravity.TOP | Gravity.RIGHT);
        addHandle(resizeView, resizeRes, handleSize, Gravity.BOTTOM | Gravity.RIGHT);
        // Half a handle on each side: with handleSize 40 the frame is inset by 20 px, so the
        // centre of each handle lands on a corner of the frame.
        int margin = handleSize / 2;
        ((LayoutParams) frame.getLayoutParams()).setMargins(margin, margin, margin, margin);
        // The caption is shown as selected before it is registered, so the listener receives it
        // with its border already on.
        ShowBorderView(borderRes);
        listener.onAddViewListener(this);
    }

    /**
     * Handles are added after the frame, so they are drawn on top of it.
     */
    private void addHandle(ImageView handle, int res, int size, int gravity) {
        handle.setImageResource(res);
        addView(handle, new LayoutParams(size, size, gravity));
    }

    public void SetTextString(String text) {
        textView.setText(text);
    }

    public String getTextString() {
        return textView.getText().toString();
    }

    public void SetTextColor(int color) {
        textView.setTextColor(color);
    }

    public void SetTextFontStyle(Typeface tf) {
        textView.setTypeface(tf);
    }

    public void SetTextTypeFace(Typeface tf) {
        // Asks for the normal style of tf, whereas SetTextFontStyle keeps tf exactly as given.
        textView.setTypeface(tf, Typeface.NORMAL);
    }

    public void SetTextStyle(boolean isbold, boolean isitalic) {
        // The flags combine: bold plus italic gives BOLD|ITALIC, which is BOLD_ITALIC, and neither
        // gives 0, which is normal.
        int style = (isbold ? Typeface.BOLD : 0) | (isitalic ? Typeface.ITALIC : 0);
        // The style is applied to the current typeface, so a font chosen earlier keeps its family.
        textView.setTypeface(textView.getTypeface(), style);
    }

    public void SetTextUnderline(boolean isset) {
        if (isset) {
            // Only the underline bit changes; all other paint flags stay as they were.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            textView.setPaintFlags(textView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public void SetTextAlignment(int gravity) {
        textView.setGravity(gravity);
    }

    /** The text size in pixels. */
    public float getTextSize() {
        return textView.getTextSize();
    }

    public void ShowBorderView(int borderRes) {
        frame.setBackgroundResource(borderRes);
        setHandlesVisibility(VISIBLE);
    }

    public void HideBorderView() {
        frame.setBackground(null);
        // The handles stay laid out but are not drawn, and as INVISIBLE views they receive no
        // touches.
        setHandlesVisibility(INVISIBLE);
    }

    private void setHandlesVisibility(int visibility) {
        deleteView.setVisibility(visibility);
        editView.setVisibility(visibility);
        resizeView.setVisibility(visibility);
    }

    public void setLayoutParmasExistView(LayoutParams params) {
        setLayoutParams(params);
    }

    /**
     * Restores a saved layout together with a rotation in degrees, as kept in TextInfo's params
     * and paramsRotation.
     */
    public void setLayoutParmasExistView(LayoutParams params, float rotation) {
        setLayoutParams(params);
        setRotation(rotation);
    }

    class HandleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == deleteView) {
                listener.onTextDeleteTapListener();
            } else {
                listener.onDoubleTapOnTextView();
            }
        }
    }

    class TapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            listener.onSingleTapOnTextView();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            listener.onDoubleTapOnTextView();
            return true;
        }
    }

    /** A touch selects the caption; a drag moves it by its margins, as the listener sets them. */
    class DragTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector first, so taps are still recognised when a drag
            // follows.
            gestureDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                listener.onTapListener(v);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                LayoutParams params = (LayoutParams) getLayoutParams();
                // Uses raw coordinates because the view moves under the finger and its local
                // coordinates would shift with it. A move of 12.6 px to the right adds 13 to
                // leftMargin.
                params.leftMargin += Math.round(event.getRawX() - lastX);
                params.topMargin += Math.round(event.getRawY() - lastY);
                // The changed params are only handed to the listener; the view is not laid out
                // again here.
                listener.onLayoutParamsTvModified(params);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }

    /** Dragging the handle down or right grows the text; it shrinks until the listener says no. */
    class ResizeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // The step is half the summed raw movement: moving 10 right and 6 down adds 8 px,
                // while moving up or left gives a negative step.
                float size = textView.getTextSize() + (event.getRawX() - lastX + event.getRawY() - lastY) / 2;
                // Growing is always allowed. A smaller size is applied only when
                // onSizeLessExceed(false) returns false.
                if (size >= textView.getTextSize() || !listener.onSizeLessExceed(false)) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
                }
            }
            // Updated on every event, including the down, so a resize never measures from a point
            // left by a drag.
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }
}
