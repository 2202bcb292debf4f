/*
 * Base for Robolectric tests of the app's screens. Before each test it mounts external storage,
 * makes AsyncTasks run on the thread that executes them, registers MediaProvider under the media
 * store's authority and clears the static image Uris. Helpers build a two-coloured photo, write
 * JPEG files, start activities and advance the main looper, and send touches. The Config
 * annotation puts MediaImages and AssetFolders in place of the matching framework code for every
 * test that extends this class.
 */
package com.solteto.fx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.bitmapUtils.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.time.Duration;

/**
 * Mounted storage, AsyncTasks run inline, the parts of the system's media store the app calls, and
 * the steps the app's screens take between them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppTestBase.MediaImages.class, AppTestBase.AssetFolders.class})
public abstract class AppTestBase {

    /** Lists a folder's own entries, as a device does, where Robolectric lists every file below it. */
    @Implements(AssetManager.class)
    public static class AssetFolders extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            Set<String> names = new LinkedHashSet<>();
            for (String entry : ShadowArscAssetManager10.nativeList(ptr, path)) {
                names.add(entry.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }

    /** Decodes the image at the Uri, where Robolectric's own answer is a blank 100x100 bitmap. */
    @Implements(MediaStore.Images.Media.class)
    public static class MediaImages {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A scanned file keeps its file Uri; deleted rows are noted by their path. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so tests can check it after the app has called the provider; mountStorage clears
         * it before each test.
         */
        static final List<String> deletedPaths = new ArrayList<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Records only the first selection argument and reports one row deleted, whatever the
            // Uri or selection.
            deletedPaths.add(selectionArgs[0]);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // The two colours sit far apart on red and blue, so redder tells them apart even after JPEG
    // compression shifts them slightly.
    static final int RED = Color.rgb(220, 30, 30), BLUE = Color.rgb(30, 30, 220);
    File storage;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AsyncTask work runs on the calling thread as soon as it is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        storage = Environment.getExternalStorageDirectory();
        // Registered again for each test under MediaStore.AUTHORITY, so the app's media store
        // calls reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.deletedPaths.clear();
        // Static fields outlive a test; clearing them stops one test's picked image from leaking
        // into the next.
        Utils.selectedImageUri = null;
        Utils.selectedImageUri2 = null;
    }

    /** A photo red on its left half and blue on its right. */
    static Bitmap photo(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        for (int y = 0; y < height; y++) {
            // Blue starts at width / 2 using integer division: for width 300, columns 150 to 299
            // are blue; for width 5, columns 2 to 4.
            for (int x = width / 2; x < width; x++) {
                photo.setPixel(x, y, BLUE);
            }
        }
        return photo;
    }

    static boolean redder(int color) {
        // True for RED and false for BLUE, so a pixel's half can still be told after scaling or
        // compression.
        return Color.red(color) > Color.blue(color);
    }

    static File jpeg(File file, Bitmap bitmap) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    static void idle(long millis) {
        // Advances the simulated clock by millis and runs every main looper task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is taken from the Intent's component, so the Intent must name its activity
        // explicitly.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible; the looper then
        // idles for 100 ms so posted work runs.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(100);
        return activity;
    }

    static Intent next(Activity activity) {
        // Each call removes the next started Intent from the shadow's queue, so a second call
        // returns a different Intent, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The editor as the crop screen opens it, on a 300x200 photo in temp.jpg, laid out. */
    EditorActivity openEditor() throws Exception {
        // Per Utils, the editor reads temp.jpg, so the photo is written there first.
        Utils.saveBitmapImage(photo(300, 200));
        // A MainActivity is built only to serve as the Context for the Intent.
        EditorActivity editor = start(new Intent(Robolectric.setupActivity(MainActivity.class),
                EditorActivity.class).putExtra("isFromMain", true));
        // Idles 600 ms beyond the 100 ms that start already gives, before returning the editor.
        idle(600);
        return editor;
    }

    static void touch(View view, int action, float x, float y, long time) {
        // The down time is fixed at 0, time sets the event time that time-based gesture checks
        // read, and the meta state is 0.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        // Sent through dispatchTouchEvent, so the view's touch listeners and children get it just
        // as they would from the screen.
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so receivers must not hold on to it.
        event.recycle();
    }
}
