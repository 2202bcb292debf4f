/*
 * Runs a photo editor screen. It decodes a starting photo, fits it to the editor frame once layout
 * has settled, and lets the user apply one of thirteen filter previews, add bitmap stickers and
 * draggable text captions, and save the composed frame as a trimmed JPEG. Control runs from
 * onCreate through FIND_VIEW_BY_ID, which posts LayoutReadyRunnable to size the photo and its
 * overlay layers and start the thumbnail task. Later actions come back through onClick,
 * onActivityResult and the DragTextView and Sticker callbacks. These paths share bit1 as the base
 * for every filter, selectview and mCurrentView as the single current caption and sticker, and
 * static Utils and TextAdd fields that carry values between activities. Back navigation returns to
 * MainActivity, sometimes after an interstitial ad is shown and closed.
 */
package com.solteto.fx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.Util.ClsCommon;
import com.Util.SharePrefrClass;
import com.bitmapUtils.BitmapCompression;
import com.bitmapUtils.Utils;
import com.customImageView.CustomZoomableImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.newsticker.Sticker;
import com.stickers.SingleFingerView;
import com.stickers.StickerGridActivity;
import com.stickertext.DragTextView;
import com.stickertext.IEditImageInfo;
import com.stickertext.TextManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import net.alhazmy13.imagefilter.ImageFilter;

/**
 * Implements TextManagerListener so that every DragTextView created here reports taps, deletes,
 * resizes and double taps back to this activity, which tracks the active caption in selectview.
 */
