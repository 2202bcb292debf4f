package com.stickertext;

import android.widget.FrameLayout;

import java.util.ArrayList;

/** Saved captions, laid out again on the editor's text layer. */
public class IEditImageInfo {

    public ArrayList<TextInfo> textarr = new ArrayList<TextInfo>();

    public static class TextInfo {
        public String usertext;
        public int usercolor;
        public String userfont = "";
        public FrameLayout.LayoutParams params;
        public float paramsRotation;
    }
}
