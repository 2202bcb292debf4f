/*
 * Sends a photo picked from the gallery or taken by the camera on to CropImageActivity, and opens
 * the list of saved images. Both photo buttons start another app for a result, each with its own
 * request code. onActivityResult acts only on RESULT_OK and hands the photo over through the
 * static Utils.selectedImageUri, not through the Intent it starts.
 */
package com.solteto.fx;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.bitmapUtils.Utils;

import java.io.File;

/**
 * The start: a photo from the gallery or the camera goes to CropImageActivity; My Creations lists
 * the saved images.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult tells the two apart only by
     * comparing against RESULT_FROM_GALLERY.
     */
    public static final int RESULT_FROM_GALLERY = 1;
    public static final int RESULT_FROM_CAMERA = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnGallery).setOnClickListener(this);
        findViewById(R.id.btnCamera).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnGallery:
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, RESULT_FROM_GALLERY);
                break;
            case R.id.btnCamera:
                // The camera writes the temp.jpg that CropImageActivity reads when no Uri is set.
                File mFileTemp;
                // When external storage is not mounted the file goes to app-private storage
                // instead; it is named temp.jpg either way.
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                } else {
                    mFileTemp = new File(getFilesDir(), "temp.jpg");
                }
                Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                startActivityForResult(capture, RESULT_FROM_CAMERA);
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, My_CreationActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture starts nothing and leaves selectedImageUri as it was.
        if (resultCode == RESULT_OK) {
            // A gallery pick carries its Uri in data. A camera result sets the field to null,
            // which also drops a Uri left over from an earlier gallery pick.
            Utils.selectedImageUri = requestCode == RESULT_FROM_GALLERY ? data.getData() : null;
            Intent crop = new Intent(this, CropImageActivity.class);
            // Set for both sources, because the Intent itself carries no image.
            crop.putExtra("isFromMain", true);
            startActivity(crop);
        }
    }
}
