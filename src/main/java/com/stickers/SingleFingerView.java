package com.stickers;

import android.content.Context;
import android.widget.ImageView;

import com.solteto.fx.EditorActivity;

/** A sticker's push handle; EditorActivity keeps them in viewsList. */
public class SingleFingerView extends ImageView {

    public SingleFingerView(Context context) {
        super(context);
    }

    /** Hides every push handle, so that none shows in a saved image. */
    public static void hidePushView() {
        for (SingleFingerView view : EditorActivity.viewsList) {
            view.setVisibility(GONE);
        }
    }
}
