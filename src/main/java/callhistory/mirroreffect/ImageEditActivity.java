/*
 * Mirror-effect photo editor screen that takes the bitmap in SharedImageHolder.editBitmap, builds
 * a cropped copy and a horizontally flipped copy of it, and shows them in twelve template frame
 * layouts, of which one is visible at a time. Toolbar taps go through the single onClick switch,
 * which toggles the backgrounds, frames and sticker panels, flips the images, opens the erase
 * screen or the gallery, or saves. Stickers and text become StickerView children of rootLayout,
 * kept in stickerViews, and currentSticker marks the one in edit mode. editDeselectListener takes
 * that sticker out of edit mode before almost every action. Saving draws rootLayout into a bitmap,
 * writes it as a JPEG and opens SaveShare. The inner TextDailog writes straight into this
 * activity's fields, and onCreate must find the views in initViews before applyTemplateImages uses
 * them.
 */
package callhistory.mirroreffect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import callhistory.mirroreffect.TokenData.HorizontalListView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import unnamed.BaseActivity;
import unnamed.ColorChangeListener;
import unnamed.ColorPickerBuilder;
import unnamed.ColorWheelOptions;
import unnamed.DialogUtils;
import unnamed.EditDeselectListener;
import unnamed.FontProvider;
import unnamed.FontSpinnerAdapter;
import unnamed.SharedImageHolder;
import unnamed.StickerAdapter;
import unnamed.StickerView;
import unnamed.TextShaderFactory;
import unnamed.TextureAdapter;
import unnamed.ZoomPanTouchListener;

/**
 * Acts as the click listener for the toolbar, root layout, background image and gallery button, so
 * all of those taps meet in one switch keyed on view id; the frame and background thumbnails go
 * through the public OnClickFrames and SetBackground methods instead.
 */
