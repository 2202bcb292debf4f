package com.stickertext;

import android.view.View;
import android.widget.FrameLayout;

/** What a DragTextView reports to the screen that holds it (the Context it was made with). */
public interface TextManagerListener {

    void onAddViewListener(DragTextView view);

    /** The tapped view sits two levels below its DragTextView. */
    void onTapListener(View view);

    void onSingleTapOnTextView();

    void onDoubleTapOnTextView();

    void onTextDeleteTapListener();

    void onTextTopTapListener();

    void onLayoutParamsTvModified(FrameLayout.LayoutParams params);

    /** Asked before the text shrinks: true when it may get no smaller. */
    boolean onSizeLessExceed(boolean isexceed);
}
