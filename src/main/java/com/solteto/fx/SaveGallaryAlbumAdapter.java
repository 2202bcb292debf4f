/*
 * Shows saved image files as square thumbnails, one cell per path in imgList and in list order.
 * The adapter keeps the caller's list rather than a copy, so getCount and getView always read its
 * current contents. Each bind gives the cell a new click listener that holds that cell's path.
 */
package com.solteto.fx;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One cell per saved image path, its picture loaded from the file; a tap opens the image in
 * ShareImageFromAdapterActivity.
 */
public class SaveGallaryAlbumAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> imgList;
    ImageLoader imgLoader;

    public SaveGallaryAlbumAdapter(Context context, ArrayList<String> imgList, ImageLoader imgLoader) {
        this.context = context;
        this.imgList = imgList;
        this.imgLoader = imgLoader;
    }

    @Override
    public int getCount() {
        return imgList.size();
    }

    @Override
    public Object getItem(int position) {
        return imgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and only new cells get their size and scale type.
        // The cast holds because this adapter only ever creates ImageViews.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 100 dp in pixels: at density 2.0 each cell is 200x200 px.
            int size = (int) (100 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        String path = imgList.get(position);
        imgLoader.displayImage("file://" + path, imageView);
        // The listener is replaced on every bind, so a reused cell opens the path it shows now,
        // not the one it showed before.
        imageView.setOnClickListener(new CellClickListener(path));
        return imageView;
    }

    class CellClickListener implements View.OnClickListener {

        String path;

        CellClickListener(String path) {
            this.path = path;
        }

        @Override
        public void onClick(View v) {
            // The path goes to the next screen as the ImagePath extra, and that screen is started
            // from the adapter's Context.
            Intent intent = new Intent(context, ShareImageFromAdapterActivity.class);
            intent.putExtra("ImagePath", path);
            context.startActivity(intent);
        }
    }
}
