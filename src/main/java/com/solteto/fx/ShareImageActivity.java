/*
 * Previews an image and lets the user share or delete the file whose path arrives in the
 * "ImagePath" extra. Two share controls build the same ACTION_SEND chooser. Delete first shows the
 * rl_delete confirmation panel; confirming removes the file and its MediaStore row, then finishes.
 * Back returns to EditorActivity. The screen is kept on from onCreate until onDestroy.
 */
package com.solteto.fx;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bitmapUtils.Utils;

import java.io.File;
import java.io.IOException;

public class ShareImageActivity extends Activity {
	ImageView iv_image, btnShare;
	String ImagePath;
	TextView shareb, textViewTitle;
	private TextView img_delete;
	private ImageView btnback;
	Typeface typefaceTitle;
	Bitmap bmp;
	Uri selectedImageUri;
	RelativeLayout rl_delete;
	TextView del_no, del_yes;

	/**
	 * Removes the MediaStore row whose DATA column equals the file's canonical path, falling back
	 * to the absolute path when resolution throws. If nothing was deleted and the two paths
	 * differ, as when the path runs through a symbolic link, it retries with the absolute path.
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
		// A count of zero means no row matched the canonical form, so the second query is the only
		// other form tried.
		if (result == 0) {
			final String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA
						+ "=?", new String[] { absolutePath });
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.share_image);
		del_no = findViewById(R.id.del_no);
		del_no.setOnClickListener(new CancelDeleteListener());
		del_yes = findViewById(R.id.del_yes);
		del_yes.setOnClickListener(new ConfirmDeleteListener());
		rl_delete = findViewById(R.id.rl_delete);

		// The confirmation panel starts hidden; DeleteShowListener reveals it and
		// CancelDeleteListener hides it again.
		rl_delete.setVisibility(View.GONE);

		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Utils.appFontTitle);

		btnback = findViewById(R.id.btnBack);
		img_delete = findViewById(R.id.delete);
		textViewTitle = findViewById(R.id.textViewTitle);
		textViewTitle.setTypeface(typefaceTitle);

		shareb = findViewById(R.id.share);
		shareb.setOnClickListener(new ShareTextListener());

		img_delete.setOnClickListener(new DeleteShowListener());

		btnback.setOnClickListener(new BackButtonListener());

		findById();

		// Share and delete both read this path later.
		ImagePath = getIntent().getStringExtra("ImagePath");
		bmp = BitmapFactory.decodeFile(ImagePath);
		bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
		// The preview shows EditorActivity.selectedImg, not the bitmap decoded from ImagePath.
		iv_image.setImageBitmap(EditorActivity.selectedImg);
	}

	/**
	 * Deletes the file and then its MediaStore entry, but only if the file exists at ImagePath.
	 */
	public void deleteImageFile() {
		File f = new File(ImagePath);
		if (f.exists()) {
			f.delete();
			deleteFileFromMediaStore(getApplicationContext()
					.getContentResolver(), f);
		}

		// The toast appears even when no file existed at ImagePath.
		Toast.makeText(getApplicationContext(), "Delete Successfully..",
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// CLEAR_TOP brings an existing EditorActivity forward and removes any activities above it.
		finish();
		Intent newIntent = new Intent(this, EditorActivity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(newIntent);
	}

	void findById() {
		iv_image = findViewById(R.id.iv_image);
		btnShare = findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new ShareIconListener());
	}

	@Override
	protected void onDestroy() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	class ShareIconListener implements View.OnClickListener {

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
		public void onClick(View view) {
			onBackPressed();
		}
	}

	class DeleteShowListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			// Only reveals the panel; it is never hidden here.
			if (rl_delete.getVisibility() == View.GONE) {
				rl_delete.setVisibility(View.VISIBLE);
			}
		}
	}

	class ShareTextListener implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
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

	class CancelDeleteListener implements View.OnClickListener {

		public void onClick(View arg0) {
			Toast.makeText(getApplicationContext(), "You clicked on NO",
					Toast.LENGTH_SHORT).show();
			if (rl_delete.getVisibility() == View.VISIBLE) {
				rl_delete.setVisibility(View.GONE);
			}
		}
	}

	class ConfirmDeleteListener implements View.OnClickListener {

		public void onClick(View arg0) {
			deleteImageFile();
			// After deletion this screen closes, showing whatever activity lies beneath it.
			finish();
		}
	}

}
