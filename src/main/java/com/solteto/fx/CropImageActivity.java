/*
 * Shows a picture in a cropping view and lets the user either save a cropped region or save the
 * whole picture, both through Utils. The picture comes from the shared Utils.selectedImageUri when
 * it is set; otherwise it is decoded from a temp.jpg file at screen-size bounds and turned
 * upright. The isFromMain extra decides what happens after saving. When it is true, the shared URI
 * is cleared and EditorActivity is opened; otherwise RESULT_OK is returned to the caller. Typeface
 * loading must come before findById, and findById must come after setContentView.
 */
package com.solteto.fx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bitmapUtils.BitmapCompression;
import com.bitmapUtils.Utils;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CropImageActivity extends Activity {

    ImageView btnDone, imageViewBack;
    TextView iv_Skip, textViewTitle;
    Bitmap bmp;
    String ImagePath;
    CropImageView cropImageView;
    int screenHeight, screenWidth;
    private File mFileTemp;
    Boolean isFromMain = false;
    Typeface typefaceTitle;
    Uri selectedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Kept on for the whole visit; onDestroy clears the same flag.
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.lay_crop_image);

        // Loaded before findById, which applies it to the title view.
        typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), Utils.appFontTitle);

        findById();

        // Screen size serves both as the decode bound for the temp file and as the crop ratio
        // later set by AspectRatioRunnable.
        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // A missing extra yields false, so Done and Skip then return a result instead of opening
        // EditorActivity.
        isFromMain   = getIntent().getBooleanExtra("isFromMain", false);

        // A URI left in Utils takes priority over the temp file.
        if(Utils.selectedImageUri != null){
            selectedImageUri = Utils.selectedImageUri;
            try {
                bmp = useImage(selectedImageUri);
                // Makes a mutable ARGB_8888 copy of the loaded picture for the crop view.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // Reads temp.jpg from the external storage root when it is mounted, otherwise from the
            // app's private files directory.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp.jpg");
            }
            // Decoded within screen height and width, then rotated according to the file's stored
            // orientation.
            bmp = BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
            bmp = BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        cropImageView.setImageBitmap(bmp);

        super.onCreate(savedInstanceState);
    }

    /**
     * Scales so the longer side equals maxSize and keeps the ratio; for example, 4000x3000 with
     * maxSize 1000 gives ratio 1.33, so w is 1000 and h is 750, and a square image takes the else
     * branch, so both sides become maxSize.
     */
    public Bitmap getResizedBitmapp(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        int w, h;
        float bitmapRatio = (float) width / height;
        if (bitmapRatio > 1) {
            w = maxSize;
            h = (int) (w / bitmapRatio);
        } else {
            h = maxSize;
            w = (int) (h * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, w, h, true);
    }


    @Override
    public void onBackPressed() {

        // CLEAR_TOP together with NEW_TASK brings MainActivity back and removes activities stacked
        // above an existing instance.
        if(isFromMain) {

            finish();
            Intent i = new Intent(CropImageActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        }
        else{

            finish();

        }
    }


    /**
     * Loads the full-size picture through the content resolver and throws if the URI cannot be
     * opened or read.
     */
    public Bitmap useImage(Uri selectedImage) throws FileNotFoundException, IOException {

        return MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);

    }



    void findById() {
        cropImageView = findViewById(R.id.cropImageView);
        // The posted runnable reads screenWidth and screenHeight when it runs half a second later,
        // after onCreate has assigned them.
        cropImageView.setFixedAspectRatio(false);
        Handler handler = new Handler();
        handler.postDelayed(new AspectRatioRunnable(), 500);

        btnDone = findViewById(R.id.btnDone);
        iv_Skip = findViewById(R.id.iv_Skip);
        imageViewBack = findViewById(R.id.imageViewBack);
        textViewTitle = findViewById(R.id.textViewTitle);
        textViewTitle.setTypeface(typefaceTitle);

        imageViewBack.setOnClickListener(new BackClickListener());
        iv_Skip.setOnClickListener(new SkipClickListener());
        btnDone.setOnClickListener(new DoneClickListener());
    }

    class AspectRatioRunnable implements Runnable {
        @Override
        public void run() {
            // Applies the screen's width-to-height ratio, for example 1080 by 1920.
            cropImageView.setAspectRatio(screenWidth , screenHeight);
        }
    }


    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Unlike onBackPressed, this closes without saving and without reopening MainActivity.
            finish();
        }

    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Only the region inside the crop box is saved.
            Bitmap finalBitmap = cropImageView.getCroppedImage();
            Utils.saveBitmapImage(finalBitmap);

            if(isFromMain) {

                // Clearing the URI makes the next visit read the temp file instead of the same
                // picture.
                Utils.selectedImageUri = null;

                finish();
                Intent i = new Intent(CropImageActivity.this, EditorActivity.class);
                i.putExtra("isFromMain", true);
                startActivity(i);

            }
            else{

                // The caller receives an empty intent and must rely on the image that Utils saved.
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        }

    }

    class SkipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Skip saves the whole loaded picture without cropping.
            Utils.saveBitmapImage(bmp);


            if(isFromMain) {

                Utils.selectedImageUri = null;

                finish();
                Intent i = new Intent(CropImageActivity.this, EditorActivity.class);
                i.putExtra("isFromMain", true);
                startActivity(i);

            }
            else{

                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                finish();
            }

        }

    }
}
