/*
 * Lists the files in one assets folder, chosen by the folderName extra, and shows each one as a
 * grid cell. The names in stickers set both the number of cells and the asset each position opens,
 * so the adapter and the click listener agree by position. A tap decodes that asset again, stores
 * it in the static bmp and finishes with RESULT_OK.
 */
package com.stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.solteto.fx.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of the sticker images in assets/stickers/&lt;folderName&gt;. A tap leaves the picked image in
 * bmp and returns RESULT_OK; back cancels.
 */
public class StickerGridActivity extends Activity {

    /**
     * The picked image goes back to the caller through this static field, not through the result
     * Intent. It stays set after the screen finishes, and it is null when the asset could not be
     * read or decoded.
     */
    public static Bitmap bmp;
    String folder;
    String[] stickers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sticker_grid);
        // The path is relative to the assets root: folderName "hearts" gives stickers/hearts.
        folder = "stickers/" + getIntent().getStringExtra("folderName");
        try {
            stickers = getAssets().list(folder);
        } catch (IOException e) {
            // If the folder cannot be listed, the list is empty, so getCount returns 0 and the
            // grid shows no cells.
            stickers = new String[0];
        }
        GridView grid = findViewById(R.id.gridSticker);
        grid.setAdapter(new StickerAdapter());
        grid.setOnItemClickListener(new StickerClickListener());
    }

    Bitmap loadSticker(int position) {
        // Opens the asset by name on every call, and try-with-resources closes the stream. A read
        // error returns null, which leaves the cell blank.
        try (InputStream in = getAssets().open(folder + "/" + stickers[position])) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    class StickerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return stickers.length;
        }

        @Override
        public Object getItem(int position) {
            return stickers[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call makes a new view and decodes its sticker again; convertView is never
            // used.
            ImageView imageView = new ImageView(StickerGridActivity.this);
            // 96 dp in pixels, so 288 px at density 3.0.
            int size = (int) (96 * getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setImageBitmap(loadSticker(position));
            return imageView;
        }
    }

    class StickerClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Decodes the asset again, so the caller gets its own bitmap, separate from the one
            // shown in the cell.
            bmp = loadSticker(position);
            setResult(RESULT_OK);
            finish();
        }
    }
}
