/*
 * Previews an image opened from the saved-images grid and lets the user share or delete it, with a
 * banner and an interstitial ad. onCreate finds the views through findById, decodes the file named
 * by the "ImagePath" extra into the preview, and then sets up both ads. The ads depend on
 * sharePrefrClass and rlAdContainer being set first. Back returns to My_CreationActivity on a
 * cleared task, either directly or after the interstitial closes. Deleting goes through the
 * rl_delete confirmation panel, removes the file and its MediaStore row, and reopens
 * My_CreationActivity.
 */
package com.solteto.fx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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
import java.io.IOException;

public class ShareImageFromAdapterActivity extends Activity {

	Bitmap bmp;
	Uri selectedImageUri;
	ImageView iv_image, btnback;
	String ImagePath;

	TextView del_no, del_yes;

	FirebaseAnalytics mFirebaseAnalytics;

	InterstitialAd mInterstitialAd;

	RelativeLayout rlAdContainer, rl_delete;
	/**
	 * Created in onCreate before bindAdvertisement and setupInterstialAd; both call isContains on
	 * it to choose the ad unit IDs.
	 */
	SharePrefrClass sharePrefrClass;

	private AdView mAdView;

	/**
	 * Tries the canonical path first, then the absolute path only if no row matched and the two
	 * strings differ.
	 */
	public static void deleteFileFromMediaStore(
			final ContentResolver contentResolver, final File file) {
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (final IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		final Uri uri = MediaStore.Files.getContentUri("external");
		final int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
						+ "=?", new String[] { absolutePath });
			}
		}
	}

	private void setupInterstialAd() {

		// Prepare the Interstitial Ad
		mInterstitialAd = new InterstitialAd(ShareImageFromAdapterActivity.this);

		// A true isContains selects the preference-stored ID, otherwise the ClsCommon constant.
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

				// Closing the ad returns to My_CreationActivity, clearing the task, which matches
				// the no-ad branches of onBackPressed.
				Intent in = new Intent(getApplicationContext(),
						My_CreationActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
				finish();

			}

		});

	}

	@Override
	public void onBackPressed() {

		// Online with a loaded ad, the ad is shown and this activity stays until onAdClosed.
		// Online without one, or offline, it returns at once.
		if (ClsCommon.isNetworkAvailable(ShareImageFromAdapterActivity.this)) {

			Log.e("1", "1");

			if (mInterstitialAd.isLoaded()) {

				Log.e("2", "2");

				mInterstitialAd.show();

			} else {

				Intent in = new Intent(getApplicationContext(),
						My_CreationActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
				finish();

			}

		} else {

			Intent in = new Intent(getApplicationContext(),
					My_CreationActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in);
			finish();

		}

		// Runs after every branch. When the ad is showing, this hides the panel while the activity
		// is still alive.
		if (rl_delete.getVisibility() == View.VISIBLE) {
			rl_delete.setVisibility(View.GONE);
		}
	}

	public void bindAdvertisement() {

		// Create an ad.
		mAdView = new AdView(getApplicationContext());
		mAdView.setAdSize(AdSize.SMART_BANNER);

		Log.e("Check", " Check " + sharePrefrClass.isContains());

		if (sharePrefrClass.isContains()) {

			mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());

		} else {

			mAdView.setAdUnitId(ClsCommon.ADV_BANNER_ID);

		}

		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLeftApplication() {

				super.onAdLeftApplication();

				Bundle bundle = new Bundle();
				bundle.putString(FirebaseAnalytics.Param.ITEM_ID, getResources()
						.getString(R.string.app_name) + " Banner");
				bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources()
						.getString(R.string.app_name) + " Banner");
				bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources()
						.getString(R.string.app_name) + " Banner");
				mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);

			}
		});

		// Initiate a generic request to load it with an ad.
		AdRequest adRequestFull = new AdRequest.Builder().build();
		mAdView.loadAd(adRequestFull);
		// rlAdContainer is found in onCreate just before this call.
		rlAdContainer.addView(mAdView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.share_image);
		// Must run before the ImagePath block, which uses iv_image; it also hides the confirmation
		// panel.
		findById();

		ImagePath = getIntent().getStringExtra("ImagePath");
		// With no extra, the preview stays empty and the back icon gets no listener, though the
		// back key still works.
		if (ImagePath != null) {
			Log.d("ImagePath", "ImagePath : " + ImagePath);
			bmp = BitmapFactory.decodeFile(ImagePath);
			// The ARGB_8888 copy is mutable and separate from the decoded bitmap. A file that
			// does not decode leaves bmp null and the preview empty.
			if (bmp != null)
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
			iv_image.setImageBitmap(bmp);
			btnback = findViewById(R.id.btnBack);
			btnback.setOnClickListener(new BackButtonListener());
		}

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		sharePrefrClass = new SharePrefrClass(
				ShareImageFromAdapterActivity.this);

		// This layout's banner container is adViewBanner4, unlike the grid screen's adViewBanner2.
		rlAdContainer = findViewById(R.id.adViewBanner4);

		bindAdvertisement();

		setupInterstialAd();

	}

	/**
	 * Called from both ConfirmDeleteListener and DialogConfirmListener. It deletes the file and
	 * its MediaStore row only when the file exists, then starts My_CreationActivity, which lists
	 * the folder's images when it is created.
	 */
	public void deleteImageFile() {
		File f = new File(ImagePath);
		if (f.exists()) {
			f.delete();
			deleteFileFromMediaStore(getApplicationContext()
					.getContentResolver(), f);
		}

		// The toast and the restart happen even when no file existed.
		Toast.makeText(getApplicationContext(), "Delete Successfully..",
				Toast.LENGTH_SHORT).show();

		Intent intent = new Intent(getApplicationContext(),
				My_CreationActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void findById() {
		iv_image = findViewById(R.id.iv_image);
		rl_delete = findViewById(R.id.rl_delete);

		rl_delete.setVisibility(View.GONE);

		TextView btnshare = findViewById(R.id.share);
		btnshare.setOnClickListener(new ShareTextListener());
		// The text share control and the share icon send the same intent.
		findViewById(R.id.btnShare).setOnClickListener(new ShareIconListener());

		TextView img_delete = findViewById(R.id.delete);
		img_delete.setOnClickListener(new DeleteShowListener());

		del_no = findViewById(R.id.del_no);
		del_no.setOnClickListener(new CancelDeleteListener());
		del_yes = findViewById(R.id.del_yes);
		// Confirming deletes the file and finishes this activity; cancelling only hides the panel.
		del_yes.setOnClickListener(new ConfirmDeleteListener());
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	class ConfirmDeleteListener implements View.OnClickListener {

		public void onClick(View arg0) {
			deleteImageFile();
			// Finishing after deleteImageFile removes this preview of a file that no longer exists.
			finish();
		}
	}

	class CancelDeleteListener implements View.OnClickListener {

		public void onClick(View arg0) {
			// Unlike ShareImageActivity, cancelling here shows no toast.
			if (rl_delete.getVisibility() == View.VISIBLE) {
				rl_delete.setVisibility(View.GONE);
			}
		}
	}

	class DeleteShowListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only reveals the panel; hiding it is left to CancelDeleteListener and onBackPressed.
			if (rl_delete.getVisibility() == View.GONE) {
				rl_delete.setVisibility(View.VISIBLE);
			}
		}
	}

	class ShareTextListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String appnameString = getResources()
					.getString(R.string.app_name);

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					appnameString);
			Uri screenshotUri = Uri.fromFile(new File(ImagePath));
			sharingIntent.setType("image/jpg");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
					screenshotUri);

			startActivity(Intent.createChooser(sharingIntent, "Share Image"));

		}
	}

	class BackButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class ShareIconListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			String appnameString = getResources()
					.getString(R.string.app_name);

			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					appnameString);
			Uri screenshotUri = Uri.fromFile(new File(ImagePath));
			sharingIntent.setType("image/jpg");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
					screenshotUri);

			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		}
	}

	/**
	 * Offers the same confirm-or-cancel choice as the rl_delete panel, but through an AlertDialog
	 * whose buttons run the nested listeners below.
	 */
	class DeleteDialogListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					ShareImageFromAdapterActivity.this);

			alertDialog.setTitle("Confirm Delete...");

			alertDialog.setMessage("Are you sure you want delete this file?");

			alertDialog.setPositiveButton("YES", new DialogConfirmListener());

			alertDialog.setNegativeButton("NO", new DialogCancelListener());

			alertDialog.show();
		}

		class DialogCancelListener implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Toast.makeText(getApplicationContext(), "You clicked on NO",
						Toast.LENGTH_SHORT).show();

				// Dismisses the dialog and leaves the file untouched.
				dialog.cancel();
			}
		}

		class DialogConfirmListener implements
				DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Same outcome as ConfirmDeleteListener: deletes the file and its MediaStore row,
				// restarts the grid, then closes this screen.
				deleteImageFile();

				finish();
			}
		}

	}

}
