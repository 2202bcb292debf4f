/*
 * Shows one image whose path arrives as the "imgPath" extra of the launching intent, and lets the
 * user share it, delete it after confirming in an overlay, or go back to MainActivity. onCreate
 * binds the views and listeners, then sets up a banner ad and an interstitial ad. Each ad takes
 * its unit id from SharePrefrClass when it holds one and from ClsCommon otherwise. Going back may
 * show the interstitial first, and its close handler then opens MainActivity. The save method
 * copies the image into a folder named after the app and registers the copy with the media store.
 */
package com.solteto.fx;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.ClsCommon;
import com.Util.SharePrefrClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Random;

public class ViewImage extends Activity {
    /**
     * Set to true once save has copied the image; nothing in this class sets it back to false.
     */
    boolean isPhotosave = false;
    ImageView delete_img;

    TextView del_no, del_yes;
    private AdView mAdView;
    FirebaseAnalytics mFirebaseAnalytics;
    InterstitialAd mInterstitialAd;
    String applicationname;
    Bitmap icon;
    /**
     * Target of the latest save call, holding the last random name drawn for it.
     */
    File destFile;
    SharePrefrClass sharePrefrClass;
    RelativeLayout rl_delete, rlAdContainer;
    /**
     * Path of the shown image, taken from the intent extra; sharing, deleting and saving each
     * build a File from it, so those actions need it non-null.
     */
    String imgPath;
    ImageView imgBackBtn, imgSaveBtn, imgView, imgShareBtn;

