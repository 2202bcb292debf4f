/*
 * Activity screen where the user types a caption and styles it with font, colour,
 * weight/slant/underline and alignment, then hands the result back to its caller. Four toggle
 * panels (font, colour, style, align) open and close from toolbar icons, and the font panel is
 * filled with one preview tile per font file found under the assets "font" folder. Chosen colour
 * and typeface are written through to static fields on Utils as they change, and next() copies the
 * text and typeface there before returning RESULT_OK. A banner ad is loaded into a container at
 * the end of onCreate, and clicks on it that leave the app are logged to Firebase Analytics.
 */
package com.solteto.fx;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Util.ClsCommon;
import com.Util.SharePrefrClass;
import com.bitmapUtils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TextAdd extends Activity implements View.OnClickListener
{

    /**
     * Static, so it holds whichever TextAdd instance last ran findviewByID; the style, colour and
     * font helpers all read and write this one field.
     */
    public static EditText snap_text;
    ImageView font, font_style, color, align, image_edit, normal, bold, italic, underline, italic_underline;
    ImageView align_left, align_center, align_right;
    RelativeLayout rl_font, rl_color, rl_align, rl_style;
    ImageView btnNext, btnBack;
    public final int RESULT_FROM_SNAP = 111;
    /**
     * Last chosen style button: 1 normal, 2 bold, 3 italic, 4 underline, 5 italic with underline;
     * set in onClick and not read within this class.
     */
    public static int no = 1;
    LinearLayout fontLayout;
    ProgressDialog pd;
    Animation Anim;
    List<String> fontlist;
    View.OnClickListener ThumbFontClick = new FontClickListener();
    ImageView color_image;
    Bitmap colorbits;
    int red, green, blue, col;
    /**
     * Touch position of the last ACTION_DOWN on the colour map; upx/upy below hold the last
     * ACTION_UP position.
     */
    float downx = 0, downy = 0;
    int screenWidth, screenHeight;
    /**
     * Containers of the font preview tiles currently shown, in the same order as fontlist; cleared
     * before each rebuild.
     */
    ArrayList<RelativeLayout> ll_font = new ArrayList<RelativeLayout>();
    /**
     * Index of the next font to render, shared by the tile runnables; each one reads it then
     * increments it.
     */
    int pos = 0;
    float upx = 0, upy = 0;
    FirebaseAnalytics mFirebaseAnalytics;
    SharePrefrClass sharePrefrClass;
    private AdView mAdView;
    RelativeLayout rlAdContainer;

    /**
     * Needs sharePrefrClass, rlAdContainer and mFirebaseAnalytics to be set first, which onCreate
     * does just before calling it. A unit id saved in preferences takes priority over the built-in
     * ClsCommon default.
     */
    public void bindAdvertisement()
    {
        mAdView = new AdView(getApplicationContext());
        mAdView.setAdSize(AdSize.SMART_BANNER);
        Log.e("Check", " Check " + sharePrefrClass.isContains());
        if (sharePrefrClass.isContains()) {
            mAdView.setAdUnitId(sharePrefrClass.getAdvBannerId());
        } else {
            mAdView.setAdUnitId(ClsCommon.ADV_BANNER_ID);
        }
        // Fires only when an ad click takes the user out of the app; the same "<app name> Banner"
        // label is sent as item id, name and content type.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, getResources().getString(R.string.app_name) + " Banner");
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, getResources().getString(R.string.app_name) + " Banner");
                params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, getResources().getString(R.string.app_name) + " Banner");
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, params);

            }
        });
        AdRequest adRequestFull = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestFull);
        rlAdContainer.addView(mAdView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window flags must be set before setContentView, and requestWindowFeature must come
        // before content is added or the platform throws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_text_add);
        DisplayMetrics displaymetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        findviewByID();
        // Font names are bare file names from assets/font; getTextTypeface adds the "font/" prefix
        // back when loading one.
        String[] list = null;
        try
        {
            list = getAssets().list("font");
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        fontlist = Arrays.asList(list);
        // A non-empty Utils.textFrom means the caller is editing existing text, so its text,
        // colour and typeface are restored and the cursor placed at the end; an empty string
        // starts a blank caption.
        String st = Utils.textFrom;
        if (!st.matches(""))
        {
            snap_text.setText(st);
            snap_text.setTextColor(Utils.font_color);
            snap_text.setTypeface(Utils.font_type);
            Selection.setSelection(snap_text.getText(), snap_text.getText().length());
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        sharePrefrClass = new SharePrefrClass(this);
        rlAdContainer = findViewById(R.id.adViewBanner6);
        bindAdvertisement();
    }

    public void findviewByID()
    {

        // All four option panels start hidden; the *_show_hide methods are the only place they
        // become visible.
        rl_font = findViewById(R.id.rl_font);
        rl_font.setVisibility(View.GONE);
        rl_color = findViewById(R.id.rl_color);
        rl_color.setVisibility(View.GONE);
        rl_align = findViewById(R.id.rl_align);
        rl_align.setVisibility(View.GONE);
        rl_style = findViewById(R.id.rl_style);
        rl_style.setVisibility(View.GONE);
        color_image = findViewById(R.id.color_image);
        fontLayout = findViewById(R.id.font_layout);
        image_edit = findViewById(R.id.image_edit);

        snap_text = findViewById(R.id.snap_text);
        btnNext = findViewById(R.id.btnNext);
        btnBack = findViewById(R.id.btnBack);
        font = findViewById(R.id.font);
        color = findViewById(R.id.color);
        align = findViewById(R.id.align);
        font_style = findViewById(R.id.font_style);
        align_left = findViewById(R.id.align_left);
        align_center = findViewById(R.id.align_center);
        align_right = findViewById(R.id.align_right);
        normal = findViewById(R.id.normal);
        bold = findViewById(R.id.bold);
        italic = findViewById(R.id.italic);
        underline = findViewById(R.id.underline);
        italic_underline = findViewById(R.id.italic_underline);
        normal.setOnClickListener(this);
        bold.setOnClickListener(this);
        italic.setOnClickListener(this);
        underline.setOnClickListener(this);
        italic_underline.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        font.setOnClickListener(this);
        color.setOnClickListener(this);
        align.setOnClickListener(this);
        font_style.setOnClickListener(this);
        align_left.setOnClickListener(this);
        align_center.setOnClickListener(this);
        align_right.setOnClickListener(this);
        // Decoded once and reused for every colour pick, so moves only sample pixels and never
        // reload the image.
        colorbits = BitmapFactory.decodeResource(getResources(), R.drawable.nko_colormap);
        color_image.setOnTouchListener(new ColorPickerTouchListener());
    }

    /**
     * The caller reads the result from Utils.add_text and Utils.font_type rather than from intent
     * extras; the intent is returned as result data, so EditorActivity is not started here. Colour
     * is not copied because onTextColorChange already stored it.
     */
    public void next()
    {
        Intent it = new Intent(TextAdd.this, EditorActivity.class);
        Utils.add_text = snap_text.getText().toString();
        Utils.font_type = snap_text.getTypeface();
        setResult(Activity.RESULT_OK, it);
        finish();
    }

    /**
     * Unlike the other panels, opening colour does not close font, style or align, so it can
     * overlap them.
     */
    public void color_show_hide()
    {

        if (rl_color.getVisibility() == View.VISIBLE)
        {
            rl_color.setVisibility(View.GONE);
            Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
            Anim.setDuration(200);
            rl_color.startAnimation(Anim);

        }

        else
        {

            rl_color.setVisibility(View.VISIBLE);
            Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
            Anim.setDuration(200);
            rl_color.startAnimation(Anim);
        }

    }

    /**
     * Opening font closes align and style but leaves colour as it is. The thumbnail task below
     * runs on both open and close, so each toggle clears and rebuilds the whole tile strip and
     * shows the loading dialog again.
     */
    public void font_show_hide()
    {

        if (rl_font.getVisibility() == View.VISIBLE)
        {
            rl_font.setVisibility(View.GONE);
            font.setImageResource(R.drawable.font);
            Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
            Anim.setDuration(200);
            rl_font.startAnimation(Anim);

        }

        else
        {

            if (rl_align.getVisibility() == View.VISIBLE)
            {
                rl_align.setVisibility(View.GONE);
            }
            if (rl_style.getVisibility() == View.VISIBLE)
            {
                rl_style.setVisibility(View.GONE);
            }
            rl_font.setVisibility(View.VISIBLE);
            font.setImageResource(R.drawable.font);
            font_style.setImageResource(R.drawable.style);
            align.setImageResource(R.drawable.alignment);
            Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
            Anim.setDuration(200);
            rl_font.startAnimation(Anim);
        }

        // executeOnExecutor with the thread pool lets this task run alongside other AsyncTasks
        // instead of queueing behind them on the serial executor that execute() uses on newer
        // releases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            new addFontThumbToHs().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else
        {
            new addFontThumbToHs().execute();
        }
    }

    /**
     * Builds the font tiles: the constructor shows a blocking dialog, onPreExecute clears old
     * tiles, doInBackground only posts UI-thread work, and onPostExecute dismisses the dialog.
     * Because the runnables and the result are all posted to the main thread in order, the dialog
     * closes after every tile has been added.
     */
    private class addFontThumbToHs extends AsyncTask<Void, Void, Bitmap>
    {

        /**
         * Adds one tile, for the font at index pos, then advances pos; the runnables must run in
         * posting order for tile i to show font i.
         */
        class AddFontThumbRunnable implements Runnable
        {

            public void run()
            {

                RelativeLayout layout = new RelativeLayout(getApplicationContext());
                // Tile edge in pixels: 100, or 200 when the screen is wider than 720 px. On a 1080
                // px wide screen the image and label are 200x200 inside a 203x203 container with a
                // 2 px margin on each side.
                int imgw = 100;
                if (screenWidth > 720)
                {
                    imgw = 200;
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgw + 3, imgw + 3);
                lp.setMargins(2, 2, 2, 2);
                layout.setLayoutParams(lp);
                layout.setGravity(Gravity.CENTER);
                layout.setPadding(1, 1, 1, 1);
                ImageView imageView = new ImageView(getApplicationContext());
                imageView
                        .setLayoutParams(new ViewGroup.LayoutParams(
                                imgw, imgw));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                TextView tv = new TextView(getApplicationContext());

                tv.setLayoutParams(new ViewGroup.LayoutParams(
                        imgw, imgw));
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#000000"));
                tv.setTextSize(20);
                tv.setText("font");
                tv.setTypeface(getTextTypeface(fontlist.get(pos)));
                imageView.setImageResource(R.drawable.sticker_back);
                // The tag holds the font's index in fontlist; FontClickListener casts it back to
                // Integer to look the font up.
                imageView.setTag(pos);
                pos++;
                layout.addView(imageView);
                layout.addView(tv);
                imageView.setOnClickListener(ThumbFontClick);
                fontLayout.addView(layout);
                ll_font.add(layout);

            }
        }

        /**
         * Runs where the task is created, so the dialog shows on the UI thread before execution
         * starts; it is not cancelable, so input is blocked until onPostExecute.
         */
        public addFontThumbToHs()
        {
            pd = new ProgressDialog(TextAdd.this);
            pd.setMessage("Loading...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected void onPreExecute()
        {
            fontLayout.removeAllViewsInLayout();
            fontLayout.refreshDrawableState();
            ll_font.clear();
        }

        @Override
        protected Bitmap doInBackground(Void... params)
        {
            // Reset here, before any runnable is posted, so the first tile uses font 0; an empty
            // font list posts nothing and the dialog closes at once.
            pos = 0;
            // Each posted runnable adds the thumbnail for the next font in the list
            for (int i = 0; i < fontlist.size(); i++)
            {
                runOnUiThread(new AddFontThumbRunnable());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            pd.dismiss();
        }
    }

    class FontClickListener implements View.OnClickListener
    {
        public void onClick(View v)
        {

            // Loads a fresh Typeface from assets on every tap and replaces any bold or italic
            // style applied earlier.
            onTextFontChange(getTextTypeface(fontlist.get((Integer) v.getTag())));

        }
    }

    /**
     * Writes the colour through to Utils.font_color so it survives returning to the caller and is
     * restored in onCreate.
     */
    public void onTextColorChange(int color)
    {
        if (snap_text != null)
        {
            snap_text.setTextColor(color);
            Utils.font_color = color;
        }

    }

    public void onTextFontChange(Typeface tf)
    {
        if (snap_text != null)
        {
            snap_text.setTypeface(tf);
            Utils.font_type = tf;
        }
    }

    /**
     * Opening style closes font and align but leaves colour open; all three toolbar icons are
     * reset to their default images.
     */
    public void style_show_hide()
    {

        if (rl_style.getVisibility() == View.VISIBLE)
        {
            rl_style.setVisibility(View.GONE);
            font_style.setImageResource(R.drawable.style);
            Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
            Anim.setDuration(200);
            rl_style.startAnimation(Anim);

        }

        else
        {

            if (rl_font.getVisibility() == View.VISIBLE)
            {
                rl_font.setVisibility(View.GONE);
            }
            if (rl_align.getVisibility() == View.VISIBLE)
            {
                rl_align.setVisibility(View.GONE);
            }
            rl_style.setVisibility(View.VISIBLE);
            font.setImageResource(R.drawable.font);
            font_style.setImageResource(R.drawable.style);
            align.setImageResource(R.drawable.alignment);
            Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
            Anim.setDuration(200);
            rl_style.startAnimation(Anim);
        }

    }

    /**
     * Picks a colour from the colour map as the finger slides; a plain tap without movement
     * changes nothing, since only ACTION_MOVE samples a pixel.
     */
    class ColorPickerTouchListener implements View.OnTouchListener
    {
        @Override
        public boolean onTouch(View view, MotionEvent event)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                {
                    downx = event.getX();
                    downy = event.getY();
                    break;
                }

                case MotionEvent.ACTION_MOVE:
                {
                    // Touch coordinates are used directly as bitmap pixel indices, so the sampled
                    // colour matches the finger only while the image is drawn at the decoded
                    // bitmap's pixel size.
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Ignore moves that leave the color map bitmap
                    if (x < 0 || y < 0 || x >= colorbits.getWidth() || y >= colorbits.getHeight())
                    {
                        break;
                    }
                    int intColor = colorbits.getPixel(x, y);
                    red = Color.red(intColor);
                    blue = Color.blue(intColor);
                    green = Color.green(intColor);
                    // Rebuilding with Color.rgb drops the pixel's alpha, so the text colour is
                    // always opaque; a pixel of ARGB (128, 255, 0, 0) gives opaque red.
                    col = Color.rgb(red, green, blue);
                    onTextColorChange(col);
                    break;
                }

                case MotionEvent.ACTION_UP:
                {
                    upx = event.getX();
                    upy = event.getY();

                    color_image.invalidate();

                    break;
                }
            }
            // Consuming every event, including DOWN, is what keeps MOVE events arriving for this
            // view.
            return true;
        }
    }

    /**
     * Opening align closes font and style but leaves colour as it is.
     */
    public void align_show_hide()
    {

        if (rl_align.getVisibility() == View.VISIBLE)
        {
            rl_align.setVisibility(View.GONE);
            align.setImageResource(R.drawable.alignment);
            Anim = AnimationUtils.loadAnimation(this, R.anim.close_menu);
            Anim.setDuration(200);
            rl_align.startAnimation(Anim);
        }

        else
        {

            if (rl_font.getVisibility() == View.VISIBLE)
            {
                rl_font.setVisibility(View.GONE);
            }
            if (rl_style.getVisibility() == View.VISIBLE)
            {
                rl_style.setVisibility(View.GONE);
            }

            rl_align.setVisibility(View.VISIBLE);
            align.setImageResource(R.drawable.alignment);
            font_style.setImageResource(R.drawable.style);
            font.setImageResource(R.drawable.font);
            Anim = AnimationUtils.loadAnimation(this, R.anim.open_menu);
            Anim.setDuration(200);
            rl_align.startAnimation(Anim);

        }
    }

    @Override
    public void onClick(View view)
    {

        switch (view.getId())
        {
            case R.id.btnNext:
                next();
                break;
            // Clearing textFrom makes the next launch start with blank text. onBackPressed only
            // hides the colour panel when it is open, so this button may need a second press to
            // leave.
            case R.id.btnBack:
                Utils.textFrom = "";
                onBackPressed();
                break;
            case R.id.color:
                color_show_hide();
                break;
            case R.id.font:
                font_show_hide();
                break;
            case R.id.font_style:
                style_show_hide();
                break;
            case R.id.align:
                align_show_hide();
                break;
            case R.id.normal:
                try
                {
                    // Normal clears underline and reapplies the stored Utils.font_type, dropping
                    // any bold or italic.
                    no = 1;
                    SetTextUnderline(false);
                    SetTextTypeFace(Utils.font_type);
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.bold:
                try
                {
                    // The style helpers derive the new face from the current typeface, so bold
                    // after italic gives bold only, not bold-italic.
                    no = 2;
                    SetTextUnderline(false);
                    SetTextStyle(true, false);
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.underline:
                try
                {
                    // Underline first resets weight and slant to NORMAL, then adds the underline
                    // paint flag.
                    no = 4;
                    SetTextStyle(false, false);
                    SetTextUnderline(true);
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.italic:
                try
                {
                    no = 3;
                    SetTextUnderline(false);
                    SetTextStyle(false, true);
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.italic_underline:
                try
                {
                    no = 5;

                    SetTextStyle(false, true);
                    SetTextUnderline(true);

                }
                catch (Exception e)
                {
                }
                break;
            case R.id.align_left:
                try
                {
                    snap_text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.align_center:
                try
                {
                    snap_text.setGravity(Gravity.CENTER);
                }
                catch (Exception e)
                {
                }
                break;
            case R.id.align_right:
                try
                {
                    snap_text.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }
                catch (Exception e)
                {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each branch asks Android for a style variant of the current typeface; when the font family
     * has no such variant the platform simulates it with fake bold or skew.
     */
    public void SetTextStyle(boolean isbold, boolean isitalic)
    {
        if (isbold && isitalic)
        {
            snap_text.setTypeface(snap_text.getTypeface(), Typeface.BOLD_ITALIC);
        }
        else if (isbold)
        {
            snap_text.setTypeface(snap_text.getTypeface(), Typeface.BOLD);
        }
        else if (isitalic)
        {
            snap_text.setTypeface(snap_text.getTypeface(), Typeface.ITALIC);
        }

        else
        {
            snap_text.setTypeface(snap_text.getTypeface(), Typeface.NORMAL);
        }
    }

    public void SetTextTypeFace(Typeface tf)
    {
        snap_text.setTypeface(tf, Typeface.NORMAL);
    }

    /**
     * Only the underline bit changes; other paint flags such as anti-aliasing are kept by the OR
     * and AND-NOT masks.
     */
    public void SetTextUnderline(boolean isset)
    {
        if (isset)
        {
            snap_text.setPaintFlags(snap_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        else
        {
            snap_text.setPaintFlags(snap_text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    /**
     * Creates a new Typeface on each call, and createFromAsset throws if the named file is not
     * under assets/font.
     */
    public Typeface getTextTypeface(String typeface)
    {
        return Typeface.createFromAsset(getAssets(), "font/" + typeface);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // An OK result with RESULT_FROM_SNAP is passed on as OK and this screen closes; any non-OK
        // result also closes it, and an OK with another request code leaves it open.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {

                case RESULT_FROM_SNAP:

                    setResult(RESULT_OK, new Intent());
                    finish();
                    break;
            }
        }
        else
        {
            finish();
        }
    }

    @Override
    protected void onStop()
    {
        // Keeps the soft keyboard hidden when the window comes back, so it does not pop up over
        // the editor on return.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onDestroy();

    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onBackPressed()
    {
        // Back only closes the colour panel when it is open; font, style and align panels are not
        // checked, and the activity finishes otherwise.
        if (rl_color.getVisibility() == View.VISIBLE)
        {
            rl_color.setVisibility(View.GONE);
        }
        else
        {
            finish();
        }
    }
}