public class EditorActivity extends Activity implements View.OnClickListener,
		TextManagerListener {

	/**
	 * The one sticker in edit mode, or null before any sticker is added; setCurrentEdit and onEdit
	 * turn the previous one off before replacing it.
	 */
	private Sticker mCurrentView;
	/**
	 * Keeps stickers in stacking order, created in FIND_VIEW_BY_ID; onTop moves an entry to the
	 * end and onDeleteClick removes it.
	 */
	private ArrayList<View> mViews;
	public ImageView mPushView, mPushDelete;

	/**
	 * stickId of the current sticker; OpacitySeekListener uses it to find which child of
	 * sticker_frame gets the new alpha.
	 */
	int sticker_id;
	String text;
	Uri screenshotUri;
	CustomZoomableImageView CustomZoomView;
	ZoomControls ZoomControls;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Only results
	 * returned with RESULT_OK are acted on.
	 */
	public static final int RESULT_FROM_EDIT_TEXT = 212;
	public static final int RESULT_FROM_BACK_GRID = 7;
	public static final int RESULT_FROM_CAMERA = 1;
	public static final int RESULT_FROM_GALLERY = 2;
	public static final int RESULT_FROM_STICKER = 211;
	public static final int BACK_FROM_ACTIVITY = 98;
	public static final int RESULT_FROM_STICK_LIB = 122;

	Animation Anim;

	Button btnEditSticker, btnEditStickerOpacity, btnEditGallery, btnShare;
	ImageView ivPhotoImages, btnCrown, btnOpacity, btnGallery, btnfilter,
			btnText, btnSave, btnback;
	FrameLayout flEditor, flTextManager, sticker_frame, sticker_text;
	LinearLayout ll_container, filter_lay, Include_LL_Seekbar, llseekbar,
			filter_layout;
	AbsoluteLayout absolute;
	SeekBar Opacity_seekBar;
	ImageButton ib_seekbar_Close;
	FrameLayout.LayoutParams params;
	int screenWidth, screenHeight, drawScreenHeight, drawScreenWidth;
	/**
	 * croppedImage is the full-size mutable ARGB_8888 photo that bitmapResize scales; it is
	 * replaced when a new photo comes back from cropping.
	 */
	Bitmap tmp, croppedEditImage, croppedImage;
	String[] StickerFolder;
	/**
	 * Holds the last trimmed frame written by saveImage, kept static so it can be read outside
	 * this instance.
	 */
	public static Bitmap selectedImg;
	public static int selectedPos;
	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
	Uri mImageUri, selectedImageUri, selectedImageUri2;
	private Uri mImageSavedUri;
	File mFileTemp, mFileTemp2, mGalleryFolder, file;
	int bitWidth, bitHeight;
	Typeface typefaceTitle;
	TextView textViewTitle;
	String applicationName, path, pathsign;
	private ProgressDialog pd;
	ImageView camera, Gallery;
	PopupWindow pwindo;
	/**
	 * The photo scaled to the editor area. Each filter tap and each thumbnail starts from this
	 * bitmap, so filters never stack on one another.
	 */
	Bitmap bit1;
	/**
	 * flEditor's size before it is shrunk to the first photo; newbitmapResize fits later photos
	 * into this area instead of the previous photo's size.
	 */
	int newwidth, newheight;
	String FOLDER_NAME;
	FirebaseAnalytics mFirebaseAnalytics;
	int alpha;
	String Tag = EditorActivity.class.getSimpleName();
	DisplayMetrics Dm;
	/**
	 * Width and height of the full-size photo. Both resize methods take their aspect ratio from
	 * these, so they must change together with croppedImage.
	 */
	int BitWidth, BitHeight, BitWidth2, BitHeight2;
	SingleFingerView sfv;

	/**
	 * Crops the bitmap to the bounding box of its non-transparent pixels by scanning columns from
	 * the left and right and rows from the top and bottom, each with getPixel. Example: a 100x100
	 * bitmap with content only in x 10..89 and y 20..79 gives createBitmap(bmp, 10, 20, 80, 60).
	 * Each pixel is compared as a whole ARGB int with Color.TRANSPARENT (0), so a pixel with alpha
	 * 0 but non-zero color bits still counts as content.
	 */
	public static Bitmap TrimBitmap(Bitmap bmp) {
		int imgHT = bmp.getHeight();
		int imgWT = bmp.getWidth();

		int startWidth = -1, startHeight = -1;

		// LOOK FOR START POINT WIDTH
		for (int x = 0; x < imgWT; x++) {
			// -1 stands for "not found yet", so content in column 0 is kept.
			if (startWidth == -1) {
				// Only whether a column holds any content matters, so the inner scan stops at the
				// first hit.
				for (int y = 0; y < imgHT; y++) {
					if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
						startWidth = x;
						break;
					}
				}
			} else
				break;
		}

		// LOOK FOR END POINT WIDTH
		int endWidth = 0, endHeight = 0;
		for (int x = imgWT - 1; x >= 0; x--) {
			// 0 means "not found yet" in the end scans. If the only content is in column 0, the
			// scan reaches x = 0 anyway and the result is still 0.
			if (endWidth == 0) {
				for (int y = 0; y < imgHT; y++) {
					if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
						endWidth = x;
						break;
					}
				}
			} else
				break;
		}

		// LOOK FOR START POINT HEIGHT
		for (int y = 0; y < imgHT; y++) {
			if (startHeight == -1) {
				for (int x = 0; x < imgWT; x++) {
					if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
						startHeight = y;
						break;
					}
				}
			} else
				break;
		}

		// LOOK FOR END POINT HEIGHT
		for (int y = imgHT - 1; y >= 0; y--) {
			if (endHeight == 0) {
				for (int x = 0; x < imgWT; x++) {
					if (bmp.getPixel(x, y) != Color.TRANSPARENT) {
						endHeight = y;
						break;
					}
				}
			} else
				break;
		}

		// The last content column and row are included. A fully transparent bitmap leaves both
		// starts at -1, createBitmap throws, and saveImage then returns false.
		return Bitmap.createBitmap(bmp, startWidth, startHeight, endWidth
				- startWidth + 1, endHeight - startHeight + 1);
	}

	InterstitialAd mInterstitialAd;
	SharePrefrClass sharePrefrClass;

	/**
	 * The ad unit id comes from shared preferences when SharePrefrClass reports a stored value,
	 * otherwise from the built-in default, so sharePrefrClass must be created before this runs.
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
				// Closing the ad finishes the back navigation that onBackPressed postponed by
				// showing it, using the same intent flags.
				Intent in = new Intent(getApplicationContext(), MainActivity.class);
				in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(in);
				finish();
			}
		});
	}
	/**
	 * There are three outcomes. If the network is up and the ad is loaded, the ad is shown and
	 * navigation waits for onAdClosed. Otherwise the activity goes straight to MainActivity and
	 * finishes. mInterstitialAd is assigned at the end of onCreate, so this needs onCreate to have
	 * completed.
	 */
	@Override
	public void onBackPressed() {
		if (ClsCommon.isNetworkAvailable(this)) {
			Log.e("1","1");
			if (mInterstitialAd.isLoaded()) {
				Log.e("2","2");
				mInterstitialAd.show();
			}
			else {
				Intent in = new Intent(getApplicationContext(), MainActivity.class);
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
	/**
	 * The order of steps matters. Screen metrics come first because they bound the decode size,
	 * FIND_VIEW_BY_ID must run before the seekbar is configured, and sharePrefrClass must exist
	 * before setupInterstialAd reads it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		Log.d(Tag, "Name Of Tag is : " + Tag);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);
		screenHeight = Dm.heightPixels;
		screenWidth = Dm.widthPixels;

		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Utils.appFontTitle);

		applicationName = getResources().getString(R.string.app_name);
		// Needs applicationName, which is set on the line above, because the folder is named after
		// it.
		mGalleryFolder = createFolders();

		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			// mFileTemp2 is the camera's output target. mFileTemp, set below, is decoded when no
			// URI was handed over through Utils.
			mFileTemp2 = new File(Environment.getExternalStorageDirectory(),
					"temp2.jpg");
		} else {
			mFileTemp2 = new File(getFilesDir(), "temp2.jpg");
		}

		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					"temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}

		// The starting photo comes either from a URI left in Utils by the previous screen or from
		// temp.jpg. If the URI decode throws IOException, croppedImage stays null.
		if (Utils.selectedImageUri != null) {
			selectedImageUri = Utils.selectedImageUri;
			try {

				croppedImage = BitmapCompression.getCorrectlyOrientedImage(
						getApplicationContext(), selectedImageUri, screenHeight);
				BitWidth = croppedImage.getWidth();
				BitHeight = croppedImage.getHeight();

				Log.d(Tag, "bit width" + BitWidth);
				Log.d(Tag, "bit height" + BitHeight);
				// Scaling to the bitmap's own width and height keeps its size. The copy that
				// follows gives a mutable ARGB_8888 bitmap.
				croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth,
						BitHeight, false);
				croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {

			croppedImage = BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
			croppedImage = BitmapCompression.adjustImageOrientation(mFileTemp,
					croppedImage);
			BitWidth = croppedImage.getWidth();
			BitHeight = croppedImage.getHeight();
			croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth,
					BitHeight, false);
			croppedImage = croppedImage.copy(Bitmap.Config.ARGB_8888, true);
		}

		/*
		 * ****   THIS FOR STICKERS  ****
		 */
		try {
			// Lists the sticker asset folders; btnCrown opens the first entry. On IOException
			// StickerFolder stays null.
			StickerFolder = this.getAssets().list("stickers");
		} catch (IOException e) {

		}
        FIND_VIEW_BY_ID();

		// Creates the first text layer only after sticker_text has been measured, because its size
		// becomes the layer's size.
		sticker_text.getViewTreeObserver().addOnPreDrawListener(
				new TextPreviewDrawListener());
		// 0–255 is the alpha range that OpacitySeekListener passes to Sticker.setALPHA.
		Opacity_seekBar.setMax(255);
		Opacity_seekBar.setOnSeekBarChangeListener(new OpacitySeekListener());

		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		sharePrefrClass = new SharePrefrClass(this);

		setupInterstialAd();
	}

	/**
	 * The file name uses a random number from 0 to 99, and an existing file with the same name is
	 * deleted first.
	 */
	private void savesign() {
		// The signature image goes under the app's folder in external Android/data, and pathsign
		// keeps its full path.
		String root = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ getApplicationContext().getPackageName();
		File myDir = new File(root);
		myDir.mkdirs();
		Random generator = new Random();

		int l = generator.nextInt(100);
		String fname1 = "sign" + l + ".png";
		File file1 = new File(myDir, fname1);
		pathsign = root + "/" + fname1;
		if (file1.exists())
			file1.delete();
		try {

			FileOutputStream out1 = new FileOutputStream(file1);
			// Captures the whole editor frame, including photo, stickers and captions, as a PNG.
			getFrameBitmap().compress(Bitmap.CompressFormat.PNG, 100, out1);
			out1.flush();
			out1.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Finds and wires the editor views and listeners, and creates mViews. It is called from
	 * onCreate, before any layout pass has run.
	 */
	private void FIND_VIEW_BY_ID() {
		mViews = new ArrayList<View>();
		ll_container = findViewById(R.id.ll_container);
		filter_lay = findViewById(R.id.filter_lay);
		flEditor = findViewById(R.id.flEditor);
		sticker_frame = findViewById(R.id.sticker_frame);
		sticker_text = findViewById(R.id.sticker_text);
		filter_layout = findViewById(R.id.filter_layout);

		ivPhotoImages = findViewById(R.id.ivPhotoImage);
		// The 500 ms delay gives the first layout pass time to finish, because LayoutReadyRunnable
		// reads flEditor's measured size. If layout has not finished by then, the sizes read 0.
		new Handler().postDelayed(new LayoutReadyRunnable(), 500);

		// Layout has not run yet at this point, so these logs show 0.
		Log.d(Tag, "ivPhotoImages width" + ivPhotoImages.getWidth());
		Log.d(Tag, "ivPhotoImages height" + ivPhotoImages.getHeight());

		btnSave = findViewById(R.id.btnOk);
		btnSave.setOnClickListener(new SaveClickListener());
		btnback = findViewById(R.id.imageViewBack);
		btnback.setOnClickListener(new BackClickListener());

		btnCrown = findViewById(R.id.btnCrown);
		btnCrown.setOnClickListener(this);
		btnOpacity = findViewById(R.id.btnOpacity);
		btnOpacity.setOnClickListener(this);
		btnGallery = findViewById(R.id.btnGallery);
		btnGallery.setOnClickListener(this);
		btnfilter = findViewById(R.id.btnfilter);
		btnfilter.setOnClickListener(this);
		btnText = findViewById(R.id.btnText);
		btnText.setOnClickListener(this);

		CustomZoomView = findViewById(R.id.ZoomableImageView);

		params = new FrameLayout.LayoutParams(screenWidth, screenHeight);// full
																			// screen
		params.leftMargin = 0;
		params.topMargin = 0;
		params.gravity = Gravity.CENTER;

		ib_seekbar_Close = findViewById(R.id.ib_seekbar_Close);
		ib_seekbar_Close.setOnClickListener(this);
		Include_LL_Seekbar = findViewById(R.id.Include_opacitySliderview);
		llseekbar = findViewById(R.id.ll_slider_view);
		Opacity_seekBar = findViewById(R.id.slider_view_seek_bar);
		// Touching the photo ends sticker edit mode and clears the caption selection. The listener
		// returns false so it does not consume the touch.
		ivPhotoImages.setOnTouchListener(new CanvasTouchListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnColor:
			if (Include_LL_Seekbar.getVisibility() == View.VISIBLE) {
				Include_LL_Seekbar.setVisibility(View.GONE);
			}
			if (filter_lay.getVisibility() == View.VISIBLE) {
				filter_lay.setVisibility(View.GONE);
			}
			btnfilter.setImageResource(R.drawable.effect);
			btnOpacity.setImageResource(R.drawable.sun);
			Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
			Anim.setDuration(200);
			break;


		// The chosen sticker bitmap comes back through the static StickerGridActivity.bmp, read in
		// onActivityResult under RESULT_FROM_STICKER.
		case R.id.btnCrown:
			Intent it = new Intent(this, StickerGridActivity.class);
			it.putExtra("folderName", StickerFolder[0]);
			startActivityForResult(it, RESULT_FROM_STICKER);
			break;

		case R.id.btnGallery:
			INSTA_option_popup();
			Utils.name = "Name";
			break;

		case R.id.btnOpacity:
			Opacity_seekbar_open_close();

			break;

		case R.id.ib_seekbar_Close:
			Opacity_seekbar_open_close();

			break;

		// An empty Utils.textFrom tells TextAdd that this is a new caption; a double tap fills it
		// with the existing text instead.
		case R.id.btnText:
			Utils.textFrom = "";
			startActivityForResult(new Intent(this, TextAdd.class),
					RESULT_FROM_STICK_LIB);
			overridePendingTransition(R.anim.slide_up, R.anim.stay);
			break;

		// The filter strip and the opacity panel are never open together: opening one hides the
		// other, here and in Opacity_seekbar_open_close.
		case R.id.btnfilter:
			if (filter_lay.getVisibility() == View.VISIBLE) {
				filter_lay.setVisibility(View.GONE);
				btnfilter.setImageResource(R.drawable.effect);
				Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
				Anim.setDuration(200);
				filter_lay.startAnimation(Anim);

			} else {
				if (Include_LL_Seekbar.getVisibility() == View.VISIBLE) {
					Include_LL_Seekbar.setVisibility(View.GONE);
				}
				btnfilter.setImageResource(R.drawable.effect);
				btnOpacity.setImageResource(R.drawable.sun);
				filter_lay.setVisibility(View.VISIBLE);
				Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
				Anim.setDuration(200);
				filter_lay.startAnimation(Anim);

			}

			break;

		default:
			break;
		}

	}

	/**
	 * Shows a full-screen, focusable popup with a transparent background over flEditor. The camera
	 * and gallery buttons each launch their intent and then dismiss it through pwindo.
	 */
	protected void INSTA_option_popup() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflate the view from a predefined XML layout
		View viewPip = inflater.inflate(R.layout.activity_main_popup, null);

		viewPip.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.downright_corner_animation));

		pwindo = new PopupWindow(viewPip, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		pwindo.setContentView(viewPip);

		pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwindo.setOutsideTouchable(true);
		pwindo.showAtLocation(flEditor, Gravity.CENTER, 0, 0);

		camera = viewPip.findViewById(R.id.btnCamera);
		camera.setOnClickListener(new CameraClickListener());
		Gallery = viewPip.findViewById(R.id.btnGallery);
		Gallery.setOnClickListener(new GalleryPickListener());
	}

	/**
	 * Toggles the opacity slider. Opening it closes the filter strip, and both directions play a
	 * 200 ms open or close animation.
	 */
	private void Opacity_seekbar_open_close() {
		if (Include_LL_Seekbar.getVisibility() == View.GONE) {
			if (filter_lay.getVisibility() == View.VISIBLE) {
				filter_lay.setVisibility(View.GONE);
			}

			btnOpacity.setImageResource(R.drawable.sun);

			Include_LL_Seekbar.setVisibility(View.VISIBLE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
			Anim.setDuration(200);
			Include_LL_Seekbar.startAnimation(Anim);

		} else {
			btnOpacity.setImageResource(R.drawable.sun);
			btnfilter.setImageResource(R.drawable.effect);
			Include_LL_Seekbar.setVisibility(View.GONE);
			Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
			Anim.setDuration(200);
			Include_LL_Seekbar.startAnimation(Anim);
		}
	}

	/**
	 * Folder name
	 * 
	 * @return folder file
	 */
	private File createFolders() {
		// Returns the external-storage folder named after the app and creates it if needed. If
		// mkdirs fails, it falls back to the storage root. Saved images go into this folder
		// through getOutPutPath.
		File baseDir;
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			baseDir = Environment.getExternalStorageDirectory();
		}
		if (baseDir == null) {
			baseDir = Environment.getExternalStorageDirectory();
		} else {
			File aviaryFolder = new File(baseDir, applicationName);
			if (!aviaryFolder.exists()) {
				if (aviaryFolder.mkdirs()) {
					baseDir = aviaryFolder;
				} else {
					baseDir = Environment.getExternalStorageDirectory();
				}
			} else {
				baseDir = aviaryFolder;
			}
		}
		return baseDir;
	}

	/**
	 * Renders flEditor, the photo with its sticker and text layers, through the view drawing
	 * cache. postInvalidate only schedules a redraw, so the cache shows the frame's current state.
	 */
	public Bitmap getFrameBitmap() {
		flEditor.postInvalidate();
		flEditor.setDrawingCacheEnabled(true);
		flEditor.buildDrawingCache();
		Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
		flEditor.destroyDrawingCache();
		return bm;
	}

	/**
	 * Captures the frame, trims transparent borders, writes a JPEG at quality 80 to a new
	 * timestamped path, deleting any file already there, and registers the file with the media
	 * scanner in two ways. Any exception is printed and the method returns false. It is called
	 * directly by SaveClickListener and from the background threads of saveTask and shareTask.
	 */
	private boolean saveImage() {
		path = getOutPutPath();
		file = new File(path);
		if (file.exists())
			file.delete();
		try {
			selectedImg = getFrameBitmap();
			mImageSavedUri = Uri.parse("file://" + file.getPath());

			FileOutputStream fos = new FileOutputStream(file);

			selectedImg = TrimBitmap(selectedImg);
			selectedImg.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
			fos.close();
			MediaScannerConnection.scanFile(this,
					new String[] { file.getAbsolutePath() },
					new String[] { "image/jpg" }, null);
			refreshGallery(file);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void refreshGallery(File file) {
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri contentUri = Uri.fromFile(file);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

	/**
	 * Builds a name from the current time in milliseconds, for example <external>/<app
	 * name>/IPLSnap_<millis>.jpg, so saves made at different milliseconds get different files.
	 */
	public String getOutPutPath() {
		return Environment.getExternalStorageDirectory() + "/" + applicationName
				+ "/IPLSnap_" + System.currentTimeMillis() + ".jpg";
	}

	private void selectPipPhoto() {
		final CharSequence[] options = { "Choose from Gallery", "Cancel" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Image From...!");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// The tapped option is matched by its label text, so the labels in options and
				// this comparison must change together.
				if (options[item].equals("Choose from Gallery")) {
					Intent it_gallary = new Intent(
							Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					it_gallary.setType("image/*");
					startActivityForResult(it_gallary, RESULT_FROM_GALLERY);
					Log.d(Tag, "RESULT_FROM_GALLERY");
				} else {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Canceled or failed results fall through, so the current photo, stickers and captions
		// stay as they are.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {

			case RESULT_FROM_GALLERY:
				// The picked URI is stored in Utils for CropImageActivity2. A non-null value there
				// later tells the BACK_FROM_ACTIVITY case that the gallery path was used.
				selectedImageUri2 = data.getData();
				Utils.selectedImageUri2 = selectedImageUri2;
				Intent intent2 = new Intent(getApplicationContext(),
						CropImageActivity2.class);

				intent2.putExtra("isFromMain", true);
				startActivityForResult(intent2, BACK_FROM_ACTIVITY);
				Log.d(Tag, "BACK_FROM_ACTIVITY");
				break;

			case RESULT_FROM_CAMERA:
				// Clearing Utils.selectedImageUri2 marks the camera path for the crop screen and
				// for the BACK_FROM_ACTIVITY case.
				Utils.selectedImageUri2 = null;
				Intent intent1 = new Intent(getApplicationContext(),
						CropImageActivity2.class);

				intent1.putExtra("isFromMain2", true);
				startActivityForResult(intent1, BACK_FROM_ACTIVITY);
				break;
			// The return from CropImageActivity2. Both the gallery and camera paths read the
			// cropped result from Utils.newBit.
			case BACK_FROM_ACTIVITY:
				Log.d(Tag, "In " + "BACK_FROM_ACTIVITY" + " Yes*****");
				if (Utils.selectedImageUri2 != null) {
					Log.d(Tag, "Utils.selectedImageUri2 "
							+ Utils.selectedImageUri2);
					selectedImageUri2 = Utils.selectedImageUri2;

					Log.d(Tag, "selectedImageUri2 " + selectedImageUri2);
					try {
						croppedEditImage = Utils.newBit;
						BitWidth = croppedEditImage.getWidth();
						BitHeight = croppedEditImage.getHeight();
					
						croppedEditImage = Bitmap.createScaledBitmap(
								croppedEditImage, BitWidth, BitHeight, false);
						croppedEditImage = croppedEditImage.copy(
								Bitmap.Config.ARGB_8888, true);
						// Replacing croppedImage and the BitWidth and BitHeight values keeps the
						// resize methods working on the new photo.
						croppedImage = croppedEditImage;
						Log.d(Tag, "croppedEditImage " + croppedEditImage);
						ivPhotoImages.setImageBitmap(null);
						// newbitmapResize fits the new photo into the area saved when the editor
						// first laid out, and the three layers are then resized to match so
						// overlays line up with it.
						Bitmap b = newbitmapResize(croppedImage);
						flEditor.setLayoutParams(new LinearLayout.LayoutParams(
								b.getWidth(), b.getHeight()));
						ivPhotoImages.setLayoutParams(new FrameLayout.LayoutParams(
								b.getWidth(), b.getHeight()));
						sticker_frame.setLayoutParams(new FrameLayout.LayoutParams(
								b.getWidth(), b.getHeight()));
						ivPhotoImages.setImageBitmap(b);
						// Filter taps now start from the new photo.
						bit1 = b;

					} catch (Exception e) {

					}

				} else {

					croppedEditImage = Utils.newBit;
					BitWidth = croppedEditImage.getWidth();
					BitHeight = croppedEditImage.getHeight();
					croppedEditImage = Bitmap.createScaledBitmap(
							croppedEditImage, BitWidth, BitHeight, false);
					croppedEditImage = croppedEditImage.copy(
							Bitmap.Config.ARGB_8888, true);
					croppedImage = croppedEditImage;
					Bitmap b = newbitmapResize(croppedImage);
					flEditor.setLayoutParams(new LinearLayout.LayoutParams(
							b.getWidth(), b.getHeight()));
					ivPhotoImages.setLayoutParams(new FrameLayout.LayoutParams(
							b.getWidth(), b.getHeight()));
					sticker_frame.setLayoutParams(new FrameLayout.LayoutParams(
							b.getWidth(), b.getHeight()));
					ivPhotoImages.setImageBitmap(b);
					bit1 = b;
				}
				break;

			case RESULT_FROM_STICKER:
				// Adds the bitmap chosen in StickerGridActivity as a new sticker that starts in
				// edit mode.
				addStickerView(StickerGridActivity.bmp);
				break;

			case RESULT_FROM_STICK_LIB:
				// The previous caption is deselected first. add_text then styles whichever view
				// reports itself through onAddViewListener.
				if (selectview != null) {
					selectview.HideBorderView();
				}
				selectview = null;
				text = Utils.add_text;
				// matches("") is true only for an empty string, so an empty caption adds nothing.
				if (!text.matches("")) {
					add_text();
				}
				break;

			case RESULT_FROM_EDIT_TEXT:
				// Applies the text, color, font and alignment chosen in TextAdd to the caption
				// that was double-tapped, which is still held in selectview.
				text = Utils.add_text;
				if (!text.matches("")) {
					if (selectview != null) {
						selectview.SetTextString(text);
						selectview.SetTextColor(Utils.font_color);
						selectview.SetTextFontStyle(Utils.font_type);
						selectview.SetTextAlignment(TextAdd.snap_text
								.getGravity());

						if (selectview.getTextString().equals("")) {

						}
					}
				}

				break;

			}
		}

	}

	/**
	 * Each call adds a new full-size FrameLayout to sticker_text and points flTextManager at it.
	 * Earlier layers stay in place, so every caption added by add_text sits in its own layer.
	 */
	private void addTextManagerView(int width, int height) {
		flTextManager = new FrameLayout(this);
		flTextManager.setLayoutParams(new FrameLayout.LayoutParams(width,
				height));
		sticker_text.addView(flTextManager);
	}

	/**
	 * Rebuilds the captions stored in iEditInfo.textarr into the current layer, with their borders
	 * hidden. Both userfont branches do the same thing, and selectview ends up null. A null
	 * textarr or a null flTextManager adds nothing.
	 */
	private void setTextPreviewInfo() {
		if (flTextManager != null) {
			flTextManager.removeAllViews();

			if (iEditInfo.textarr != null) {
				for (int i = 0, length = iEditInfo.textarr.size(); i < length; i++) {
					selectview = null;
					DragTextView tview = new DragTextView(this, "Some \nText Here...");
					tview.intializeview(R.drawable.icon_resize,
							R.drawable.icon_delete,
							R.drawable.border_textview, R.drawable.edit,
							dpToPx(24));
					tview.SetTextString(iEditInfo.textarr.get(i).usertext);
					tview.SetTextColor(iEditInfo.textarr.get(i).usercolor);

					if (iEditInfo.textarr.get(i).userfont.equals("")) {
						tview.setLayoutParmasExistView(
								iEditInfo.textarr.get(i).params,
								iEditInfo.textarr.get(i).paramsRotation);
						flTextManager.addView(tview);
						selectview = null;
						tview.HideBorderView();
					} else {
						tview.setLayoutParmasExistView(
								iEditInfo.textarr.get(i).params,
								iEditInfo.textarr.get(i).paramsRotation);
						flTextManager.addView(tview);
						selectview = null;
						tview.HideBorderView();
					}
				}
			}
		}
	}

	@Override
	public void onAddViewListener(DragTextView view) {
		// This is how a newly built DragTextView becomes the active caption, and add_text depends
		// on this happening before it styles selectview.
		selectview = view;
	}

	@Override
	public void onTapListener(View view) {
		// The tapped view sits two levels inside its DragTextView, so the grandparent is the
		// caption itself.
		DragTextView tview = (DragTextView) view.getParent().getParent();
		if (tview != selectview) {
			selectview = tview;
			selectview.ShowBorderView(R.drawable.border_textview);
			// The Runnable is run at once on the calling thread. It is not posted for later.
			new Runnable() {

				@Override
				public void run() {
					// dList holds every caption add_text() made, whatever its text layer.
					for (DragTextView tcview : dList) {
						if (tcview != selectview) {
							tcview.HideBorderView();
						}
					}
				}
			}.run();
		}
	}

	@Override
	public void onSingleTapOnTextView() {

	}

	@Override
	public void onDoubleTapOnTextView() {
		// Pre-fills TextAdd with the selected caption's text; the edit returns under
		// RESULT_FROM_EDIT_TEXT.
		Utils.textFrom = selectview.getTextString();
		startActivityForResult(new Intent(this, TextAdd.class),
				RESULT_FROM_EDIT_TEXT);
	}

	@Override
	public void onTextDeleteTapListener() {

		if (selectview != null) {
			// The caption's own layer, which need not be flTextManager.
			((ViewGroup) selectview.getParent()).removeView(selectview);
			selectview = null;
		}
	}

	@Override
	public void onTextTopTapListener() {

	}

	@Override
	public void onLayoutParamsTvModified(FrameLayout.LayoutParams params) {

		if (selectview != null) {
			selectview.setLayoutParmasExistView(params);
		}
	}

	/**
	 * Ignores the argument and decides from the selected caption's size alone. For example, 20
	 * returns true and 24 returns false. selectview must be non-null when this is called.
	 */
	@Override
	public boolean onSizeLessExceed(boolean isexceed) {
		if (selectview.getTextSize() >= 24) {
			isexceed = false;
		} else {
			isexceed = true;
		}
		return isexceed;
	}

	public void onTextColorChange(int color) {
		if (selectview != null) {
			selectview.SetTextColor(color);
		}
	}

	public void onTextFontChange(Typeface tf) {
		if (selectview != null) {
			selectview.SetTextFontStyle(tf);
		}
	}

	/**
	 * Adds a new text layer sized to sticker_text, rebuilds the stored captions into it, then
	 * creates the new caption. onActivityResult sets selectview to null before calling here, so
	 * the style calls below depend on the new DragTextView having reported itself through
	 * onAddViewListener.
	 */
	public void add_text() {
		drawScreenWidth = sticker_text.getWidth();
		drawScreenHeight = sticker_text.getHeight();
		addTextManagerView(drawScreenWidth, drawScreenHeight);
		setTextPreviewInfo();
		DragTextView tview = new DragTextView(this, text);
		tview.intializeview(R.drawable.icon_resize,
				R.drawable.icon_delete, 
				R.drawable.edit,R.drawable.border_textview,
				dpToPx(24));
		selectview.SetTextColor(Utils.font_color);
		selectview.SetTextFontStyle(Utils.font_type);
		selectview.SetTextAlignment(TextAdd.snap_text.getGravity());

		// TextAdd.no picks one of five style combinations; any other value leaves the caption's
		// default style. Exceptions from the setters are swallowed.
		if (TextAdd.no == 1) {
			try {
				selectview.SetTextUnderline(false);
				selectview.SetTextTypeFace(Utils.font_type);
			} catch (Exception e) {
			}
		} else if (TextAdd.no == 2) {
			try {
				selectview.SetTextUnderline(false);
				selectview.SetTextStyle(true, false);
			} catch (Exception e) {
			}

		} else if (TextAdd.no == 3) {
			try {
				selectview.SetTextUnderline(false);
				selectview.SetTextStyle(false, true);
			} catch (Exception e) {
			}
		} else if (TextAdd.no == 4) {
			try {
				selectview.SetTextStyle(false, false);
				selectview.SetTextUnderline(true);
			} catch (Exception e) {
			}
		} else if (TextAdd.no == 5) {
			try {
				selectview.SetTextStyle(false, true);
				selectview.SetTextUnderline(true);
			} catch (Exception e) {
			}
		}
		// The caption joins the newest layer and also dList, which onTapListener uses to hide the
		// borders of unselected captions.
		flTextManager.addView(tview);
		dList.add(tview);

	}

	boolean first = true;
	/**
	 * The stored captions that setTextPreviewInfo redraws whenever a new text layer is made.
	 */
	IEditImageInfo iEditInfo = new IEditImageInfo();
	ArrayList<DragTextView> dList = new ArrayList<DragTextView>();
	Matrix matrix = new Matrix();

	/**
	 * Rounds dp times the display density. Example: 24 dp at density 2.0 gives 48 px, and at
	 * density 1.5 gives 36 px.
	 */
	public int dpToPx(int dp) {
		float density = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return Math.round(dp * density);
	}

	/**
	 * Saves in the background and then opens a share chooser for an image/jpg stream built from
	 * mImageUri's path. saveImage's result is not checked.
	 */
	private class shareTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			saveImage();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			screenshotUri = Uri.fromFile(new File(mImageUri.getPath()));
			sharingIntent.setType("image/jpg");
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,
					screenshotUri);
			startActivity(Intent.createChooser(sharingIntent, "Share Image"));
		}
	}

	/**
	 * Shows a non-cancelable progress dialog, saves in the background, then asks for a media scan:
	 * on KitKat and later for the one saved file, on older releases for the whole external
	 * storage. It then shows a toast and dismisses the dialog.
	 */
	private class saveTask extends AsyncTask<Void, Void, Bitmap> {

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(EditorActivity.this);
			pd.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.progress_dialogue));
			pd.setInverseBackgroundForced(true);
			pd.setMessage("Progress......");
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			saveImage();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				Intent mediaScanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				mediaScanIntent.setData(contentUri);
				EditorActivity.this.sendBroadcast(mediaScanIntent);
			} else {
				EditorActivity.this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
			}
			Toast.makeText(
					getApplicationContext(),
					"Image Saved in " + applicationName + " Folder in sd card",
					Toast.LENGTH_SHORT).show();
			pd.dismiss();
		}
	}

	/**
	 * Scale Center Crop Bitmap
	 * 
	 * @param source
	 * @param newHeight
	 * @param newWidth
	 * @return Scale Center Crop Bitmap
	 */
	public Bitmap scaleCenterCrop(Bitmap source, int newHeight, int newWidth) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();

		// Compute the scaling factors to fit the new height and width,
		// respectively.
		// To cover the final image, the final scaling will be the bigger
		// of these two.
		float xScale = (float) newWidth / sourceWidth;
		float yScale = (float) newHeight / sourceHeight;
		// Taking the larger factor makes the scaled source cover the target. Example: 200x100 into
		// 100x100 gives xScale 0.5 and yScale 1, so scale is 1, left is -50 and top is 0, and the
		// middle 100 columns are kept.
		float scale = Math.max(xScale, yScale);

		// Now get the size of the source bitmap when scaled
		float scaledWidth = scale * sourceWidth;
		float scaledHeight = scale * sourceHeight;

		// Let's find out the upper left coordinates if the scaled bitmap
		// should be centered in the new size give by the parameters
		float left = (newWidth - scaledWidth) / 2;
		float top = (newHeight - scaledHeight) / 2;

		// The target rectangle for the new, scaled version of the source
		// bitmap
		RectF targetRect = new RectF(left, top, left + scaledWidth, top
				+ scaledHeight);

		// Finally, we create a new bitmap of the specified size and draw our
		// new,
		// scaled bitmap onto it.
		Bitmap dest = Bitmap.createBitmap(newWidth, newHeight,
				source.getConfig());
		Canvas canvas = new Canvas(dest);
		canvas.drawBitmap(source, null, targetRect, null);

		return dest;
	}

	/**
	 * Fits the photo's aspect ratio inside flEditor's current size using integer math that
	 * truncates. Example: a 1080x1500 layout and a 4000x3000 image give 1080x810. A 3000x4000
	 * image first gives 1125x1500, which is too wide, so it is reduced to 1080x1440.
	 */
	public Bitmap bitmapResize() {
		int layoutwidth = flEditor.getWidth();
		int layoutheight = flEditor.getHeight();
		int imagewidth = BitWidth;
		int imageheight = BitHeight;
		int newwidth; // new width of image
		int newheight; // new height of image
		if (imagewidth >= imageheight) {
			newwidth = layoutwidth;
			// rate of relative smaller value of image to bitmap
			// relative smaller value of image
			newheight = (newwidth * imageheight) / imagewidth;
			if (newheight > layoutheight) {
				newwidth = (layoutheight * newwidth) / newheight;
				// relative small value = layout size
				newheight = layoutheight;
			}
		} else {
			newheight = layoutheight;
			newwidth = (newheight * imagewidth) / imageheight;
			if (newwidth > layoutwidth) {
				newheight = (newheight * layoutwidth) / newwidth;
				newwidth = layoutwidth;
			}
		}
		return Bitmap.createScaledBitmap(croppedImage, newwidth, newheight, true);
	}

	public Bitmap newbitmapResize(Bitmap b) {
		// These read the fields saved by LayoutReadyRunnable, before the same-named locals below
		// hide them. If the runnable has not run, both are 0, the target size is 0 and
		// createScaledBitmap throws.
		int layoutwidth = newwidth;
		int layoutheight = newheight;
		int imagewidth = BitWidth;
		int imageheight = BitHeight;
		int newwidth; // new width of image
		int newheight; // new height of image
		if (imagewidth >= imageheight) {
			newwidth = layoutwidth;
			// rate of relative smaller value of image to bitmap
			// relative smaller value of image
			newheight = (newwidth * imageheight) / imagewidth;
			if (newheight > layoutheight) {
				newwidth = (layoutheight * newwidth) / newheight;
				// relative small value = layout size
				newheight = layoutheight;
			}
		} else {
			newheight = layoutheight;
			newwidth = (newheight * imagewidth) / imageheight;
			if (newwidth > layoutwidth) {
				newheight = (newheight * layoutwidth) / newwidth;
				newwidth = layoutwidth;
			}
		}
		return Bitmap.createScaledBitmap(b, newwidth, newheight, true);
	}

	class CameraClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// Pauses the calling UI thread for 500 ms before the camera intent is sent.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its full-size picture to mFileTemp2 rather than returning a
			// thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp2));
			startActivityForResult(intent, RESULT_FROM_CAMERA);
			pwindo.dismiss();

		}
	}

	class GalleryPickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Picks any image type; the result comes back as RESULT_FROM_GALLERY and is passed on
			// to cropping.
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
			photoPickerIntent.setType("image/*");
			startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
			pwindo.dismiss();
		}
	}

	class CanvasTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}

			if (selectview != null) {
				selectview.HideBorderView();
			}
			selectview = null;
			return false;
		}
	}

	/**
	 * onPreExecute clears the strip on the UI thread. doInBackground computes each of the 13
	 * filters off the UI thread and posts one 50 dp cell per filter. The posts run in order, so
	 * the cells appear in index order. Each image's tag is its index, which
	 * FilterThumbClickListener passes back to updateFilter.
	 */
	private class addFilterThumbToHs extends AsyncTask<Void, Void, Bitmap> {

		Bitmap bmp;

		public addFilterThumbToHs(Bitmap bmp) {
			super();
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {
			filter_layout.removeAllViewsInLayout();
			filter_layout.refreshDrawableState();
		}

		@Override
		protected Bitmap doInBackground(Void... args) {

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			for (int i = 0; i < 13; i++) {

				final int pos = i;
				final Bitmap b = updateFilter(bit1, i);
				runOnUiThread(new Runnable() {
					public void run() {

						// Converts 50 dp to pixels for the cell size; at density 3.0 this is 150
						// px.
						int width = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
										.getDisplayMetrics());

						int height = (int) TypedValue.applyDimension(
								TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
										.getDisplayMetrics());

						RelativeLayout layout = new RelativeLayout(
								getApplicationContext());
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								height, width);
						lp.setMargins(10, 4, 10, 4);
						layout.setLayoutParams(lp);

						TextView fil_text = new TextView(
								getApplicationContext());
						fil_text.setTag(pos);
						fil_text.setTextColor(Color.parseColor("#ffffff"));
						fil_text.setBackgroundColor(Color.parseColor("#80000000"));
						fil_text.setGravity(Gravity.CENTER);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						fil_text.setLayoutParams(params);

						// The label view is laid out but kept empty and hidden.
						fil_text.setText("");
						fil_text.setVisibility(View.GONE);

						ImageView imageView = new ImageView(
								getApplicationContext());
						imageView.setLayoutParams(new FrameLayout.LayoutParams(
								height, width));
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageBitmap(b);

						imageView.setTag(pos);

						layout.addView(imageView);
						layout.addView(fil_text);
						
						imageView.setOnClickListener(ThumbFilterClick);
						filter_layout.addView(layout);

					}
				});
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			tmp = bit1;

		}
	}

	View.OnClickListener ThumbFilterClick = new FilterThumbClickListener();
	/**
	 * Each tap filters the editor-size bit1 on the UI thread, always from the unfiltered bitmap,
	 * so the shown result reflects only the latest filter chosen.
	 */
	class FilterThumbClickListener implements View.OnClickListener {

		public FilterThumbClickListener() {
		}

		@Override
		public void onClick(View v) {
			// Thumbnail 0 shows the "none" art and stands for the photo without a filter.
			if (v.getTag() == null || v.getTag().equals(0)) {
				ivPhotoImages.setImageBitmap(bit1);
			} else {
				ivPhotoImages.setImageBitmap(updateFilter(bit1,(Integer) v.getTag()));
			}
		}

	}

	/**
	 * Order matters here. bitmapResize and the newwidth and newheight capture read flEditor's size
	 * before its layout params shrink it to the photo. All four layers are then set to bit1's
	 * size, so the stickers, captions and saved frame match the photo.
	 */
	class LayoutReadyRunnable implements Runnable {
		public void run() {
			bit1 = bitmapResize();
			newwidth = flEditor.getWidth();
			newheight = flEditor.getHeight();
			flEditor.setLayoutParams(new LinearLayout.LayoutParams(bit1
					.getWidth(), bit1.getHeight()));
			sticker_frame.setLayoutParams(new FrameLayout.LayoutParams(bit1
					.getWidth(), bit1.getHeight()));
			ivPhotoImages.setLayoutParams(new FrameLayout.LayoutParams(bit1
					.getWidth(), bit1.getHeight()));
			sticker_text.setLayoutParams(new FrameLayout.LayoutParams(bit1
					.getWidth(), bit1.getHeight()));

			ivPhotoImages.setImageBitmap(bit1);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// THREAD_POOL_EXECUTOR lets the thumbnail task run without waiting behind other
				// AsyncTasks on the default serial executor.
				new addFilterThumbToHs(ThumbnailUtils.extractThumbnail(bit1,
						100, 100)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new addFilterThumbToHs(ThumbnailUtils.extractThumbnail(bit1,
						100, 100)).execute();
			}
		}
	}

	class SaveClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Ends sticker edit mode and clears the caption selection before capture, because
			// getFrameBitmap draws the frame exactly as it stands.
			if (mCurrentView != null) {
				mCurrentView.setInEdit(false);
			}

			if (selectview != null) {
				selectview.HideBorderView();
			}
			selectview = null;

			if (sfv != null) {
				SingleFingerView.hidePushView();
			}

			// Saves synchronously on the UI thread. On success it opens ViewImage with the saved
			// path and finishes; on failure it shows an error toast and the editor stays open.
			if (saveImage()) {
				Intent nv = new Intent(getApplicationContext(), ViewImage.class);
				nv.putExtra("imgPath", file.getAbsolutePath());
				startActivity(nv);
				finish();
				Toast.makeText(getApplicationContext(),
						"Image Saved in " + applicationName, Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(getApplicationContext(), "Error in Image Saved ",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	class BackClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	class OpacitySeekListener implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Every child of sticker_frame is cast to Sticker, so that frame must hold only
			// stickers. Only the first child whose stickId matches gets the new alpha.
			for (int i = 0; i < sticker_frame.getChildCount(); i++) {
				Sticker view = (Sticker) sticker_frame.getChildAt(i);
				if (sticker_id == view.stickId) {
					view.setALPHA(progress);
					break;
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	}

	class TextPreviewDrawListener implements ViewTreeObserver.OnPreDrawListener {
		@Override
		public boolean onPreDraw() {
			// Removes itself first so the layer is built only once, on the first pre-draw. It
			// returns true so that frame is drawn.
			sticker_text.getViewTreeObserver().removeOnPreDrawListener(this);
			drawScreenWidth = sticker_text.getWidth();
			drawScreenHeight = sticker_text.getHeight();

			absolute = new AbsoluteLayout(getApplicationContext());
			LinearLayout view = new LinearLayout(getApplicationContext());
			view.setLayoutParams(new FrameLayout.LayoutParams(screenWidth,
					screenWidth));
			view.setGravity(Gravity.CENTER);
			view.setX(0f);
			view.setY(0f);
			addTextManagerView(drawScreenWidth, drawScreenHeight);
			setTextPreviewInfo();
			return true;
		}
	}

	private void addStickerView(Bitmap b) {
		
		// Each sticker fills sticker_frame, is added to mViews, and becomes the only sticker in
		// edit mode.
		final Sticker stickerView1 = new Sticker(this);
		stickerView1.setBitmap(b);
		stickerView1.setOperationListener(new Sticker.OperationListener() {
			@Override
			public void onDeleteClick() {
				mViews.remove(stickerView1);
				sticker_frame.removeView(stickerView1);
			}

			@Override
			public void onEdit(Sticker stickerView) {
				// mCurrentView is non-null here because setCurrentEdit already made a sticker
				// current when it was added.
				mCurrentView.setInEdit(false);
				mCurrentView = stickerView;
				sticker_id = stickerView.stickId;
				mCurrentView.setInEdit(true);
			}

			@Override
			public void onTop(Sticker stickerView) {
				// Only mViews is reordered; this code leaves the child order of sticker_frame
				// unchanged.
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				// move the sticker to the end of the list
				Sticker stickerTemp = (Sticker) mViews.remove(position);
				mViews.add(mViews.size(), stickerTemp);
			
			}
		});
		sticker_frame.addView(stickerView1,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT));
		mViews.add(stickerView1);
		setCurrentEdit(stickerView1);
	}

	/**
	 * Keeps one sticker in edit mode and points sticker_id at it, so the opacity slider affects
	 * the sticker just chosen.
	 */
	private void setCurrentEdit(Sticker stickerView) {
		if (mCurrentView != null) {
			mCurrentView.setInEdit(false);
		}
		mCurrentView = stickerView;
		sticker_id = stickerView.stickId;
		stickerView.setInEdit(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Clears the keep-screen-on flag set in onCreate once the editor is no longer visible.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	/**
	 * Index 0 returns the decoded "none" drawable, and 1 to 12 apply a library filter with fixed
	 * parameters. Any other value returns the input bitmap unchanged.
	 */
	private Bitmap updateFilter(Bitmap bitmap, int value) {
		Bitmap tmp = bitmap;
		switch (value) {
		case 0:
			tmp = BitmapFactory.decodeResource(getResources(), R.drawable.none);
			break;
		case 1:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.GRAY);
			break;
		case 2:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.AVERAGE_BLUR, 9);
			break;
		case 3:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.PIXELATE, 9);
			break;
		case 4:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.TV);
			break;
		case 5:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.OLD);
			break;
		case 6:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.SHARPEN);
			break;
		case 7:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.HDR);
			break;
		case 8:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.GAUSSIAN_BLUR, 1.2);
			break;
		case 9:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.SOFT_GLOW, 0.6);
			break;
		case 10:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.SKETCH);
			break;
		case 11:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.MOTION_BLUR, 5, 1);
			break;
		case 12:
			tmp = ImageFilter.applyFilter(tmp,
					ImageFilter.Filter.GOTHAM);
			break;
		}
		return tmp;
	}

	String[] pallete = { "#b8c847", "#67bb43", "#41b691", "#4182b6",
			"#4149b6", "#7641b6", "#b741a7", "#c54657", "#d1694a", "#158b93",
			"#744c40", "#ff51a3", "#7e67a3", "#ae24ee", "#b19dfc", "#8d7d31",
			"#ffa0df", };

	/**
	 * The active caption, or null when none is selected. It is set by onAddViewListener and
	 * onTapListener, and cleared by canvas touches, saving, deleting, and before a new caption is
	 * added.
	 */
	DragTextView selectview = null;

}