    /**
     * Needs sharePrefrClass to be set, so onCreate calls it only after creating that. Loading
     * starts here, and onBackPressed shows the ad only if isLoaded already returns true.
     */
    private void setupInterstialAd() {
        mInterstitialAd = new InterstitialAd(this);
        if (sharePrefrClass.isContains()) {
            mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());
        } else {
            mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);
        }
        AdRequest adRequestFull = ClsCommon.GetAdRequest();
        mInterstitialAd.loadAd(adRequestFull);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("onAdLoaded", "onAdLoaded");
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                Log.e("onAdClosed", "onAdClosed");
                super.onAdClosed();


                // When the ad was shown, the return to MainActivity happens here rather than in
                // onBackPressed, so the user reaches it only after closing the ad.
                Intent in = new Intent(
                        getApplicationContext(),
                        MainActivity.class);
                in.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With a network and a loaded interstitial, the ad is shown and its onAdClosed handler
        // opens MainActivity later. With no loaded ad or no network, MainActivity opens at once
        // and this activity finishes.
        if (ClsCommon.isNetworkAvailable(this)) {
            Log.e("1", "1");
            if (mInterstitialAd.isLoaded()) {
                Log.e("2", "2");
                mInterstitialAd.show();
            } else {
                Intent in = new Intent(getApplicationContext(), MainActivity.class);
                in.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                finish();
            }
        } else {
            Intent in = new Intent(getApplicationContext(), MainActivity.class);
            in.setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in);
            finish();
        }

        // This check runs after the branch above on every back press: a visible delete overlay is
        // hidden, otherwise finish is called.
        if (rl_delete.getVisibility() == View.VISIBLE) {
            rl_delete.setVisibility(View.GONE);
        } else {

            finish();
        }
    }

    /**
     * Needs sharePrefrClass and rlAdContainer, which onCreate sets just before calling this. The
     * banner is built in code and added to the container rather than declared in the layout.
     */
    public void bindAdvertisement() {
        mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check"," Check "+sharePrefrClass.isContains());
        if (sharePrefrClass.isContains()) {
            mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());
        } else {
            mAdView.setAdUnitId(ClsCommon.ADV_BANNER_ID);
        }

        mAdView.setAdListener(new AdListener() {
            // When a banner tap takes the user out of the app, a Firebase ADD_TO_CART event is
            // logged. Its item id, name and content type are all the app name followed by "
            // Banner".
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
            }
        });

        // Unlike the interstitial, which uses ClsCommon.GetAdRequest, the banner loads with a
        // plain default request.
        AdRequest adRequestFull = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestFull);
        rlAdContainer.addView(mAdView);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_viewimage);

        imgView = findViewById(R.id.imgDisplay);
        imgSaveBtn = findViewById(R.id.imgSaveBtn);
        delete_img = findViewById(R.id.delete_img);
        imgShareBtn = findViewById(R.id.imgShareBtn);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        rl_delete = findViewById(R.id.rl_delete);
        rl_delete.setVisibility(View.GONE);

        // getExtras is used without a null check, so the launching intent must carry extras; a
        // missing imgPath only leaves the image view empty.
        Bundle b = getIntent().getExtras();
        imgPath = b.getString("imgPath");

        if (imgPath != null) {
            imgView.setImageURI(Uri.parse(imgPath));
        }

        applicationname = getResources().getString(R.string.app_name);

        delete_img.setOnClickListener(new ShowDeleteListener());
        imgSaveBtn.setOnClickListener(new SaveImageListener());
        imgShareBtn.setOnClickListener(new ShareImageListener());
        imgBackBtn.setOnClickListener(new BackClickListener());

        del_no = findViewById(R.id.del_no);
        del_no.setOnClickListener(new HideDeleteListener());
        del_yes = findViewById(R.id.del_yes);
        del_yes.setOnClickListener(new ConfirmDeleteListener());
        // Analytics, preferences and the ad container are set before the two ad calls below, which
        // read them.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharePrefrClass = new SharePrefrClass(this);
        rlAdContainer = findViewById(R.id.adViewBanner3);
        bindAdvertisement();
        setupInterstialAd();
    }

    class ConfirmDeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            deleteFile();
        }
    }

    /**
     * Cancel button of the delete overlay: hides it and leaves the image file alone.
     */
    class HideDeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (rl_delete.getVisibility() == View.VISIBLE) {
                rl_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deletes the file at imgPath when it exists. The activity finishes in every case; only a
     * successful delete also shows a toast and starts MainActivity, with CLEAR_TOP so activities
     * above an existing MainActivity are cleared.
     */
    public void deleteFile() {

        File filedel = new File(imgPath);
        if (filedel.exists()) {
            if (filedel.delete()) {
                Log.e("-->", "file Deleted :" + imgPath);
                Toast.makeText(getApplicationContext(), "Delete Successfully..", Toast.LENGTH_SHORT).show();
                finish();

                // make sure to relaunch your main activity
                Intent newIntent = new Intent(this, MainActivity.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(newIntent);

            } else {
                // A failed delete is only logged; the user sees no message and the final finish
                // still closes the screen.
                Log.e("-->", "file not Deleted :" + imgPath);
            }
        }

        finish();
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Sends the image to another app through the system chooser, passing a file scheme URI built
     * from imgPath and the app name as subject.
     */
    class ShareImageListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String appnameString = getResources().getString(R.string.app_name);

            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appnameString);

            Uri screenshotUri = Uri.fromFile(new File(imgPath));

            sharingIntent.setType("image/jpg");
            sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, screenshotUri);

            startActivity(Intent.createChooser(sharingIntent, "Share Image"));
        }
    }

    /**
     * Copies the image at imgPath into a folder named after the app on external storage, under a
     * random name that is not yet taken. An IOException from the copy or close calls reaches the
     * caller; only FileNotFoundException is caught and printed. When the source file is missing,
     * nothing is written and isPhotosave stays unchanged.
     */
    public void save() throws IOException {


        File sourceFile = new File(imgPath);

        File destDir = new File(Environment.getExternalStorageDirectory().toString() + "/" + applicationname);
        // The result of mkdirs is not checked; it returns false when the folder already exists, as
        // it does after the first save.
        destDir.mkdirs();
        // The name uses a random number in 0..9999, e.g. "Image-4821.jpg".
        String filename = "Image-" + new Random().nextInt(10000) + ".jpg";
        destFile = new File(destDir, filename);
        try {
            // A name an earlier image already has is drawn again, so no saved image is replaced.
            while (destFile.exists()) {
                filename = "Image-" + new Random().nextInt(10000) + ".jpg";
                destFile = new File(destDir, filename);
            }

            if (sourceFile.exists()) {
                // transferFrom copies src.size() bytes into the new, empty destination file,
                // starting at position 0, in one call.
                FileChannel src = new FileInputStream(sourceFile).getChannel();
                FileChannel dst = new FileOutputStream(destFile).getChannel();
                if (dst != null && src != null)
                    dst.transferFrom(src, 0, src.size());
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
                isPhotosave = true;
                // Registers the copy with the media store. Then it empties the BokehPhotos folder
                // at the external storage root, deleting each entry listed one level deep.
                addImageGallery(destFile.getAbsolutePath());
                File delSrc = new File(Environment.getExternalStorageDirectory() + "/" + "BokehPhotos");
                if (delSrc.isDirectory()) {
                    String[] children = delSrc.list();
                    for (int i = 0; i < children.length; i++) {
                        new File(delSrc, children[i]).delete();
                    }
                }
                Toast.makeText(getApplicationContext(), "Save Successfully", Toast.LENGTH_SHORT).show();
            }
        }
        catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A click on the save button shows a toast naming the app folder.
     */
    class SaveImageListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Toast.makeText(getApplicationContext(), "Image saved in " + applicationname + ".", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the delete confirmation overlay; del_yes and del_no inside it confirm the delete or
     * hide the overlay.
     */
    class ShowDeleteListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (rl_delete.getVisibility() == View.GONE) {
                rl_delete.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Inserts a media store row with the absolute path and a JPEG MIME type, so gallery apps that
     * query the external images table list the copy.
     */
    private void addImageGallery(String filePath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
