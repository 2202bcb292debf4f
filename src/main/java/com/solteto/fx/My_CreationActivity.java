/*
 * Shows the app's saved JPEG images in a grid, read from a folder on external storage named after
 * the app_name string, with a banner ad and an interstitial ad. onCreate sets up the image loader
 * and starts loadImageList, which scans the folder off the main thread and fills imgList. It then
 * finds the views and sets up both ads; onPostExecute hands imgList to a SaveGallaryAlbumAdapter
 * on the grid. Both the back key and the back icon run onBackPressed, which returns to
 * MainActivity on a cleared task, either directly or from the interstitial's close callback.
 */
package com.solteto.fx;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Util.ClsCommon;
import com.Util.SharePrefrClass;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class My_CreationActivity extends Activity {

	TextView textViewTitle;
	ImageView imageViewBack;
	Typeface typefaceTitle;
	GridView lvImageList;
	ImageLoader imgLoader;
	/**
	 * Replaced with a new list on each scan in doInBackground, then read in onPostExecute once the
	 * scan has finished.
	 */
	ArrayList<String> imgList;

	FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Created in setupInterstialAd during onCreate; onBackPressed dereferences it, so onCreate
	 * must have run first.
	 */
	InterstitialAd mInterstitialAd;

	RelativeLayout rlAdContainer;
	SharePrefrClass sharePrefrClass;

	private AdView mAdView;

	private void setupInterstialAd() {

		// Prepare the Interstitial Ad
		mInterstitialAd = new InterstitialAd(My_CreationActivity.this);

		// When sharePrefrClass.isContains() is true the ad unit ID comes from preferences,
		// otherwise from the ClsCommon constant; bindAdvertisement makes the same choice for the
		// banner.
		if (sharePrefrClass.isContains()) {

			mInterstitialAd.setAdUnitId(sharePrefrClass.getAdvInterId());

		} else {

			mInterstitialAd.setAdUnitId(ClsCommon.ADV_INTERSTITIAL_ID);

		}

		AdRequest adRequestFull = ClsCommon.GetAdRequest();

		mInterstitialAd.loadAd(adRequestFull);

		// onAdClosed performs the same navigation as the no-ad branches of onBackPressed, so
		// closing the ad is what leaves this screen.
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

				Intent in = new Intent(getApplicationContext(),
						MainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
				finish();

			}

		});

	}

	@Override
	public void onBackPressed() {

		// Three outcomes: online with a loaded ad shows the ad; online without one, or offline,
		// goes straight to MainActivity.
		if (ClsCommon.isNetworkAvailable(My_CreationActivity.this)) {

			Log.e("1", "1");

			if (mInterstitialAd.isLoaded()) {

				Log.e("2", "2");

				// The activity stays open while the ad is on screen; leaving is deferred to
				// onAdClosed.
				mInterstitialAd.show();

			} else {

				Intent in = new Intent(getApplicationContext(),
						MainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
				finish();

			}

		} else {

			Intent in = new Intent(getApplicationContext(), MainActivity.class);
			in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(in);
			finish();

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

		// A banner click that leaves the app is logged to Firebase as an ADD_TO_CART event, with
		// item id, item name and content type all set to the app name plus " Banner".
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
		// rlAdContainer must already be found, which onCreate does just before calling this.
		rlAdContainer.addView(mAdView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my__creation);
		initImageLoader();

		// The task is started before lvImageList is assigned. This works because onPostExecute is
		// posted to the main thread and cannot run until onCreate returns.
		new loadImageList().execute();

		lvImageList = findViewById(R.id.lvImageList);
		imageViewBack = findViewById(R.id.imageViewBack);
		textViewTitle = findViewById(R.id.textViewTitle);

		imageViewBack.setOnClickListener(new BackButtonListener());

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		// Must precede bindAdvertisement and setupInterstialAd, both of which query it.
		sharePrefrClass = new SharePrefrClass(My_CreationActivity.this);

		rlAdContainer = findViewById(R.id.adViewBanner2);

		bindAdvertisement();

		setupInterstialAd();

	}

	private void initImageLoader() {

		// getInstance returns a shared loader; init configures it to cache in memory and on disc
		// and to clear each view before loading into it.
		imgLoader = ImageLoader.getInstance();
		imgLoader.init(new ImageLoaderConfiguration.Builder(
				My_CreationActivity.this)
				.defaultDisplayImageOptions(
						new DisplayImageOptions.Builder()
								.cacheInMemory(true).cacheOnDisc(true)
								.resetViewBeforeLoading(true).build())
				.build());

	}

	class loadImageList extends AsyncTask<Void, Void, Boolean> {

		SaveGallaryAlbumAdapter imageadapter;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String path = Environment.getExternalStorageDirectory().getPath() + "/"
					+ getResources().getString(R.string.app_name);

			imgList = new ArrayList<String>();

			File directory = new File(path);

			if (directory.exists()) {
				for (String string : directory.list()) {
					File f = new File(directory.getPath() + "/" + string);
					// The suffix check is case-sensitive: "a.jpg" is kept, while "a.JPG" and
					// "a.jpeg" are skipped.
					if (f.getName().endsWith("jpg")) {
						imgList.add(f.getPath());
					}
				}

				// Sorts full paths in descending string order, so ".../IMG_2.jpg" comes before
				// ".../IMG_10.jpg" because '2' is greater than '1'.
				Collections.sort(imgList, Collections.reverseOrder());
			}

			// Returns true in every case. A missing folder leaves imgList empty and the grid shows
			// nothing.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			imageadapter = new SaveGallaryAlbumAdapter(
					My_CreationActivity.this, imgList, imgLoader);

			lvImageList.setAdapter(imageadapter);

		}

	}

	class BackButtonListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {

			onBackPressed();

		}

	}

}
