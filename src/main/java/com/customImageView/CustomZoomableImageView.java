package com.customImageView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The image view the editor's layout holds under ZoomableImageView. */
public class CustomZoomableImageView extends ImageView {

    public CustomZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