public class ImageEditActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rootLayout, zoomPanLayout;
    private ImageView backgroundImage;
    private LinearLayout textButton, stickerButton, backgroundButton, mirrorButton, flipButton,
            eraserButton, saveButton, backgroundsPanel, framesPanel;

    private ImageView galleryButton;
    /**
     * Stream opened in the request-code-2 branch of onActivityResult; it stays in this field after
     * decoding and is not closed there.
     */
    private InputStream inputStream;
    /**
     * Display size in pixels, read once in onCreate; the request-code-2 branch shrinks picked
     * images until they fit inside these bounds.
     */
    private int screenWidth, screenHeight;

    TextView doneButton, closeButton;

    TextView previewText;
    ImageView editTextButton, colorPickButton, textBackColorButton;

    RadioGroup styleGroup;
    HorizontalListView textureList;
    private ArrayList<String> textureNames;
    private TextureAdapter textureAdapter;
    ArrayList<Typeface> fonts;
    private Spinner fontSpinner;
    private FontSpinnerAdapter fontAdapter;
    /**
     * Text last committed from the dialog's input box by applyTextContent; the shader button sets
     * it on the preview again, and it is null until Done has been pressed with text at least once.
     */
    public String currentText;
    public String textValue;
    private EditText textInput;
    ArrayList<Integer> stickerIds;
    private StickerAdapter stickerAdapter;
    /**
     * Trimmed capture of the dialog's text frame, made when the dialog's close button is tapped;
     * it is null when the frame has no pixel with alpha above zero.
     */
    public Bitmap textSnapshot;
    private TextDailog textDialog;
    ImageView textImageView;
    LinearLayout editLayerLayout;
    LinearLayout textDataLayout;
    HorizontalListView stickerList;
    private RelativeLayout bottomBar;
    /**
     * originalBitmap is the cropped copy of sourceBitmap and mirroredBitmap is its horizontal
     * mirror; every assignment in this class keeps them mirrors of each other, either by deriving
     * one from the other or by flipping both together.
     */
    private Bitmap originalBitmap, mirroredBitmap;
    ImageView actionButton;
    /**
     * Shared random source; the dialog's shader button uses it to pick one of three text shaders.
     */
    private Random random = new Random();
    /**
     * Text size in the units TextView.setTextSize(float) uses (scaled pixels); it starts at 30,
     * matching the size slider's initial progress.
     */
    int textSize = 30;
    private TextShaderFactory shaderFactory;
    private int textWidth, textHeight;
    private Shader textShader;
    FrameLayout textFrame;
    /**
     * Static so it outlives this activity instance; createScaledBackground reads it on every call,
     * so rebuilding after the erase screen returns uses whatever this field holds at that moment.
     */
    public static Bitmap sourceBitmap;
    /**
     * Set to true by saveImage just before SaveShare starts; this class only ever sets it, to
     * true.
     */
    public static boolean imageReadyForShare;
    /**
     * Created only when FreeCropActivity.showInterstitialAd is set, so it stays null otherwise.
     */
    private InterstitialAd interstitialAd;
    private SeekBar opacitySeekBar;
    private SeekBar sizeSeekBar;

    /**
     * Request code for the gallery picker; it is kept apart from 1 (erase screen) and 2, the other
     * branches in onActivityResult.
     */
    private static final int galleryRequestCode = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because every findViewById below looks it up in
        // that content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);

        // The flag is a static field on FreeCropActivity, so it is shared by every screen that
        // reads it.
        if (FreeCropActivity.showInterstitialAd) {
            this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
            this.interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("TAG", "Interstitial ad displayed.");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    Log.e("TAG", "Interstitial ad dismissed.");
                    // Clearing the static flag after the ad is closed means later openings of this
                    // screen skip creating an ad at all.
                    FreeCropActivity.showInterstitialAd = false;
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    Log.e("TAG", "Interstitial ad failed to load: " + error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                    // The ad is shown as soon as loading finishes, so it can appear over the
                    // editor at any point after onCreate returns.
                    ImageEditActivity.this.interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.d("TAG", "Interstitial ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    Log.d("TAG", "Interstitial ad impression logged!");
                }
            });
            // Loading runs asynchronously; its outcome arrives only through the listener callbacks
            // above.
            this.interstitialAd.loadAd();
        }

        // Fullscreen hides the status bar, so the editing area can use the whole display height.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The holder's bitmap must be set before this screen starts; a null here fails at the
        // getWidth call a few lines down.
        sourceBitmap = SharedImageHolder.editBitmap;

        initViews();
        // Source size must be stored before createScaledBackground, which sizes its output from
        // these two fields.
        sourceWidth = sourceBitmap.getWidth();
        sourceHeight = sourceBitmap.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Create displayed bitmaps
        originalBitmap = createScaledBackground();
        // The mirror is derived from the cropped copy and not from sourceBitmap, so both template
        // bitmaps share the same size.
        mirroredBitmap = flipBitmap(originalBitmap);

        // Apply to all template levels
        applyTemplateImages();

        // Finds the sixteen background thumbnails that SetBackground re-highlights; it must run
        // before any background is tapped.
        initBackgroundViews();
    }

    /**
     * Thumbnail views in the backgrounds panel; SetBackground gives the chosen one the highlight
     * drawable and the other fifteen highlight1.
     */
    ImageView backView1, backView2, backView3, backView4, backView5,
            backView6, backView7, backView8, backView9, backView10,
            backView11, backView12, backView13, backView14, backView15, backView16;

    private void initBackgroundViews() {
        backView1 = findViewById(R.id.back1);
        backView2 = findViewById(R.id.back2);
        backView3 = findViewById(R.id.back3);
        backView4 = findViewById(R.id.back4);
        backView5 = findViewById(R.id.back5);
        backView6 = findViewById(R.id.back6);
        backView7 = findViewById(R.id.back7);
        backView8 = findViewById(R.id.back8);
        backView9 = findViewById(R.id.back9);
        backView10 = findViewById(R.id.back10);
        backView11 = findViewById(R.id.back11);
        backView12 = findViewById(R.id.back12);
        backView13 = findViewById(R.id.back13);
        backView14 = findViewById(R.id.back14);
        backView15 = findViewById(R.id.back15);
        backView16 = findViewById(R.id.back16);
    }

    /**
     * Pixel size of sourceBitmap, captured in onCreate; createScaledBackground reuses these stored
     * values and does not re-read the bitmap's size.
     */
    private int sourceWidth, sourceHeight;

    /**
     * Makes a canvas 80% as wide and 70% as tall as the source and draws the whole source scaled
     * into a 90% by 90% rectangle at the top-left corner, so the right and bottom parts of the
     * scaled image fall outside the canvas. For a 1000x800 source the canvas is 800x560 and the
     * drawn rectangle is 900x720, so 100 columns on the right and 160 rows at the bottom are cut
     * off.
     */
    private Bitmap createScaledBackground() {
        Bitmap scaled = Bitmap.createBitmap((int) (sourceWidth * .8), (int) (sourceHeight * .7), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(sourceBitmap, null,
                new Rect(0, 0, (int) (sourceWidth * .9), (int) (sourceHeight * .9)),
                new Paint());
        return scaled;
    }

    /**
     * Scaling x by -1 mirrors the image across its vertical axis, and Bitmap.createBitmap with a
     * matrix shifts the result back into positive coordinates, so the output has the same width
     * and height as the input. Filtering is off because a pure mirror needs no resampling. The
     * density is set to 160, which ImageView uses when it works out the drawable's intrinsic size.
     */
    private Bitmap flipBitmap(Bitmap source) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        Bitmap flipped = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, false);
        flipped.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        return flipped;
    }

    /**
     * Called from onCreate, after a flip and after the erase screen returns, so it must assign
     * every template slot each time. Frames 9 and 10 show the plain image in slots 1 to 3 and the
     * mirror in slots 4 to 6; every other slot gets the plain image. The alpha values after that
     * make the copies fade.
     */
    private void applyTemplateImages() {
        templateImage1_1.setImageBitmap(originalBitmap);
        templateImage1_2.setImageBitmap(originalBitmap);
        templateImage1_3.setImageBitmap(originalBitmap);
        templateImage1_4.setImageBitmap(originalBitmap);
        templateImage1_5.setImageBitmap(originalBitmap);
        templateImage1_6.setImageBitmap(originalBitmap);
        templateImage2_1.setImageBitmap(originalBitmap);
        templateImage2_2.setImageBitmap(originalBitmap);
        templateImage2_3.setImageBitmap(originalBitmap);
        templateImage2_4.setImageBitmap(originalBitmap);
        templateImage2_5.setImageBitmap(originalBitmap);
        templateImage2_6.setImageBitmap(originalBitmap);
        templateImage3_1.setImageBitmap(originalBitmap);
        templateImage3_2.setImageBitmap(originalBitmap);
        templateImage3_3.setImageBitmap(originalBitmap);
        templateImage3_4.setImageBitmap(originalBitmap);
        templateImage3_5.setImageBitmap(originalBitmap);
        templateImage4_1.setImageBitmap(originalBitmap);
        templateImage4_2.setImageBitmap(originalBitmap);
        templateImage4_3.setImageBitmap(originalBitmap);
        templateImage4_4.setImageBitmap(originalBitmap);
        templateImage4_5.setImageBitmap(originalBitmap);
        templateImage5_1.setImageBitmap(originalBitmap);
        templateImage5_2.setImageBitmap(originalBitmap);
        templateImage5_3.setImageBitmap(originalBitmap);
        templateImage5_4.setImageBitmap(originalBitmap);
        templateImage5_5.setImageBitmap(originalBitmap);
        templateImage5_6.setImageBitmap(originalBitmap);
        templateImage5_7.setImageBitmap(originalBitmap);
        templateImage5_8.setImageBitmap(originalBitmap);
        templateImage5_9.setImageBitmap(originalBitmap);
        templateImage6_1.setImageBitmap(originalBitmap);
        templateImage6_2.setImageBitmap(originalBitmap);
        templateImage6_3.setImageBitmap(originalBitmap);
        templateImage7_1.setImageBitmap(originalBitmap);
        templateImage7_2.setImageBitmap(originalBitmap);
        templateImage7_3.setImageBitmap(originalBitmap);
        templateImage8_1.setImageBitmap(originalBitmap);
        templateImage8_2.setImageBitmap(originalBitmap);
        templateImage8_3.setImageBitmap(originalBitmap);
        templateImage8_4.setImageBitmap(originalBitmap);
        templateImage8_5.setImageBitmap(originalBitmap);
        templateImage8_6.setImageBitmap(originalBitmap);
        templateImage8_7.setImageBitmap(originalBitmap);
        templateImage8_8.setImageBitmap(originalBitmap);
        templateImage8_9.setImageBitmap(originalBitmap);
        templateImage9_1.setImageBitmap(originalBitmap);
        templateImage9_2.setImageBitmap(originalBitmap);
        templateImage9_3.setImageBitmap(originalBitmap);
        templateImage9_4.setImageBitmap(mirroredBitmap);
        templateImage9_5.setImageBitmap(mirroredBitmap);
        templateImage9_6.setImageBitmap(mirroredBitmap);
        templateImage10_1.setImageBitmap(originalBitmap);
        templateImage10_2.setImageBitmap(originalBitmap);
        templateImage10_3.setImageBitmap(originalBitmap);
        templateImage10_4.setImageBitmap(mirroredBitmap);
        templateImage10_5.setImageBitmap(mirroredBitmap);
        templateImage10_6.setImageBitmap(mirroredBitmap);
        templateImage11_1.setImageBitmap(originalBitmap);
        templateImage11_2.setImageBitmap(originalBitmap);
        templateImage11_3.setImageBitmap(originalBitmap);
        templateImage11_4.setImageBitmap(originalBitmap);
        templateImage11_5.setImageBitmap(originalBitmap);
        templateImage11_6.setImageBitmap(originalBitmap);
        templateImage11_7.setImageBitmap(originalBitmap);
        templateImage11_8.setImageBitmap(originalBitmap);
        templateImage11_9.setImageBitmap(originalBitmap);
        templateImage12_1.setImageBitmap(originalBitmap);
        templateImage12_2.setImageBitmap(originalBitmap);
        templateImage12_3.setImageBitmap(originalBitmap);
        templateImage12_4.setImageBitmap(originalBitmap);
        templateImage12_5.setImageBitmap(originalBitmap);
        templateImage12_6.setImageBitmap(originalBitmap);
        templateImage12_7.setImageBitmap(originalBitmap);
        templateImage12_8.setImageBitmap(originalBitmap);
        templateImage12_9.setImageBitmap(originalBitmap);
        // ImageView.setAlpha(int) takes 0 to 255, so 240 is about 94% opacity, 167 about 65% and
        // 127 about 50%; slot 1 of each of these frames keeps full opacity.
        templateImage1_2.setAlpha(240);
        templateImage1_3.setAlpha(210);
        templateImage1_4.setAlpha(167);
        templateImage1_5.setAlpha(127);
        templateImage1_6.setAlpha(127);
        templateImage2_2.setAlpha(240);
        templateImage2_3.setAlpha(210);
        templateImage2_4.setAlpha(167);
        templateImage2_5.setAlpha(127);
        templateImage2_6.setAlpha(120);
        templateImage3_2.setAlpha(240);
        templateImage3_3.setAlpha(210);
        templateImage3_4.setAlpha(167);
        templateImage3_5.setAlpha(127);
        templateImage4_2.setAlpha(240);
        templateImage4_3.setAlpha(210);
        templateImage4_4.setAlpha(127);
        templateImage4_5.setAlpha(100);
        // Frame 5 runs the other way: slot 1 is the faintest at 127 and opacity rises to 240 by
        // slot 6, while slots 7 to 9 keep full opacity.
        templateImage5_1.setAlpha(127);
        templateImage5_2.setAlpha(180);
        templateImage5_3.setAlpha(180);
        templateImage5_4.setAlpha(210);
        templateImage5_5.setAlpha(210);
        templateImage5_6.setAlpha(240);
        // Frame 8 fades in pairs, 220, 180, then 127, from slot 4 onward; frames 6, 7, 11 and 12
        // and slots 9_x and 10_x get no alpha change and stay fully opaque.
        templateImage8_4.setAlpha(220);
        templateImage8_5.setAlpha(220);
        templateImage8_6.setAlpha(180);
        templateImage8_7.setAlpha(180);
        templateImage8_8.setAlpha(127);
        templateImage8_9.setAlpha(127);
    }

    /**
     * Toolbar icons and labels; resetToolbarColors paints them all white and each toolbar case
     * then paints its own pair with colorPrimary.
     */
    private TextView flipLabel, bgLabel, eraseLabel, mirrorLabel, saveLabel;
    private ImageView mirrorIcon, bgIcon, saveIcon, eraseIcon, flipIcon;

    /**
     * Looks up the editor's views and wires their listeners; it must run after setContentView and
     * before applyTemplateImages, and it leaves only the first template frame visible.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {

        backgroundImage = findViewById(R.id.background);
        backgroundImage.setOnClickListener(this);

        initToolbarViews();
        textButton = findViewById(R.id.text);
        textButton.setOnClickListener(this);

        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(this);

        stickerList = findViewById(R.id.sticker_list);

        rootLayout = findViewById(R.id.rootRelative);
        rootLayout.setOnClickListener(this);
        zoomPanLayout = findViewById(R.id.ZoomPan_Layout);
        // Touches on this layout go to ZoomPanTouchListener, which handles zoom and pan gestures
        // for the content inside it.
        zoomPanLayout.setOnTouchListener(new ZoomPanTouchListener());

        backgroundsPanel = findViewById(R.id.backgrounds);

        framesPanel = findViewById(R.id.Frames_Scroll);

        // Taps on the frames panel itself reach onClick, whose switch has no case for this id, so
        // they change nothing.
        framesPanel.setOnClickListener(this);

        eraserButton = findViewById(R.id.eraser);
        eraserButton.setOnClickListener(this);

        flipButton = findViewById(R.id.flip);
        flipButton.setOnClickListener(this);

        bottomBar = findViewById(R.id.bottomitem);
        backgroundButton = findViewById(R.id.backgrond_button);
        backgroundButton.setOnClickListener(this);

        mirrorButton = findViewById(R.id.mirror);
        mirrorButton.setOnClickListener(this);

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(this);


        frame1Layout = findViewById(R.id.First_Frame);
        frame2Layout = findViewById(R.id.Second_Frame);
        frame3Layout = findViewById(R.id.Third_Frame);
        frame4Layout = findViewById(R.id.Fourth_Frame);
        frame5Layout = findViewById(R.id.Five_Frame);
        frame6Layout = findViewById(R.id.Sixth_Frame);
        frame7Layout = findViewById(R.id.Seven_Frame);
        frame8Layout = findViewById(R.id.Eight_Frame);
        frame9Layout = findViewById(R.id.Nine_Frame);
        frame10Layout = findViewById(R.id.Ten_Frame);
        frame11Layout = findViewById(R.id.Leven_Frame);
        frame12Layout = findViewById(R.id.Twelve_Frame);

        // INVISIBLE rather than GONE keeps every frame measured and laid out in the same place, so
        // switching frames with OnClickFrames swaps which one draws without moving the others.
        frame1Layout.setVisibility(View.VISIBLE);
        frame2Layout.setVisibility(View.INVISIBLE);
        frame3Layout.setVisibility(View.INVISIBLE);
        frame4Layout.setVisibility(View.INVISIBLE);
        frame5Layout.setVisibility(View.INVISIBLE);
        frame6Layout.setVisibility(View.INVISIBLE);
        frame7Layout.setVisibility(View.INVISIBLE);
        frame8Layout.setVisibility(View.INVISIBLE);
        frame9Layout.setVisibility(View.INVISIBLE);
        frame10Layout.setVisibility(View.INVISIBLE);
        frame11Layout.setVisibility(View.INVISIBLE);
        frame12Layout.setVisibility(View.INVISIBLE);

        galleryButton = findViewById(R.id.gallery);
        galleryButton.setOnClickListener(this);

        // The names follow frame number then slot number, so templateImage9_4 is slot 4 of frame
        // 9; applyTemplateImages relies on every one of these being found.
        templateImage1_1 = findViewById(R.id.imagef1_1);
        templateImage1_2 = findViewById(R.id.imagef1_2);
        templateImage1_3 = findViewById(R.id.imagef1_3);
        templateImage1_4 = findViewById(R.id.imagef1_4);
        templateImage1_5 = findViewById(R.id.imagef1_5);
        templateImage1_6 = findViewById(R.id.imagef1_6);
        templateImage2_1 = findViewById(R.id.imagef2_1);
        templateImage2_2 = findViewById(R.id.imagef2_2);
        templateImage2_3 = findViewById(R.id.imagef2_3);
        templateImage2_4 = findViewById(R.id.imagef2_4);
        templateImage2_5 = findViewById(R.id.imagef2_5);
        templateImage2_6 = findViewById(R.id.imagef2_6);
        templateImage3_1 = findViewById(R.id.imagef3_1);
        templateImage3_2 = findViewById(R.id.imagef3_2);
        templateImage3_3 = findViewById(R.id.imagef3_3);
        templateImage3_4 = findViewById(R.id.imagef3_4);
        templateImage3_5 = findViewById(R.id.imagef3_5);
        templateImage4_1 = findViewById(R.id.imagef4_1);
        templateImage4_2 = findViewById(R.id.imagef4_2);
        templateImage4_3 = findViewById(R.id.imagef4_3);
        templateImage4_4 = findViewById(R.id.imagef4_4);
        templateImage4_5 = findViewById(R.id.imagef4_5);
        templateImage5_1 = findViewById(R.id.imagef5_1);
        templateImage5_2 = findViewById(R.id.imagef5_2);
        templateImage5_3 = findViewById(R.id.imagef5_3);
        templateImage5_4 = findViewById(R.id.imagef5_4);
        templateImage5_5 = findViewById(R.id.imagef5_5);
        templateImage5_6 = findViewById(R.id.imagef5_6);
        templateImage5_7 = findViewById(R.id.imagef5_7);
        templateImage5_8 = findViewById(R.id.imagef5_8);
        templateImage5_9 = findViewById(R.id.imagef5_9);
        templateImage6_1 = findViewById(R.id.imagef6_1);
        templateImage6_2 = findViewById(R.id.imagef6_2);
        templateImage6_3 = findViewById(R.id.imagef6_3);
        templateImage7_1 = findViewById(R.id.imagef7_1);
        templateImage7_2 = findViewById(R.id.imagef7_2);
        templateImage7_3 = findViewById(R.id.imagef7_3);
        templateImage8_1 = findViewById(R.id.imagef8_1);
        templateImage8_2 = findViewById(R.id.imagef8_2);
        templateImage8_3 = findViewById(R.id.imagef8_3);
        templateImage8_4 = findViewById(R.id.imagef8_4);
        templateImage8_5 = findViewById(R.id.imagef8_5);
        templateImage8_6 = findViewById(R.id.imagef8_6);
        templateImage8_7 = findViewById(R.id.imagef8_7);
        templateImage8_8 = findViewById(R.id.imagef8_8);
        templateImage8_9 = findViewById(R.id.imagef8_9);
        templateImage9_1 = findViewById(R.id.imagef9_1);
        templateImage9_2 = findViewById(R.id.imagef9_2);
        templateImage9_3 = findViewById(R.id.imagef9_3);
        templateImage9_4 = findViewById(R.id.imagef9_4);
        templateImage9_5 = findViewById(R.id.imagef9_5);
        templateImage9_6 = findViewById(R.id.imagef9_6);
        templateImage10_1 = findViewById(R.id.imagef10_1);
        templateImage10_2 = findViewById(R.id.imagef10_2);
        templateImage10_3 = findViewById(R.id.imagef10_3);
        templateImage10_4 = findViewById(R.id.imagef10_4);
        templateImage10_5 = findViewById(R.id.imagef10_5);
        templateImage10_6 = findViewById(R.id.imagef10_6);
        templateImage11_1 = findViewById(R.id.imagef11_1);
        templateImage11_2 = findViewById(R.id.imagef11_2);
        templateImage11_3 = findViewById(R.id.imagef11_3);
        templateImage11_4 = findViewById(R.id.imagef11_4);
        templateImage11_5 = findViewById(R.id.imagef11_5);
        templateImage11_6 = findViewById(R.id.imagef11_6);
        templateImage11_7 = findViewById(R.id.imagef11_7);
        templateImage11_8 = findViewById(R.id.imagef11_8);
        templateImage11_9 = findViewById(R.id.imagef11_9);
        templateImage12_1 = findViewById(R.id.imagef12_1);
        templateImage12_2 = findViewById(R.id.imagef12_2);
        templateImage12_3 = findViewById(R.id.imagef12_3);
        templateImage12_4 = findViewById(R.id.imagef12_4);
        templateImage12_5 = findViewById(R.id.imagef12_5);
        templateImage12_6 = findViewById(R.id.imagef12_6);
        templateImage12_7 = findViewById(R.id.imagef12_7);
        templateImage12_8 = findViewById(R.id.imagef12_8);
        templateImage12_9 = findViewById(R.id.imagef12_9);

    }

    /**
     * Collects the five icon and label pairs that resetToolbarColors recolours; it runs from
     * initViews before any toolbar tap can arrive.
     */
    private void initToolbarViews() {
        bgIcon = findViewById(R.id.iv_bg);
        bgLabel = findViewById(R.id.ttbg);

        mirrorIcon = findViewById(R.id.iv_mirror);
        mirrorLabel = findViewById(R.id.tvmirror);

        flipIcon = findViewById(R.id.iv_flip);
        flipLabel = findViewById(R.id.ttflip);

        eraseIcon = findViewById(R.id.iv_erase);
        eraseLabel = findViewById(R.id.tterase);

        saveIcon = findViewById(R.id.iv_save);
        saveLabel = findViewById(R.id.ttsave);
    }

    /**
     * Paints all five toolbar entries white so that, once the tapped case paints its own pair,
     * exactly one entry is highlighted.
     */
    private void resetToolbarColors() {
        bgIcon.setColorFilter(getResources().getColor(R.color.white));
        bgLabel.setTextColor(getResources().getColor(R.color.white));

        mirrorIcon.setColorFilter(getResources().getColor(R.color.white));
        mirrorLabel.setTextColor(getResources().getColor(R.color.white));

        flipIcon.setColorFilter(getResources().getColor(R.color.white));
        flipLabel.setTextColor(getResources().getColor(R.color.white));

        eraseIcon.setColorFilter(getResources().getColor(R.color.white));
        eraseLabel.setTextColor(getResources().getColor(R.color.white));

        saveIcon.setColorFilter(getResources().getColor(R.color.white));
        saveLabel.setTextColor(getResources().getColor(R.color.white));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.backgrond_button:
                // cancel sticker edit first
                editDeselectListener.deselect();

                // reset all toolbar icons & labels
                resetToolbarColors();

                bgIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                bgLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Toggle: a second tap on the background button closes the panel it opened.
                if (backgroundsPanel.getVisibility() == View.VISIBLE) {
                    backgroundsPanel.setVisibility(View.GONE);
                } else {
                    backgroundsPanel.setVisibility(View.VISIBLE);
                }

                // Hides only the frames panel and sticker list, so the visibility just chosen for
                // backgroundsPanel stays as it is.
                hideBackgroundPanels();
                break;



            case R.id.mirror:
                editDeselectListener.deselect();

                resetToolbarColors();

                mirrorIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                mirrorLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Toggle for the frames panel; hideMirrorPanels below leaves framesPanel alone and
                // closes the other two.
                if (framesPanel.getVisibility() == View.VISIBLE) {
                    framesPanel.setVisibility(View.GONE);
                } else {
                    framesPanel.setVisibility(View.VISIBLE);
                }

                hideMirrorPanels();
                break;

            case R.id.eraser:
                editDeselectListener.deselect();

                resetToolbarColors();

                eraseIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                eraseLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                hideAllPanels();

                // Request code 1 sends the result to the case-1 branch of onActivityResult, which
                // rebuilds both template bitmaps.
                startActivityForResult(new Intent(this, EraseActivity.class), 1);
                break;

            case R.id.flip:
                editDeselectListener.deselect();

                resetToolbarColors();

                flipIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                flipLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                hideAllPanels();

                // Flipping both bitmaps keeps them mirrors of each other while reversing what
                // every frame shows; each call allocates two new bitmaps. A second flip brings
                // back the first orientation.
                originalBitmap = flipBitmap(originalBitmap);
                mirroredBitmap = flipBitmap(mirroredBitmap);
                applyTemplateImages();
                break;

            case R.id.save:
                editDeselectListener.deselect();

                resetToolbarColors();

                saveIcon.setColorFilter(getResources().getColor(R.color.colorPrimary));
                saveLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

                hideAllPanels();

                // Panels are closed and the sticker deselected before saveImage captures
                // rootLayout.
                saveImage();
                break;

            // Taps on empty space or on the background image only end sticker editing.
            case R.id.rootRelative:
                editDeselectListener.deselect();
                break;
            case R.id.background:
                editDeselectListener.deselect();
                break;
            case R.id.gallery:

                editDeselectListener.deselect();
                galleryIntent();
                break;

            case R.id.text:
                editDeselectListener.deselect();
                hideAllPanels();
                // A new dialog is built on every tap, so no preview text or style carries over
                // from an earlier dialog. The transparent window background lets the dialog's
                // layout show its own shape. Touching outside dismisses it without adding a
                // sticker, because only the close button adds one.
                textDialog = new TextDailog(this);
                Window window = textDialog.getWindow();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDialog.setCanceledOnTouchOutside(true);
                textDialog.show();
                break;

            case R.id.sticker:
                editDeselectListener.deselect();

                // Toggles the sticker strip; the adapter below is rebuilt on every tap, including
                // the tap that hides the strip.
                if (stickerList.getVisibility() == View.VISIBLE) {
                    stickerList.setVisibility(View.GONE);
                } else {
                    stickerList.setVisibility(View.VISIBLE);
                }

                hideStickerMenus();
                setupStickers();
                break;


        }

    }

    /**
     * Closes the two other bottom panels and leaves the sticker list's visibility as onClick just
     * set it.
     */
    private void hideStickerMenus() {
        framesPanel.setVisibility(View.GONE);
        backgroundsPanel.setVisibility(View.GONE);
    }

    /**
     * Fills the sticker strip from loadStickerList and makes a tap on an item add that sticker to
     * rootLayout as a new StickerView, selected for editing.
     */
    private void setupStickers() {
        loadStickerList();
        stickerAdapter = new StickerAdapter(this, stickerIds);
        stickerList.setAdapter(stickerAdapter);

        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // A new view is made on every tap, so tapping the same item twice adds two
                // separate stickers.
                final StickerView newSticker = new StickerView(ImageEditActivity.this);
                selectedStickerId = stickerIds.get(pos);
                newSticker.setImageResource(selectedStickerId);
                newSticker.setOperationListener(new StickerView.StickerOperationListener() {
                    @Override
                    public void onDelete() {
                        // Removing the sticker from both the list and the layout keeps
                        // stickerViews matching the stickers actually shown.
                        stickerViews.remove(newSticker);
                        rootLayout.removeView(newSticker);
                    }

                    @Override
                    public void onEdit(StickerView stickerView) {
                        // Relies on currentSticker already being set; selectSticker assigns it
                        // when each sticker is added.
                        currentSticker.setInEdit(false);
                        currentSticker = stickerView;
                        currentSticker.setInEdit(true);
                    }

                    @Override
                    public void onBringToFront(StickerView stickerView) {
                        // Moves the sticker to the end of stickerViews; a sticker already last is
                        // left alone. With the list [A, B, C], bringing B forward gives [A, C, B].
                        int position = stickerViews.indexOf(stickerView);
                        if (position == stickerViews.size() - 1) return;
                        StickerView sticker = (StickerView) stickerViews.remove(position);
                        stickerViews.add(stickerViews.size(), sticker);
                    }
                });
                // Each sticker view covers the whole of rootLayout.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT);
                rootLayout.addView(newSticker, layoutParams);
                stickerViews.add(newSticker);
                // Adding a sticker puts it straight into edit mode and takes the previous one out.
                selectSticker(newSticker);
            }

            private void selectSticker(StickerView newSticker) {
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                currentSticker = newSticker;
                currentSticker.setInEdit(true);
            }
        });
    }

    /**
     * The list order sets the positions the adapter shows and the click handler reads, so position
     * n always maps to the n-th id added here.
     */
    private void loadStickerList() {
        stickerIds = new ArrayList<Integer>();
        stickerIds.add(R.drawable.love1);
        stickerIds.add(R.drawable.love2);
        stickerIds.add(R.drawable.love3);
        stickerIds.add(R.drawable.love4);
        stickerIds.add(R.drawable.love5);
        stickerIds.add(R.drawable.love6);
        stickerIds.add(R.drawable.love7);
        stickerIds.add(R.drawable.love8);
        stickerIds.add(R.drawable.love9);
        stickerIds.add(R.drawable.love10);
        stickerIds.add(R.drawable.love11);
        stickerIds.add(R.drawable.love12);
        stickerIds.add(R.drawable.love13);
        stickerIds.add(R.drawable.love14);
        stickerIds.add(R.drawable.love15);
        stickerIds.add(R.drawable.love16);
        stickerIds.add(R.drawable.love17);
        stickerIds.add(R.drawable.love18);
        stickerIds.add(R.drawable.love19);
        stickerIds.add(R.drawable.love20);
        stickerIds.add(R.drawable.love21);
        stickerIds.add(R.drawable.love22);
        stickerIds.add(R.drawable.love23);
        stickerIds.add(R.drawable.love24);
        stickerIds.add(R.drawable.love25);
        stickerIds.add(R.drawable.love26);
        stickerIds.add(R.drawable.love27);
        stickerIds.add(R.drawable.love28);
        stickerIds.add(R.drawable.love29);
        stickerIds.add(R.drawable.love30);
        stickerIds.add(R.drawable.love31);
        stickerIds.add(R.drawable.love32);
        stickerIds.add(R.drawable.love33);
        stickerIds.add(R.drawable.love34);
        stickerIds.add(R.drawable.love35);
        stickerIds.add(R.drawable.love36);
        stickerIds.add(R.drawable.love37);
        stickerIds.add(R.drawable.love38);
        stickerIds.add(R.drawable.love39);
        stickerIds.add(R.drawable.love41);
        stickerIds.add(R.drawable.love42);
        stickerIds.add(R.drawable.love43);
        stickerIds.add(R.drawable.love44);
        stickerIds.add(R.drawable.love45);
        stickerIds.add(R.drawable.love46);
        stickerIds.add(R.drawable.love47);
        stickerIds.add(R.drawable.love48);
        stickerIds.add(R.drawable.love49);
    }

    /**
     * Companion to the background toggle: closes the frames panel and sticker strip but leaves
     * backgroundsPanel as it is.
     */
    private void hideBackgroundPanels() {
        framesPanel.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
    }

    /**
     * Companion to the mirror toggle: closes the backgrounds panel and sticker strip and leaves
     * framesPanel as it is.
     */
    private void hideMirrorPanels() {
        backgroundsPanel.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
    }

    private void galleryIntent() {

        // Uses galleryRequestCode so the result is handled in its branch of onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), galleryRequestCode);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on request code only. Case 1 does not check resultCode, so the template
        // bitmaps are rebuilt even when the erase screen is cancelled.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:
                // Rebuilds from the static sourceBitmap and then re-derives the mirror, so any
                // change made to that bitmap while the erase screen was open appears in every
                // frame.
                originalBitmap = createScaledBackground();
                mirroredBitmap = flipBitmap(originalBitmap);
                applyTemplateImages();
                break;


            case 2:

                try {
                    inputStream = this.getContentResolver().openInputStream(data.getData());
                } catch (FileNotFoundException e) {

                    e.printStackTrace();
                }
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Only landscape images are taken: a square or portrait image shows the toast and
                // leaves the background unchanged.
                if (width <= height) {
                    Toast.makeText(this, "Incompatable Image !!! Width should be greater that height.", Toast.LENGTH_LONG).show();
                } else {

                    // shrink until the image fits the screen
                    while (width > screenWidth || height > screenHeight) {
                        // Each pass cuts both sides to 90% with truncation, keeping the aspect
                        // ratio. A 2000x1000 image on a 1080x1920 screen goes 1800x900, 1620x810,
                        // 1458x729, 1312x656, 1180x590, 1062x531 and stops after six passes.
                        width = (int) (width * 0.9);
                        height = (int) (height * 0.9);
                    }

                    backgroundImage.setImageBitmap(Bitmap.createScaledBitmap(bitmap, width / width * screenWidth, height / height * sourceHeight, true));
                }

                break;

            case galleryRequestCode:

                if (requestCode == galleryRequestCode) {

                    // A cancelled pick leaves the background unchanged.
                    if (resultCode == RESULT_OK) {

                        if (data != null) {

                            Uri uri = data.getData();

                            // Reads the file path column of the picked media row and decodes that
                            // file directly. With no cursor, row or path, or a file that can't be
                            // read, the picture is read through its Uri instead.
                            String[] filePath = {MediaStore.Images.Media.DATA};

                            // Asks only for the DATA column, which holds the file path of the
                            // picked media row.
                            Cursor cursor = getContentResolver().query(uri, filePath, null, null, null);

                            String imagePath = null;

                            if (cursor != null) {
                                if (cursor.moveToFirst()) {

                                    int columnIndex = cursor.getColumnIndex(filePath[0]);

                                    // getColumnIndex gives -1 when the column is missing, so the
                                    // path stays null and the Uri fallback below is used.
                                    if (columnIndex >= 0) imagePath = cursor.getString(columnIndex);
                                }

                                // Closed whether or not a row was found, before any decoding
                                // starts.
                                cursor.close();
                            }

                            Bitmap bitmap2 = imagePath == null ? null : BitmapFactory.decodeFile(imagePath);

                            if (bitmap2 == null) {
                                // try-with-resources closes the stream after decoding; on
                                // IOException the bitmap stays null.
                                try (InputStream in = getContentResolver().openInputStream(uri)) {
                                    bitmap2 = BitmapFactory.decodeStream(in);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                            backgroundImage.setImageBitmap(bitmap2);

                        }

                    }

                }

                break;
        }
    }

    private void saveImage() {
        // The capture goes into the shared holder first, so SaveShare can read the same bitmap
        // that is written to disk.
        SharedImageHolder.resultBitmap = captureView(rootLayout);
        saveImageToCache(SharedImageHolder.resultBitmap);
        imageReadyForShare = true;
        startActivity(new Intent(ImageEditActivity.this, SaveShare.class));
    }

    private void saveImageToCache(Bitmap bm) {
        Log.v("TAG", "saveImageInCache is called");

        // Writes into a folder named by SharedImageHolder.folderName at the root of external
        // storage, creating it if needed. The file name is a second-resolution timestamp, so two
        // saves in the same second share a name and the later one replaces the earlier file.
        File pictureFileDir = Environment.getExternalStorageDirectory();
        File dir = new File(pictureFileDir.getAbsolutePath() + "/" + SharedImageHolder.folderName);
        dir.mkdirs();
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(
                new Date());
        String fileName = timestamp + ".jpeg";
        File imgFile = new File(dir, fileName);
        String uri = "file://" + pictureFileDir.getAbsolutePath() + "/" + SharedImageHolder.folderName + "/" + fileName;
        // The path is recorded before the write is attempted, so it is set even if the write below
        // fails.
        SharedImageHolder.savedImagePath = pictureFileDir.getAbsolutePath() + "/" + SharedImageHolder.folderName + "/" + fileName;
        Log.d("cache uri=", uri);
        try (OutputStream fout = new FileOutputStream(imgFile)) {
            // Quality 100 is the highest JPEG setting; JPEG has no alpha channel, so transparent
            // areas of the capture do not keep their transparency.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            fout.flush();
            fout.close();
            // The scan broadcast asks the media scanner to index the new file; it is only sent
            // after the compress and flush succeed.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imgFile)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the view and all its children, stickers included, into a new ARGB bitmap of the view's
     * current size; the view must already be laid out, since a zero width or height makes
     * createBitmap throw.
     */
    private Bitmap captureView(View view) {
        Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screenshot);
        view.draw(canvas);
        return screenshot;
    }

    /**
     * Closes all three bottom panels; used by actions that need no panel open.
     */
    @SuppressLint("WrongConstant")
    private void hideAllPanels() {
        framesPanel.setVisibility(View.GONE);
        backgroundsPanel.setVisibility(View.GONE);
        stickerList.setVisibility(View.GONE);
    }

    /**
     * The twelve template frames, stacked in one place; OnClickFrames keeps exactly one visible.
     */
    private RelativeLayout frame1Layout, frame2Layout, frame3Layout, frame4Layout,
            frame5Layout, frame6Layout, frame7Layout, frame8Layout,
            frame9Layout, frame10Layout, frame11Layout, frame12Layout;

    private ImageView templateImage1_1, templateImage1_2, templateImage1_3, templateImage1_4, templateImage1_5, templateImage1_6,
            templateImage2_1, templateImage2_2, templateImage2_3, templateImage2_4, templateImage2_5, templateImage2_6,
            templateImage3_1, templateImage3_2, templateImage3_3, templateImage3_4, templateImage3_5,
            templateImage4_1, templateImage4_2, templateImage4_3, templateImage4_4, templateImage4_5,
            templateImage5_1, templateImage5_2, templateImage5_3, templateImage5_4, templateImage5_5, templateImage5_6,
            templateImage5_7, templateImage5_8, templateImage5_9,
            templateImage6_1, templateImage6_2, templateImage6_3,
            templateImage7_1, templateImage7_2, templateImage7_3,
            templateImage8_1, templateImage8_2, templateImage8_3, templateImage8_4, templateImage8_5,
            templateImage8_6, templateImage8_7, templateImage8_8, templateImage8_9,
            templateImage9_1, templateImage9_2, templateImage9_3, templateImage9_4, templateImage9_5,
            templateImage9_6, templateImage10_1, templateImage10_2, templateImage10_3, templateImage10_4, templateImage10_5,
            templateImage10_6, templateImage11_1, templateImage11_2, templateImage11_3, templateImage11_4, templateImage11_5,
            templateImage11_6, templateImage11_7, templateImage11_8, templateImage11_9,
            templateImage12_1, templateImage12_2, templateImage12_3, templateImage12_4, templateImage12_5,
            templateImage12_6, templateImage12_7, templateImage12_8, templateImage12_9;

    /**
     * Takes a View so it can serve as a click handler for the frame thumbnails. Each known id
     * first hides all twelve frames and then shows its own, so exactly one stays visible; an id
     * with no case changes nothing.
     */
    @SuppressLint("WrongConstant")
    public void OnClickFrames(View v) {
        switch (v.getId()) {

            case R.id.frame1:
                hideAllFrames();
                frame1Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame2:
                hideAllFrames();
                frame2Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame3:
                hideAllFrames();
                frame3Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame4:
                hideAllFrames();
                frame4Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame5:
                hideAllFrames();
                frame5Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame6:
                hideAllFrames();
                frame6Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame7:
                hideAllFrames();
                frame7Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame8:
                hideAllFrames();
                frame8Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame9:
                hideAllFrames();
                frame9Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame10:
                hideAllFrames();
                frame10Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame11:
                hideAllFrames();
                frame11Layout.setVisibility(View.VISIBLE);
                break;

            case R.id.frame12:
                hideAllFrames();
                frame12Layout.setVisibility(View.VISIBLE);
                break;
        }

    }

    @SuppressLint("WrongConstant")
    private void hideAllFrames() {
        // INVISIBLE keeps each frame laid out, so the one made visible next draws straight away in
        // its usual place.
        frame1Layout.setVisibility(View.INVISIBLE);
        frame2Layout.setVisibility(View.INVISIBLE);
        frame3Layout.setVisibility(View.INVISIBLE);
        frame4Layout.setVisibility(View.INVISIBLE);
        frame5Layout.setVisibility(View.INVISIBLE);
        frame6Layout.setVisibility(View.INVISIBLE);
        frame7Layout.setVisibility(View.INVISIBLE);
        frame8Layout.setVisibility(View.INVISIBLE);
        frame9Layout.setVisibility(View.INVISIBLE);
        frame10Layout.setVisibility(View.INVISIBLE);
        frame11Layout.setVisibility(View.INVISIBLE);
        frame12Layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Each case sets the matching frame_N drawable as the background image, gives thumbnail N the
     * highlight drawable and every other thumbnail highlight1, so only the chosen thumbnail stands
     * out; an id with no case changes nothing.
     */
    public void SetBackground(View view) {
        switch (view.getId()) {

            case R.id.backgrond1:
                backgroundImage.setImageResource(R.drawable.frame_1);
                backView1.setImageResource(R.drawable.highlight);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;
            case R.id.backgrond2:
                backgroundImage.setImageResource(R.drawable.frame_2);
                backView2.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;
            case R.id.backgrond3:
                backgroundImage.setImageResource(R.drawable.frame_3);
                backView3.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond4:
                backgroundImage.setImageResource(R.drawable.frame_4);
                backView4.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond5:
                backgroundImage.setImageResource(R.drawable.frame_5);
                backView5.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond6:
                backgroundImage.setImageResource(R.drawable.frame_6);
                backView6.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond7:
                backgroundImage.setImageResource(R.drawable.frame_7);
                backView7.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond8:
                backgroundImage.setImageResource(R.drawable.frame_8);
                backView8.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond9:
                backgroundImage.setImageResource(R.drawable.frame_9);
                backView9.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond10:
                backgroundImage.setImageResource(R.drawable.frame_10);
                backView10.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond11:
                backgroundImage.setImageResource(R.drawable.frame_11);
                backView11.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond12:
                backgroundImage.setImageResource(R.drawable.frame_12);
                backView12.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond13:
                backgroundImage.setImageResource(R.drawable.frame_13);
                backView13.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond14:
                backgroundImage.setImageResource(R.drawable.frame_14);
                backView14.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            case R.id.backgrond15:
                backgroundImage.setImageResource(R.drawable.frame_15);
                backView15.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView16.setImageResource(R.drawable.highlight1);
                break;

            // The last case has no break, which makes no difference because nothing follows it in
            // the switch.
            case R.id.backgrond16:
                backgroundImage.setImageResource(R.drawable.frame_16);
                backView16.setImageResource(R.drawable.highlight);
                backView1.setImageResource(R.drawable.highlight1);
                backView2.setImageResource(R.drawable.highlight1);
                backView3.setImageResource(R.drawable.highlight1);
                backView4.setImageResource(R.drawable.highlight1);
                backView5.setImageResource(R.drawable.highlight1);
                backView6.setImageResource(R.drawable.highlight1);
                backView7.setImageResource(R.drawable.highlight1);
                backView8.setImageResource(R.drawable.highlight1);
                backView9.setImageResource(R.drawable.highlight1);
                backView10.setImageResource(R.drawable.highlight1);
                backView11.setImageResource(R.drawable.highlight1);
                backView12.setImageResource(R.drawable.highlight1);
                backView13.setImageResource(R.drawable.highlight1);
                backView14.setImageResource(R.drawable.highlight1);
                backView15.setImageResource(R.drawable.highlight1);

        }
    }

    /**
     * Inner, non-static dialog for building a text sticker. It stores its views in the outer
     * activity's fields and reads outer state such as random and textSize. The user types text and
     * taps Done to move it into previewText, styles it, then taps close to capture the text frame
     * as a bitmap and add it to rootLayout as a sticker.
     */
    public class TextDailog extends Dialog implements View.OnClickListener {

        public Activity activity;

        public TextDailog(Activity a) {
            super(a);
            // The activity is kept for system services, colour pickers and font loading.
            this.activity = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The no-title feature has to be requested before setContentView, or the window has
            // already been set up.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            DialogUtils.setCompatEnabled(true);
            setContentView(R.layout.custom_dailog);

            // These assignments overwrite the outer activity's fields each time a new dialog is
            // created, so those fields always refer to the latest dialog's views.
            textInput = findViewById(R.id.ET_text);
            editLayerLayout = findViewById(R.id.ll_Editlayer);
            doneButton = findViewById(R.id.ed_done);
            doneButton.setOnClickListener(this);

            previewText = findViewById(R.id.TV_Text);
            closeButton = findViewById(R.id.dailog_close);

            colorPickButton = findViewById(R.id.colorpic);
            textBackColorButton = findViewById(R.id.text_back_color);
            closeButton.setOnClickListener(this);
            colorPickButton.setOnClickListener(this);
            textBackColorButton.setOnClickListener(this);

            editTextButton = findViewById(R.id.edittxt);
            editTextButton.setOnClickListener(this);
            actionButton = findViewById(R.id.btn);
            styleGroup = findViewById(R.id.rg);
            textFrame = findViewById(R.id.FLText);
            textDataLayout = findViewById(R.id.setdata);
            textImageView = findViewById(R.id.imageView1);

            opacitySeekBar = findViewById(R.id.opacity);
            textureList = findViewById(R.id.hlvTexture);
            closeButton.setVisibility(View.VISIBLE);

            // The asset folder name is passed exactly as spelled; loadTextureNames prefixes each
            // entry with it so AssetManager.open gets a full relative path.
            loadTextureNames("textture");
            textureAdapter = new TextureAdapter(textureNames, ImageEditActivity.this);
            textureList.setAdapter(textureAdapter);
            textureList.setVisibility(View.VISIBLE);
            textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 clears the shader instead of loading the first texture file;
                    // setting the same text again makes the view redraw without it.
                    if (position == 0) {
                        previewText.getPaint().setShader(null);
                        previewText.setText(previewText.getText().toString());
                    } else {
                        AssetManager assetManager = getAssets();
                        // The stream is closed by try-with-resources; if opening fails the error
                        // is logged and the current shader stays.
                        try (InputStream ims = assetManager.open(textureNames.get(position))) {
                            Bitmap bitmap = BitmapFactory.decodeStream(ims);
                            applyTextureShader(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Fonts must be loaded before the adapter is built, because the adapter receives the
            // fonts list directly.
            loadFonts();
            fontSpinner = findViewById(R.id.spinnerFont);
            fontAdapter = new FontSpinnerAdapter(activity, fonts, "Font");
            fontSpinner.setAdapter(fontAdapter);
            fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                    // Positions 0 to 23 map to getFont1 to getFont24, the same order loadFonts
                    // uses to fill the adapter; any other position leaves the typeface unchanged.
                    if (pos == 0) {
                        previewText.setTypeface(FontProvider.getFont1(activity));
                    } else if (pos == 1) {
                        previewText.setTypeface(FontProvider.getFont2(activity));
                    } else if (pos == 2) {
                        previewText.setTypeface(FontProvider.getFont3(activity));
                    } else if (pos == 3) {
                        previewText.setTypeface(FontProvider.getFont4(activity));
                    }
                    else if (pos == 4) {
                        previewText.setTypeface(FontProvider.getFont5(activity));
                    } else if (pos == 5) {
                        previewText.setTypeface(FontProvider.getFont6(activity));
                    } else if (pos == 6) {
                        previewText.setTypeface(FontProvider.getFont7(activity));
                    } else if (pos == 7) {
                        previewText.setTypeface(FontProvider.getFont8(activity));
                    }
                    else if (pos == 8) {
                        previewText.setTypeface(FontProvider.getFont9(activity));
                    } else if (pos == 9) {
                        previewText.setTypeface(FontProvider.getFont10(activity));
                    } else if (pos == 10) {
                        previewText.setTypeface(FontProvider.getFont11(activity));
                    } else if (pos == 11) {
                        previewText.setTypeface(FontProvider.getFont12(activity));
                    }
                    else if (pos == 12) {
                        previewText.setTypeface(FontProvider.getFont13(activity));
                    } else if (pos == 13) {
                        previewText.setTypeface(FontProvider.getFont14(activity));
                    } else if (pos == 14) {
                        previewText.setTypeface(FontProvider.getFont15(activity));
                    } else if (pos == 15) {
                        previewText.setTypeface(FontProvider.getFont16(activity));
                    }
                    else if (pos == 16) {
                        previewText.setTypeface(FontProvider.getFont17(activity));
                    } else if (pos == 17) {
                        previewText.setTypeface(FontProvider.getFont18(activity));
                    } else if (pos == 18) {
                        previewText.setTypeface(FontProvider.getFont19(activity));
                    } else if (pos == 19) {
                        previewText.setTypeface(FontProvider.getFont20(activity));
                    }
                    else if (pos == 20) {
                        previewText.setTypeface(FontProvider.getFont21(activity));
                    } else if (pos == 21) {
                        previewText.setTypeface(FontProvider.getFont22(activity));
                    } else if (pos == 22) {
                        previewText.setTypeface(FontProvider.getFont23(activity));
                    } else if (pos == 23) {
                        previewText.setTypeface(FontProvider.getFont24(activity));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            textValue = previewText.getText().toString();
            sizeSeekBar = findViewById(R.id.size);
            // The slider runs 0 to 70 and starts at 30, matching textSize's initial value;
            // progress 0 sets a text size of zero.
            sizeSeekBar.setMax(70);
            sizeSeekBar.setProgress(30);
            sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Also stores the size in the outer textSize field, so it stays after the
                    // dialog closes.
                    textSize = i;
                    previewText.setTextSize(textSize);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            // The opacity slider runs 0 to 255 and starts opaque.
            opacitySeekBar.setMax(255);
            opacitySeekBar.setProgress(255);
            opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // Maps progress to the 0 to 1 view alpha: 255 gives 1.0, 128 about 0.5 and 0
                    // makes the preview invisible.
                    previewText.setAlpha(i / 255f);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The preview's current size sizes the shaders, so it is zero if the view has
                    // not been laid out yet.
                    textWidth = previewText.getWidth();
                    textHeight = previewText.getHeight();
                    Point dimensions = new Point(textWidth, textHeight);

                    shaderFactory = new TextShaderFactory(activity, dimensions);

                    // nextInt(3) returns 0, 1 or 2 with equal chance, picking one of three
                    // shaders. Each branch sets currentText on the preview again, which shows
                    // empty text when Done has never been pressed.
                    int shaderIndex = random.nextInt(3);
                    if (shaderIndex == 0) {
                        textShader = shaderFactory.createFirstShader();
                        previewText.setText(currentText);
                    } else if (shaderIndex == 1) {
                        textShader = shaderFactory.createSecondShader();
                        previewText.setText(currentText);
                    } else {
                        textShader = shaderFactory.createThirdShader();
                        previewText.setText(currentText);
                    }

                    // Switching the view to a software layer before setting the shader makes the
                    // paint effects render in software.
                    previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    previewText.getPaint().setShader(textShader);
                }
            });

            styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Normal removes any mask filter; emboss and deboss each install an
                    // EmbossMaskFilter on the preview's paint, replacing whatever filter was
                    // there.
                    if (i == R.id.rb_normal) {
                        previewText.getPaint().setMaskFilter(null);
                    } else if (i == R.id.rb_emboss) {
                        // Arguments are light direction {1, 5, 1}, ambient light 0.8, specular
                        // strength 8 and blur radius 7.
                        EmbossMaskFilter embossFilter = new EmbossMaskFilter(
                                new float[]{1, 5, 1}, 0.8f, 8, 7);
                        previewText.getPaint().setMaskFilter(embossFilter);
                    } else if (i == R.id.rb_deboss) {
                        // Deboss uses a light direction with negative y, {0, -1, 0.5}, which
                        // reverses the shading so the text looks pressed in; the stronger specular
                        // value is 13.
                        EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(
                                new float[]{0, -1.0f, 0.5f}, 0.8f, 13, 7);
                        previewText.getPaint().setMaskFilter(embossMaskFilter);
                    }
                }
            });

            // Tapping this image closes the dialog without capturing anything, so no sticker is
            // added.
            textImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Done commits the typed text, close turns the framed text into a sticker, edit
            // returns to the input layer, and the two colour buttons open pickers once the preview
            // has text.
            switch (v.getId()) {
                case R.id.ed_done:
                    // Empty input only marks an error on the box; the layers stay as they are.
                    if (textInput.getText().toString().isEmpty())
                        textInput.setError("Please Enter Text");
                    else {
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden using the Done button's window token, which
                        // belongs to this dialog's window.
                        imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);
                        editLayerLayout.setVisibility(View.GONE);
                        // Switches from the input layer to the styling layer, with the close
                        // button visible.
                        closeButton.setVisibility(View.VISIBLE);
                        textImageView.setVisibility(View.GONE);
                        textDataLayout.setVisibility(View.VISIBLE);
                        applyTextContent();
                    }
                    break;
                case R.id.dailog_close:
                    // Captures and trims the text frame first, so the sticker holds only the
                    // visible text area; if nothing is visible the snapshot is null and is still
                    // passed on.
                    textSnapshot = captureTrimmedView(textFrame);
                    addTextSticker();
                    dismiss();
                    break;
                case R.id.edittxt:
                    // Shows the input layer again and hides both the close button and the styling
                    // layer, so the text cannot be turned into a sticker while it is being edited.
                    editLayerLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    textDataLayout.setVisibility(View.GONE);
                    break;

                case R.id.text_back_color:
                    // Both colour buttons check the preview and not the input box, so they work
                    // once Done has committed some text.
                    if (previewText.getText().toString().isEmpty())
                        Toast.makeText(activity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    else
                        pickBackgroundColor();
                    break;
                case R.id.colorpic:
                    if (previewText.getText().toString().isEmpty())
                        Toast.makeText(activity, "Text Is Not Found, Please Insert Text First.", Toast.LENGTH_LONG).show();
                    else
                        pickTextColor();
                    break;
                default:
                    break;
            }
        }

        /**
         * Builds the texture list from the asset folder, each entry prefixed with the folder. On
         * IOException, or when the listing is null, the list stays empty.
         */
        private void loadTextureNames(String folderName) {
            textureNames = new ArrayList<>();
            AssetManager assetManager = getResources().getAssets();
            try {
                String[] fileNames = assetManager.list(folderName);
                if (fileNames != null) {
                    for (int i = 0; i < fileNames.length; i++) {
                        textureNames.add(folderName + "/" + fileNames[i]);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private void applyTextureShader(Bitmap textureBitmap) {
            // REPEAT in both directions tiles the texture across the whole text, whatever size it
            // is.
            BitmapShader shader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.REPEAT);
            previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            previewText.getPaint().setShader(shader);
        }

        private void applyTextContent() {
            // The text is kept in currentText so the shader button can set it again; the input is
            // then cleared so the next edit starts empty.
            currentText = textInput.getText().toString();
            previewText.setText(textInput.getText().toString());
            textInput.getText().clear();
        }

        /**
         * Starting colour for both pickers; nothing in this class changes it, so each picker opens
         * at white.
         */
        private int defaultColor = Color.WHITE;

        private void pickBackgroundColor() {
            ColorPickerBuilder.with(ImageEditActivity.this).initialColor(defaultColor).wheelType(ColorWheelOptions.WheelType.CIRCLE).density(12).setOnColorChangedListener(new ColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                }
            }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i,
                                    Integer[] allColors) {
                    // Removing the mask filter and shader before applying the colour clears
                    // earlier effects; the OK callback receives the chosen colour as i.
                    previewText.getPaint().setMaskFilter(null);
                    previewText.getPaint().setShader(null);
                    // Only OK applies a colour; live changes and cancel do nothing.
                    previewText.setBackgroundColor(i);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            }).showColorEdit(true).setColorEditTextColor(getResources().getColor(R.color.colorPrimary)).build()
                    .show();
        }

        private void pickTextColor() {
            ColorPickerBuilder.with(ImageEditActivity.this).initialColor(defaultColor).wheelType(ColorWheelOptions.WheelType.CIRCLE).density(12).setOnColorChangedListener(new ColorChangeListener() {
                @Override
                public void onColorChanged(int color) {
                }
            }).setPositiveButton("ok", new ColorPickerClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i,
                                    Integer[] allColors) {
                    // The shader is cleared because a paint shader overrides the plain text
                    // colour; without this a textured preview would ignore the pick.
                    previewText.getPaint().setMaskFilter(null);
                    previewText.getPaint().setShader(null);
                    previewText.setTextColor(i);
                }
            }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                }
            }).showColorEdit(true).setColorEditTextColor(getResources().getColor(R.color.colorPrimary)).build()
                    .show();
        }

        /**
         * Wraps textSnapshot in a StickerView, gives it the same delete, edit and bring-to-front
         * handling as picture stickers, adds it to rootLayout and selects it.
         */
        private void addTextSticker() {
            final StickerView newSticker = new StickerView(ImageEditActivity.this);
            newSticker.setBitmap(textSnapshot);
            newSticker.setOperationListener(new StickerView.StickerOperationListener() {
                @Override
                public void onDelete() {
                    // Removing the sticker from both the list and the layout keeps stickerViews
                    // matching what is shown.
                    stickerViews.remove(newSticker);
                    rootLayout.removeView(newSticker);
                }

                @Override
                public void onEdit(StickerView stickerView) {
                    currentSticker.setInEdit(false);
                    currentSticker = stickerView;
                    currentSticker.setInEdit(true);
                }

                @Override
                public void onBringToFront(StickerView stickerView) {
                    // Moves the sticker to the end of stickerViews; a sticker already last is left
                    // as it is.
                    int position = stickerViews.indexOf(stickerView);
                    if (position == stickerViews.size() - 1) {
                        return;
                    }
                    StickerView sticker = (StickerView) stickerViews.remove(position);
                    stickerViews.add(stickerViews.size(), sticker);
                }
            });
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);

            rootLayout.addView(newSticker, layoutParams);
            stickerViews.add(newSticker);
            selectSticker(newSticker);
        }

        /**
         * Ends edit mode on the previous sticker, if any, and puts the new one into edit mode, so
         * only one sticker is edited at a time.
         */
        private void selectSticker(StickerView newSticker) {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
            currentSticker = newSticker;
            currentSticker.setInEdit(true);
        }

        // Crops the bitmap to the bounds of its non-transparent pixels; null if it has none.
        Bitmap trimTransparent(Bitmap bmp) {
            // Scans every pixel row by row, widening a box around each pixel whose alpha is above
            // zero. If the only visible pixels sit at (3,2) and (7,5), the box is x 3 to 7 and y 2
            // to 5, giving a 5x4 crop. Each pixel is read with getPixel, so the cost grows with
            // width times height.
            int imgHeight = bmp.getHeight();
            int imgWidth = bmp.getWidth();

            int smallX = 0;
            int largeX = 0;
            int smallY = 0;
            int largeY = 0;
            boolean firstPixelFound = false;

            // Starting the minimums at the full size and the maximums at 0 means that with no
            // visible pixel largeX stays below smallX, the final test fails and null is returned.
            smallX = imgWidth;
            smallY = imgHeight;

            for (int i = 0; i < bmp.getHeight(); i++) {
                for (int j = 0; j < bmp.getWidth(); j++) {
                    // Shifting the ARGB colour right by 24 and masking with 255 leaves the alpha
                    // byte, 0 to 255.
                    int alpha = (bmp.getPixel(j, i) >> 24) & 255;
                    if (alpha > 0) {   // pixel is not 100% transparent
                        if (firstPixelFound == false) {
                            smallX = largeX = j;
                            smallY = largeY = i;
                            firstPixelFound = true;
                        } else {
                            if (j < smallX) smallX = j;
                            if (j > largeX) largeX = j;
                            if (i < smallY) smallY = i;
                            if (i > largeY) largeY = i;
                        }
                    }
                }
            }
            // The +1 makes the crop include both edge pixels, so a single visible pixel gives a
            // 1x1 bitmap.
            if (largeX >= smallX && largeY >= smallY)
                return Bitmap.createBitmap(bmp, smallX, smallY, largeX - smallX + 1, largeY - smallY + 1);
            else
                return null;
        }


        /**
         * Draws the view into a full-size ARGB bitmap, whose untouched pixels stay transparent,
         * and trims it to the drawn content; the view must be laid out so its size is not zero.
         */
        private Bitmap captureTrimmedView(View view) {
            Bitmap screenshot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenshot);
            view.draw(canvas);
            return trimTransparent(screenshot);
        }

        /**
         * The fonts are added in FontProvider order 1 to 24, which must match the position mapping
         * in the spinner listener above.
         */
        private void loadFonts() {
            fonts = new ArrayList<Typeface>();
            fonts.add(FontProvider.getFont1(getApplicationContext()));
            fonts.add(FontProvider.getFont2(getApplicationContext()));
            fonts.add(FontProvider.getFont3(getApplicationContext()));
            fonts.add(FontProvider.getFont4(getApplicationContext()));
            fonts.add(FontProvider.getFont5(getApplicationContext()));
            fonts.add(FontProvider.getFont6(getApplicationContext()));
            fonts.add(FontProvider.getFont7(getApplicationContext()));
            fonts.add(FontProvider.getFont8(getApplicationContext()));
            fonts.add(FontProvider.getFont9(getApplicationContext()));
            fonts.add(FontProvider.getFont10(getApplicationContext()));
            fonts.add(FontProvider.getFont11(getApplicationContext()));
            fonts.add(FontProvider.getFont12(getApplicationContext()));
            fonts.add(FontProvider.getFont13(getApplicationContext()));
            fonts.add(FontProvider.getFont14(getApplicationContext()));
            fonts.add(FontProvider.getFont15(getApplicationContext()));
            fonts.add(FontProvider.getFont16(getApplicationContext()));
            fonts.add(FontProvider.getFont17(getApplicationContext()));
            fonts.add(FontProvider.getFont18(getApplicationContext()));
            fonts.add(FontProvider.getFont19(getApplicationContext()));
            fonts.add(FontProvider.getFont20(getApplicationContext()));
            fonts.add(FontProvider.getFont21(getApplicationContext()));
            fonts.add(FontProvider.getFont22(getApplicationContext()));
            fonts.add(FontProvider.getFont23(getApplicationContext()));
            fonts.add(FontProvider.getFont24(getApplicationContext()));

        }
    }

    /**
     * Drawable id of the sticker tapped last in the sticker strip.
     */
    private Integer selectedStickerId;
    /**
     * The sticker in edit mode, or null before any sticker has been added.
     */
    private StickerView currentSticker;
    /**
     * Stickers in the order they were added or brought forward; the delete handlers remove entries
     * so it tracks rootLayout's stickers.
     */
    private ArrayList<View> stickerViews = new ArrayList<View>();
    /**
     * Ends editing on the current sticker, if there is one; onClick calls it first in most cases
     * so the sticker is out of edit mode before panels change or the layout is captured.
     */
    EditDeselectListener editDeselectListener = new EditDeselectListener() {
        @Override
        public void deselect() {
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };
}
