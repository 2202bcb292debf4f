/*
 * Offers the same crop screen for a second picture, whose source is Utils.selectedImageUri2 or,
 * failing that, a temp2.jpg file. The crop box keeps a fixed aspect ratio, which is later set to
 * the screen's ratio. Done stores the cropped picture in Utils.newBit, saves it with
 * saveBitmapImage2 and always returns RESULT_OK with isFromMain2 set. Skip stores the uncropped
 * picture in Utils.newBit, saves it with saveBitmapImage, and uses the isFromMain2 extra to choose
 * between opening EditorActivity and returning a result. Back press with that extra set reopens
 * EditorActivity.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bitmapUtils.BitmapCompression;
import com.bitmapUtils.Utils;
import com.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;

public class CropImageActivity2 extends Activity {

    ImageView btnDone, imageViewBack;
    TextView iv_Skip, textViewTitle;
    Bitmap bmp;
    String ImagePath;
    CropImageView cropImageView;
    int screenHeight, screenWidth;
    private File mFileTemp;
    Boolean isFromMain2 = false;
    Typeface typefaceTitle;
    Uri selectedImageUri2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The screen stays on until onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.lay_crop_image);

        // Loaded before findById, which applies it to the title view.
        typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), Utils.appFontTitle);

        findById();

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // Read under the isFromMain2 key; when the extra is absent, the value defaults to false.
        isFromMain2   = getIntent().getBooleanExtra("isFromMain2", false);

        // A URI left in Utils.selectedImageUri2 takes priority over temp2.jpg.
        if(Utils.selectedImageUri2 != null){
            selectedImageUri2 = Utils.selectedImageUri2;
            try {

                // Loads the picture from the URI, bounded by screen height and already turned
                // upright, then makes a mutable ARGB_8888 copy of it.
                bmp = BitmapCompression
                        .getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri2, screenHeight);
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Reads temp2.jpg from the external storage root when it is mounted, otherwise
                // from the app's files directory.
                mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp2.jpg");
            } else {
                mFileTemp = new File(getFilesDir(), "temp2.jpg");
            }
            // Decoded within screen bounds and rotated according to the file's stored orientation.
            bmp = BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
            bmp = BitmapCompression.adjustImageOrientation(mFileTemp, bmp);
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
        }

        Log.d("EditorActivity", "bmp crop "+bmp);

        cropImageView.setImageBitmap(bmp);

        super.onCreate(savedInstanceState);
    }

    /**
     * Makes the longer side equal maxSize; for example, 3000x4000 with maxSize 800 gives ratio
     * 0.75, which takes the else branch, so h is 800 and w is 600.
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

        if(isFromMain2) {

            finish();
            // CLEAR_TOP with NEW_TASK returns to an existing EditorActivity and drops the
            // activities above it.
            Intent i = new Intent(CropImageActivity2.this, EditorActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);

        }
        else{

            finish();
        }
    }







    void findById() {
        cropImageView = findViewById(R.id.cropImageView);
        // With a fixed ratio, the crop box keeps the shape set by AspectRatioRunnable.
        cropImageView.setFixedAspectRatio(true);
        Handler handler = new Handler();
        // The delay lets onCreate assign the screen size before the runnable reads it.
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
            cropImageView.setAspectRatio(screenWidth , screenHeight);
        }
    }


    @Override
    protected void onDestroy() {
        // Matches the flag added in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // Closes without saving or setting a result.
            finish();

        }

    }

    class DoneClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // getCroppedImage is called twice: the first bitmap is saved to storage, the second is
            // kept in Utils.newBit.
            Bitmap finalBitmap = cropImageView.getCroppedImage();

            Utils.newBit = cropImageView.getCroppedImage();

            Utils.saveBitmapImage2(finalBitmap);

            Log.d("EditorActivity", "isFromMain2 false"+ isFromMain2);

            // Sets isFromMain2 in the result so the caller can tell this screen returned it.
            Intent returnIntent = new Intent();
            returnIntent.putExtra("isFromMain2",true);
            setResult(RESULT_OK,returnIntent);
            finish();

        }

    }

    class SkipClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {

            // The uncropped picture becomes Utils.newBit, the same field that Done fills with the
            // cropped one.
            Utils.newBit = bmp;

            Utils.saveBitmapImage(bmp);


            if(isFromMain2) {

                Utils.selectedImageUri = null;

                finish();
                // Finishes, then starts EditorActivity with isFromMain2 set instead of returning a
                // result.
                Intent i = new Intent(CropImageActivity2.this, EditorActivity.class);
                i.putExtra("isFromMain2", true);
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
