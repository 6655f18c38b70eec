/*
 * Runs the photo editor screen. It loads the image passed in the launching intent into a square
 * GPU-rendered preview. A tabbed pager switches between preset looks, five slider-driven
 * adjustments and a masked overlay page. When the user saves, the result is written out with a
 * corner watermark and then either shared or the screen closes. Preset looks arrive through
 * applyEffect, which builds a filter group and installs it via applyFilter, while the adjustment
 * page keeps five filter instances in fields and rebuilds a group from them on every slider move.
 * Saving has two stages: GPUImageView writes the filtered picture, then onPictureSaved reads it
 * back, composes the overlay and watermark, saves a new file and deletes the intermediate one. The
 * pager position is shared state read by onPageSelected, onPictureSaved and composeImage, so the
 * meaning of position 2 has to agree across all three.
 */
package com.fenvibex.picseffect.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvibex.picseffect.R;
import com.fenvibex.picseffect.adapter.EffectsPagerAdapter;
import com.fenvibex.picseffect.utils.BitmapUtils;
import com.fenvibex.picseffect.utils.Constants;
import com.fenvibex.picseffect.utils.EventLogger;
import com.fenvibex.picseffect.utils.FilterHelper;
import com.fenvibex.picseffect.utils.ImageUtils;
import com.fenvibex.picseffect.utils.MaskTransformation;
import com.fenvibex.picseffect.utils.MyViewPager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import io.fabric.sdk.android.Fabric;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Acts as its own listener for three sources: page changes from the pager, slider moves from the
 * seek bar, and the save-finished callback from GPUImageView. No separate listener objects are
 * kept, so every callback reads and writes the same activity fields.
 */
public class MainActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,
        SeekBar.OnSeekBarChangeListener, GPUImageView.OnPictureSavedListener {
    /**
     * Tag passed to EventLogger from onPictureSaved, taken from the runtime class name so it
     * matches this activity.
     */
    private final String logTag = getClass().getSimpleName();
    /**
     * Source image read from the "uri" intent extra in onCreate. It feeds the GPU preview and the
     * Glide overlay load, and saveImage tries to delete the file at its path.
     */
    private Uri imageUri;
    /**
     * Location of the last composed output. onPictureSaved assigns it before shareImage reads it,
     * so a share only ever sends the file that was just written.
     */
    private Uri outputUri;
    /**
     * Full-screen GPU preview. Every filter, group and render request in this class goes through
     * it.
     */
    private GPUImageView gpuImageView;
    /**
     * Second image layer shown only on page 2. It displays the masked source image, and its
     * drawing cache becomes the overlay that composeImage stamps onto the saved picture.
     */
    private ImageView imageView;

    private TabLayout tabLayout;
    private MyViewPager viewPager;
    private EffectsPagerAdapter pagerAdapter;
    private AppCompatSeekBar seekBar;
    private AdView adView;

    /**
     * Display size in pixels, filled once in onCreate and used only to size the two image views.
     */
    private Point screenSize;
    /**
     * Post-save action flag. Value 1 makes onPictureSaved call shareImage, and any other value
     * makes it call finish(). It is reset to 0 before sharing and on a failed save, so a later
     * plain save does not share again.
     */
    private int shareAfterSave = 0;
    /**
     * Preset index from the last applyEffect call. It is sent to analytics as the item id when
     * saving or sharing, and stays 0 until applyEffect runs.
     */
    private int effectIndex = 0;
    /**
     * Name paired with effectIndex for analytics. It starts as "normal" and is replaced by the
     * Constants.filterNames entry on each applyEffect call.
     */
    private String effectName = "normal";

    private ProgressBar progressBar;

    /**
     * Slider adapters, one per adjustable filter. They are created in onPageSelected for page 1
     * and wrap the filter fields below, so a progress value set on them changes the filters
     * installed by applyCustomFilter.
     */
    private FilterHelper.FilterAdjuster vignetteAdjuster;
    private FilterHelper.FilterAdjuster sharpnessAdjuster;
    private FilterHelper.FilterAdjuster brightnessAdjuster;
    private FilterHelper.FilterAdjuster saturationAdjuster;
    private FilterHelper.FilterAdjuster contrastAdjuster;
    /**
     * Only assigned on page 2, where it wraps the blur filter held in currentFilter.
     */
    private FilterHelper.FilterAdjuster blurAdjuster;
    /**
     * Filters that make up the page 1 adjustment group. onPageSelected rebuilds each one every
     * time page 1 is selected, and applyCustomFilter groups them in a fixed order.
     */
    private GPUImageSharpenFilter sharpnessFilter;
    private GPUImageVignetteFilter vignetteFilter;

    private GPUImageSaturationFilter saturationFilter;
    private GPUImageContrastFilter contrastFilter;
    private GPUImageBrightnessFilter brightnessFilter;
    /**
     * Last slider value for each adjustment. These fields outlive the filter objects, so the
     * slider positions survive leaving and re-entering page 1. For example, saturation comes back
     * at 15 and contrast at 75 on the first visit.
     */
    private int sharpnessProgress = 50;
    private int vignetteProgress = 50;
    private int saturationProgress = 15;
    private int contrastProgress = 75;
    private int brightnessProgress = 50;
    /**
     * Which adjustment the slider controls: 0 vignette, 1 sharpen, 2 brightness, 3 saturation, 4
     * contrast. The initial 6 matches none of these, so until selectAdjustment is called a slider
     * move stores no value and only regroups the filters.
     */
    private int selectedAdjustment = 6;

    /**
     * Filter most recently installed through applyFilter. applyCustomFilter sets its group on the
     * view directly, so after a slider move this field still names the previous filter.
     */
    private GPUImageFilter currentFilter;
    /**
     * List behind the latest adjustment group, replaced with a new list on every applyCustomFilter
     * call.
     */
    private List<GPUImageFilter> filterList;
    /**
     * Analytics instance used by onOptionsItemSelected to log each menu selection.
     */
    private FirebaseAnalytics analytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting is set up before any view work below, so failures during the rest of
        // onCreate are covered.
        Fabric.with(this, new Crashlytics());

        // Obtain the FirebaseAnalytics instance.
        analytics = FirebaseAnalytics.getInstance(this);


        // Screen width from this size sets both preview dimensions below. The height is not used.
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);


        // Window flags are applied before setContentView so the layout is inflated into a window
        // that already has no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // All view lookups happen after setContentView. Before it, findViewById has no hierarchy
        // to search.
        progressBar = (ProgressBar) findViewById(R.id.progressMain);
        gpuImageView = (GPUImageView) findViewById(R.id.gpuimage);
        imageView = (ImageView) findViewById(R.id.image);
        seekBar = (AppCompatSeekBar) findViewById(R.id.seek_bar);
        adView = (AdView) findViewById(R.id.ads);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (MyViewPager) findViewById(R.id.pager);

        // The listener is registered before the adapter is attached. No onPageSelected call is
        // made for the starting page, so the adjustment filters and adjusters stay unbuilt until
        // page 1 is actually selected.
        viewPager.addOnPageChangeListener(this);


        //Create ads
        AdRequest adRequest = new AdRequest.Builder().build();
        // Banner ad request built with default options.
        adView.loadAd(adRequest);

        //Create adater
        pagerAdapter = new EffectsPagerAdapter(getSupportFragmentManager(), this);
        // The adapter receives this activity, presumably so its pages can reach public methods
        // such as applyEffect, selectAdjustment and loadImage.
        viewPager.setAdapter(pagerAdapter);
        // Tabs are generated from the adapter's page titles, so the adapter must be set first.
        tabLayout.setupWithViewPager(viewPager);
        // From here on, every slider change, including programmatic setProgress calls from
        // selectAdjustment, reaches onProgressChanged.
        seekBar.setOnSeekBarChangeListener(this);

        //Set layout params for gpuImageView
        RelativeLayout.LayoutParams params
                = new RelativeLayout.LayoutParams(screenSize.x, screenSize.x);
        // Square preview as wide as the screen. For example, a 1080 px wide display gives a 1080 x
        // 1080 GPU view, whatever the photo's aspect ratio.
        gpuImageView.setLayoutParams(params);

        // Overlay side is 4/5 of the screen width using integer maths. With 1080 px that is 4 *
        // 1080 / 5 = 864, so the overlay sits inside the preview with 108 px of margin on each
        // side when centred.
        FrameLayout.LayoutParams params1
                = new FrameLayout.LayoutParams(4 * screenSize.x / 5,
                4 * screenSize.x / 5);
        // Centring is what the overlay offset in composeImage mirrors: there the overlay is also
        // drawn in the middle of the background.
        params1.gravity = Gravity.CENTER;
        imageView.setLayoutParams(params1);

        //ActionBar
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The default title is hidden and a custom TextView takes its place, so the app name can
        // use a font loaded from the assets folder.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        TextView titleBar = new TextView(this);
        titleBar.setText(getString(R.string.app_name));
        titleBar.setTextColor(ContextCompat.getColor(this, R.color.font_brown));
        titleBar.setTextSize(24);
        // The font is loaded from assets on every onCreate. A missing asset would fail here during
        // startup.
        titleBar.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/ShadedLarch.ttf"));
        getSupportActionBar().setCustomView(titleBar);

        // The image reference must be supplied by the launching intent under the key "uri". The
        // same value is used for the GPU preview, the Glide overlay and the delete in saveImage.
        imageUri = getIntent().getParcelableExtra("uri");
        gpuImageView.setImage(imageUri);

    }


    /*
     effect: 0 - 40
      */
    public void applyEffect(int effectVal) {
        // The index and its name are recorded before the switch, so analytics reports this preset
        // even though the filter is only installed inside the matching case.
        effectIndex = effectVal;
        effectName = Constants.filterNames[effectIndex];
        // Each case fills this fresh list and wraps it in a GPUImageFilterGroup. The group runs
        // its filters in list order, each feeding the next, so reordering the add calls changes
        // the look.
        List<GPUImageFilter> filters = new LinkedList<>();
        // Centre (0.5, 0.5) in normalised image coordinates, shared by every vignette below. The
        // arguments after it are black as the edge colour, then the vignette start and end
        // distances, and a larger end value moves the darkening further out.
        PointF vCenter = new PointF();
        vCenter.x = 0.5F;
        vCenter.y = 0.5F;

        switch (effectVal) {
            // Even a single filter is wrapped in a group, so every case installs the same kind of
            // object through applyFilter.
            case 0:
                GPUImageBrightnessFilter brightnessFilter1 =
                        new GPUImageBrightnessFilter(1.0F);
                filters.add(brightnessFilter1);
                GPUImageFilterGroup group0 = new GPUImageFilterGroup(filters);
                applyFilter(group0);
                break;
            // Six-stage chain: sharpen, vignette, saturation, contrast, blur, brightness. The blur
            // and brightness run last here, after the vignette has already darkened the edges.
            case 1:
                GPUImageSharpenFilter sharpFilter2 =
                        new GPUImageSharpenFilter(0.25F);
                GPUImageVignetteFilter vFilter2 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.85F);
                GPUImageSaturationFilter saturationFilter2 =
                        new GPUImageSaturationFilter(0.4F);
                GPUImageContrastFilter contrastFilter2 =
                        new GPUImageContrastFilter(1.5F);
                GPUImageGaussianBlurFilter gaussianBlurFilter2 = new GPUImageGaussianBlurFilter(30);
                GPUImageBrightnessFilter brightnessFilter2 =
                        new GPUImageBrightnessFilter(0.67F);

                filters.add(sharpFilter2);
                filters.add(vFilter2);
                filters.add(saturationFilter2);
                filters.add(contrastFilter2);
                filters.add(gaussianBlurFilter2);
                filters.add(brightnessFilter2);
                GPUImageFilterGroup group1 = new GPUImageFilterGroup(filters);
                applyFilter(group1);
                break;
            // Same stage types as case 1, but the vignette comes first and brightness second, so
            // the blur is the final stage.
            case 2:
                GPUImageVignetteFilter vFilter3 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.85F);
                GPUImageBrightnessFilter brightnessFilter3 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageSharpenFilter sharpnessFilter3 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageSaturationFilter satuFilter =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageContrastFilter contrastFilter3 =
                        new GPUImageContrastFilter(1.5F);
                GPUImageGaussianBlurFilter gaussianBlurFilter3 = new GPUImageGaussianBlurFilter(20);

                filters.add(vFilter3);
                filters.add(brightnessFilter3);
                filters.add(sharpnessFilter3);
                filters.add(satuFilter);
                filters.add(contrastFilter3);
                filters.add(gaussianBlurFilter3);
                GPUImageFilterGroup group2 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group2);
                break;
            case 3:
                // Contrast is the first stage here, before brightness, sharpen and saturation. No
                // vignette and no blur are used in this preset.
                GPUImageContrastFilter contrastFilter4 =
                        new GPUImageContrastFilter(-0.98F);
                GPUImageBrightnessFilter brightnessFilter4 =
                        new GPUImageBrightnessFilter(0.85F);
                GPUImageSharpenFilter sharpnessFilter4 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageSaturationFilter satuFilter4 =
                        new GPUImageSaturationFilter(1.0F);

                filters.add(contrastFilter4);
                filters.add(brightnessFilter4);
                filters.add(sharpnessFilter4);
                filters.add(satuFilter4);
                GPUImageFilterGroup group3 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group3);
                break;
            // Vignette, brightness, sharpen, saturation, contrast, blur, with the smallest blur
            // argument of the six-stage presets (10 against 20 or 30).
            case 4:
                GPUImageVignetteFilter vFilter5 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.85F);
                GPUImageSaturationFilter saturationFilter5 =
                        new GPUImageSaturationFilter(0.35F);
                GPUImageBrightnessFilter brightnessFilter5 =
                        new GPUImageBrightnessFilter(0.9F);
                GPUImageSharpenFilter sharpnessFilter5 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter5 =
                        new GPUImageContrastFilter(1.5F);
                GPUImageGaussianBlurFilter gaussianBlurFilter5 = new GPUImageGaussianBlurFilter(10);

                filters.add(vFilter5);
                filters.add(brightnessFilter5);
                filters.add(sharpnessFilter5);
                filters.add(saturationFilter5);
                filters.add(contrastFilter5);
                filters.add(gaussianBlurFilter5);
                GPUImageFilterGroup group4 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group4);
                break;
            // Three colour stages only (saturation, contrast, brightness), with no vignette,
            // sharpen or blur.
            case 5:
                GPUImageSaturationFilter saturationFilter6 =
                        new GPUImageSaturationFilter(0.15F);
                GPUImageContrastFilter contrastFilter6 =
                        new GPUImageContrastFilter(0.5F);
                GPUImageBrightnessFilter
                        brightnessFilter6 =
                        new GPUImageBrightnessFilter(0.9F);
                filters.add(saturationFilter6);
                filters.add(contrastFilter6);
                filters.add(brightnessFilter6);
                GPUImageFilterGroup group5 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group5);
                break;
            // The vignette end drops to 0.75 from here, starting the darkening closer to the
            // centre than the 0.85 used in cases 1, 2 and 4.
            case 6:
                GPUImageVignetteFilter vFilter7 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.75F);
                GPUImageSharpenFilter sharpnessFilter7 =
                        new GPUImageSharpenFilter(0.25F);
                GPUImageBrightnessFilter brightnessFilter7 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageGaussianBlurFilter gaussianBlurFilter7 = new GPUImageGaussianBlurFilter(25);
                filters.add(vFilter7);
                filters.add(sharpnessFilter7);
                filters.add(brightnessFilter7);
                filters.add(gaussianBlurFilter7);
                GPUImageFilterGroup group6 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group6);
                break;
            // The sharpen filter is created before the vignette but added after it. Only the add
            // order decides the pipeline, so the chain is vignette, sharpen, brightness.
            case 7:
                GPUImageSharpenFilter sharpnessFilter8 =
                        new GPUImageSharpenFilter(0.25F);
                GPUImageVignetteFilter vFilter8 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.75F);
                GPUImageBrightnessFilter brightnessFilter8 =
                        new GPUImageBrightnessFilter(0.8F);

                filters.add(vFilter8);
                filters.add(sharpnessFilter8);
                filters.add(brightnessFilter8);
                GPUImageFilterGroup group7 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group7);
                break;
            // Blur sits in the middle of this chain, so the later brightness and sharpen stages
            // act on the blurred result.
            case 8:
                GPUImageVignetteFilter vFilter9 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.75F);
                GPUImageContrastFilter contrastFilter9 =
                        new GPUImageContrastFilter(1.4F);
                GPUImageGaussianBlurFilter gaussianBlurFilter9 = new GPUImageGaussianBlurFilter(15);
                GPUImageBrightnessFilter brightnessFilter9 =
                        new GPUImageBrightnessFilter(0.8F);
                GPUImageSharpenFilter sharpnessFilter9 =
                        new GPUImageSharpenFilter(0.1F);

                filters.add(vFilter9);
                filters.add(contrastFilter9);
                filters.add(gaussianBlurFilter9);
                filters.add(brightnessFilter9);
                filters.add(sharpnessFilter9);
                GPUImageFilterGroup group8 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group8);
                break;
            // Same stages as case 8, but brightness follows contrast directly and blur runs last.
            case 9:
                GPUImageVignetteFilter vFilter10 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.75F);
                GPUImageContrastFilter contrastFilter10 =
                        new GPUImageContrastFilter(1.5F);
                GPUImageBrightnessFilter brightnessFilter10 =
                        new GPUImageBrightnessFilter(0.9F);
                GPUImageSharpenFilter sharpnessFilter10 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageGaussianBlurFilter gaussianBlurFilter10 = new GPUImageGaussianBlurFilter(15);


                filters.add(vFilter10);
                filters.add(contrastFilter10);
                filters.add(brightnessFilter10);
                filters.add(sharpnessFilter10);
                filters.add(gaussianBlurFilter10);
                GPUImageFilterGroup group9 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group9);
                break;
            // The vignette end rises to 0.95 for cases 10 to 19, pushing the dark edge nearly to
            // the border.
            case 10:
                GPUImageVignetteFilter vFilter11 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageContrastFilter contrastFilter11 =
                        new GPUImageContrastFilter(1.4F);
                GPUImageBrightnessFilter brightnessFilter11 =
                        new GPUImageBrightnessFilter(1.1F);

                filters.add(vFilter11);
                filters.add(contrastFilter11);
                filters.add(brightnessFilter11);
                GPUImageFilterGroup group10 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group10);
                break;
            case 11:
                GPUImageVignetteFilter vFilter12 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageBrightnessFilter brightnessFilter12 =
                        new GPUImageBrightnessFilter(1.4F);
                GPUImageSharpenFilter sharpnessFilter12 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageSaturationFilter satuFilter12 =
                        new GPUImageSaturationFilter(0.05F);

                filters.add(vFilter12);
                filters.add(brightnessFilter12);
                filters.add(sharpnessFilter12);
                filters.add(satuFilter12);

                GPUImageFilterGroup group11 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group11);
                break;
            case 12:
                GPUImageVignetteFilter vFilter13 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageSaturationFilter saturationFilter13 =
                        new GPUImageSaturationFilter(0.4F);
                GPUImageContrastFilter contrastFilter13 =
                        new GPUImageContrastFilter(1.9F);
                GPUImageSharpenFilter sharpnessFilter13 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageBrightnessFilter brightnessFilter13 =
                        new GPUImageBrightnessFilter(1.0F);
                filters.add(vFilter13);
                filters.add(saturationFilter13);
                filters.add(contrastFilter13);
                filters.add(sharpnessFilter13);
                filters.add(brightnessFilter13);
                GPUImageFilterGroup group12 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group12);
                break;
            case 13:
                // The tone curve is built with its no-argument constructor and no curve points are
                // set on it here.
                GPUImageToneCurveFilter toneCurveFilter13 = new GPUImageToneCurveFilter();
                GPUImageSharpenFilter sharpnessFilter14 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageBrightnessFilter brightnessFilter14 =
                        new GPUImageBrightnessFilter(1.05F);
                filters.add(toneCurveFilter13);
                filters.add(sharpnessFilter14);
                filters.add(brightnessFilter14);
                GPUImageFilterGroup group13 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group13);
                break;
            // Five stages with blur last, after sharpening, so the sharpen result is softened
            // again.
            case 14:

                GPUImageVignetteFilter vFilter15 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageBrightnessFilter brightnessFilter15 =
                        new GPUImageBrightnessFilter(1.2F);
                GPUImageContrastFilter contrastFilter15 =
                        new GPUImageContrastFilter(1.2F);
                GPUImageSharpenFilter sharpnessFilter15 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageGaussianBlurFilter gaussianBlurFilter15 = new GPUImageGaussianBlurFilter(10);
                filters.add(vFilter15);
                filters.add(brightnessFilter15);
                filters.add(contrastFilter15);
                filters.add(sharpnessFilter15);
                filters.add(gaussianBlurFilter15);
                GPUImageFilterGroup group14 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group14);
                break;
            case 15:
                GPUImageVignetteFilter vFilter16 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageBrightnessFilter brightnessFilter16 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageSaturationFilter saturationFilter16 =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageContrastFilter contrastFilter16 =
                        new GPUImageContrastFilter(1.3F);
                GPUImageGaussianBlurFilter gaussianBlurFilter16 = new GPUImageGaussianBlurFilter(10);
                GPUImageSharpenFilter sharpnessFilter16 =
                        new GPUImageSharpenFilter(0.05F);
                filters.add(vFilter16);
                filters.add(brightnessFilter16);
                filters.add(saturationFilter16);
                filters.add(contrastFilter16);
                filters.add(gaussianBlurFilter16);
                filters.add(sharpnessFilter16);
                GPUImageFilterGroup group15 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group15);
                break;
            // Six stages like case 15, but saturation and contrast come before brightness and blur
            // is the final step.
            case 16:
                GPUImageVignetteFilter vFilter17 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageSaturationFilter saturationFilter17 =
                        new GPUImageSaturationFilter(0.4F);
                GPUImageContrastFilter contrastFilter17 =
                        new GPUImageContrastFilter(1.6F);
                GPUImageBrightnessFilter brightnessFilter17 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter17 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageGaussianBlurFilter gaussianBlurFilter17 = new GPUImageGaussianBlurFilter(10);
                filters.add(vFilter17);
                filters.add(saturationFilter17);
                filters.add(contrastFilter17);
                filters.add(brightnessFilter17);
                filters.add(sharpnessFilter17);
                filters.add(gaussianBlurFilter17);
                GPUImageFilterGroup group16 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group16);
                break;
            case 17:
                GPUImageVignetteFilter vFilter18 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageSaturationFilter saturationFilter18 =
                        new GPUImageSaturationFilter(0.5F);
                GPUImageBrightnessFilter brightnessFilter18 =
                        new GPUImageBrightnessFilter(1.4F);
                filters.add(vFilter18);
                filters.add(saturationFilter18);
                filters.add(brightnessFilter18);
                GPUImageFilterGroup group17 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group17);
                break;
            case 18:
                GPUImageVignetteFilter vFilter19 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageGaussianBlurFilter gaussianBlurFilter19 = new GPUImageGaussianBlurFilter(10);
                GPUImageBrightnessFilter brightnessFilter19 =
                        new GPUImageBrightnessFilter(0.9F);
                GPUImageSharpenFilter sharpnessFilter19 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter19 =
                        new GPUImageContrastFilter(1.5F);
                filters.add(vFilter19);
                filters.add(gaussianBlurFilter19);
                filters.add(brightnessFilter19);
                filters.add(sharpnessFilter19);
                filters.add(contrastFilter19);
                GPUImageFilterGroup group18 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group18);
                break;
            case 19:
                GPUImageVignetteFilter vFilter20 =
                        new GPUImageVignetteFilter(vCenter,
                                new float[]{0F, 0F, 0F}, 0.3F, 0.95F);
                GPUImageGaussianBlurFilter gaussianBlurFilter20 = new GPUImageGaussianBlurFilter(20);
                GPUImageContrastFilter contrastFilter20 =
                        new GPUImageContrastFilter(1.2F);
                GPUImageBrightnessFilter brightnessFilter20 =
                        new GPUImageBrightnessFilter(0.8F);
                filters.add(vFilter20);
                filters.add(gaussianBlurFilter20);
                filters.add(contrastFilter20);
                filters.add(brightnessFilter20);
                GPUImageFilterGroup group19 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group19);
                break;
            // Cases 20 to 40 share a simpler pattern: optional saturation, then brightness,
            // sharpen and contrast, with no vignette or blur. Only the argument values differ
            // between most of them.
            case 20:
                GPUImageBrightnessFilter brightnessFilter21 =
                        new GPUImageBrightnessFilter(1.2F);
                GPUImageSharpenFilter sharpnessFilter21 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageContrastFilter contrastFilter21 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(brightnessFilter21);
                filters.add(sharpnessFilter21);
                filters.add(contrastFilter21);
                GPUImageFilterGroup group20 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group20);
                break;
            case 21:
                GPUImageSaturationFilter saturationFilter22 =
                        new GPUImageSaturationFilter(0.5F);
                GPUImageBrightnessFilter brightnessFilter22 =
                        new GPUImageBrightnessFilter(1.2F);
                GPUImageSharpenFilter sharpnessFilter22 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageContrastFilter contrastFilter22 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter22);
                filters.add(brightnessFilter22);
                filters.add(sharpnessFilter22);
                filters.add(contrastFilter22);
                GPUImageFilterGroup group21 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group21);
                break;
            case 22:
                GPUImageSaturationFilter saturationFilter23 =
                        new GPUImageSaturationFilter(1.0F);
                GPUImageBrightnessFilter brightnessFilter23 =
                        new GPUImageBrightnessFilter(1.5F);
                GPUImageSharpenFilter sharpnessFilter23 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageContrastFilter contrastFilter23 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter23);
                filters.add(brightnessFilter23);
                filters.add(sharpnessFilter23);
                filters.add(contrastFilter23);
                GPUImageFilterGroup group22 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group22);
                break;
            case 23:
                GPUImageSaturationFilter saturationFilter24 =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageBrightnessFilter brightnessFilter24 =
                        new GPUImageBrightnessFilter(1.2F);
                GPUImageSharpenFilter sharpnessFilter24 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageContrastFilter contrastFilter24 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter24);
                filters.add(brightnessFilter24);
                filters.add(sharpnessFilter24);
                filters.add(contrastFilter24);
                GPUImageFilterGroup group23 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group23);
                break;
            case 24:
                GPUImageSaturationFilter saturationFilter25 =
                        new GPUImageSaturationFilter(0.75F);
                GPUImageBrightnessFilter brightnessFilter25 =
                        new GPUImageBrightnessFilter(1.2F);
                GPUImageSharpenFilter sharpnessFilter25 =
                        new GPUImageSharpenFilter(0.2F);
                GPUImageContrastFilter contrastFilter25 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter25);
                filters.add(brightnessFilter25);
                filters.add(sharpnessFilter25);
                filters.add(contrastFilter25);
                GPUImageFilterGroup group24 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group24);
                break;
            case 25:
                GPUImageBrightnessFilter brightnessFilter26 =
                        new GPUImageBrightnessFilter(1.0F);
                GPUImageSharpenFilter sharpnessFilter26 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter26 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(brightnessFilter26);
                filters.add(sharpnessFilter26);
                filters.add(contrastFilter26);
                GPUImageFilterGroup group25 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group25);
                break;
            case 26:
                GPUImageSaturationFilter saturationFilter27 =
                        new GPUImageSaturationFilter(0.5F);
                GPUImageBrightnessFilter brightnessFilter27 =
                        new GPUImageBrightnessFilter(1.0F);
                GPUImageSharpenFilter sharpnessFilter27 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter27 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter27);
                filters.add(brightnessFilter27);
                filters.add(sharpnessFilter27);
                filters.add(contrastFilter27);
                GPUImageFilterGroup group26 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group26);
                break;
            case 27:
                GPUImageSaturationFilter saturationFilter28 =
                        new GPUImageSaturationFilter(0.75F);
                GPUImageBrightnessFilter brightnessFilter28 =
                        new GPUImageBrightnessFilter(1.0F);
                GPUImageSharpenFilter sharpnessFilter28 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter28 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter28);
                filters.add(brightnessFilter28);
                filters.add(sharpnessFilter28);
                filters.add(contrastFilter28);
                GPUImageFilterGroup group27 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group27);
                break;
            // The shortest chain: just sharpen then contrast.
            case 28:
                GPUImageSharpenFilter sharpnessFilter29 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter29 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(sharpnessFilter29);
                filters.add(contrastFilter29);
                GPUImageFilterGroup group28 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group28);
                break;
            case 29:
                GPUImageSaturationFilter saturationFilter30 =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageSharpenFilter sharpnessFilter30 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter30 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter30);
                filters.add(sharpnessFilter30);
                filters.add(contrastFilter30);
                GPUImageFilterGroup group29 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group29);
                break;
            case 30:
                GPUImageSaturationFilter saturationFilter31 =
                        new GPUImageSaturationFilter(0.1F);
                GPUImageSharpenFilter sharpnessFilter31 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter31 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter31);
                filters.add(sharpnessFilter31);
                filters.add(contrastFilter31);
                GPUImageFilterGroup group30 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group30);
                break;
            case 31:
                GPUImageSaturationFilter saturationFilter32 =
                        new GPUImageSaturationFilter(0.5F);
                GPUImageBrightnessFilter brightnessFilter32 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter32 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter32 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter32);
                filters.add(brightnessFilter32);
                filters.add(sharpnessFilter32);
                filters.add(contrastFilter32);
                GPUImageFilterGroup group31 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group31);
                break;
            case 32:
                GPUImageSaturationFilter saturationFilter33 =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageBrightnessFilter brightnessFilter33 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageSharpenFilter sharpnessFilter33 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageContrastFilter contrastFilter33 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter33);
                filters.add(brightnessFilter33);
                filters.add(sharpnessFilter33);
                filters.add(contrastFilter33);
                GPUImageFilterGroup group32 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group32);
                break;
            case 33:
                GPUImageSaturationFilter saturationFilter34 =
                        new GPUImageSaturationFilter(0.6F);
                GPUImageBrightnessFilter brightnessFilter34 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageSharpenFilter sharpnessFilter34 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageContrastFilter contrastFilter34 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter34);
                filters.add(brightnessFilter34);
                filters.add(sharpnessFilter34);
                filters.add(contrastFilter34);
                GPUImageFilterGroup group33 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group33);
                break;
            case 34:
                GPUImageSaturationFilter saturationFilter35 =
                        new GPUImageSaturationFilter(0.2F);
                GPUImageBrightnessFilter brightnessFilter35 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageSharpenFilter sharpnessFilter35 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageContrastFilter contrastFilter35 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter35);
                filters.add(brightnessFilter35);
                filters.add(sharpnessFilter35);
                filters.add(contrastFilter35);
                GPUImageFilterGroup group34 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group34);
                break;
            case 35:
                GPUImageSaturationFilter saturationFilter36 =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageBrightnessFilter brightnessFilter36 =
                        new GPUImageBrightnessFilter(1.3F);
                GPUImageSharpenFilter sharpnessFilter36 =
                        new GPUImageSharpenFilter(0.3F);
                GPUImageContrastFilter contrastFilter36 =
                        new GPUImageContrastFilter(1.3F);
                filters.add(saturationFilter36);
                filters.add(brightnessFilter36);
                filters.add(sharpnessFilter36);
                filters.add(contrastFilter36);
                GPUImageFilterGroup group35 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group35);
                break;
            // The local names skip from the 30s to 38, but the group built here is still the one
            // for case 36. Names do not track case numbers.
            case 36:
                GPUImageBrightnessFilter brightnessFilter38 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter38 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter38 =
                        new GPUImageContrastFilter(1.4F);
                filters.add(brightnessFilter38);
                filters.add(sharpnessFilter38);
                filters.add(contrastFilter38);
                GPUImageFilterGroup group37 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group37);
                break;
            case 37:
                GPUImageSaturationFilter saturationFilter39 =
                        new GPUImageSaturationFilter(0.3F);
                GPUImageBrightnessFilter brightnessFilter39 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter39 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter39 =
                        new GPUImageContrastFilter(1.4F);
                filters.add(saturationFilter39);
                filters.add(brightnessFilter39);
                filters.add(sharpnessFilter39);
                filters.add(contrastFilter39);
                GPUImageFilterGroup group38 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group38);
                break;
            case 38:
                GPUImageBrightnessFilter brightnessFilter40 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter40 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter40 =
                        new GPUImageContrastFilter(1.2F);
                filters.add(brightnessFilter40);
                filters.add(sharpnessFilter40);
                filters.add(contrastFilter40);
                GPUImageFilterGroup group39 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group39);
                break;
            case 39:
                GPUImageSaturationFilter saturationFilter41 =
                        new GPUImageSaturationFilter(0.5F);
                GPUImageBrightnessFilter brightnessFilter41 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter41 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter41 =
                        new GPUImageContrastFilter(1.2F);
                filters.add(saturationFilter41);
                filters.add(brightnessFilter41);
                filters.add(sharpnessFilter41);
                filters.add(contrastFilter41);
                GPUImageFilterGroup group40 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group40);
                break;
            // Last case. Any effectVal outside 0 to 40 matches no case, leaving the previously
            // installed filter in place.
            case 40:
                GPUImageSaturationFilter saturationFilter42 = new GPUImageSaturationFilter(0.2F);
                GPUImageBrightnessFilter brightnessFilter42 =
                        new GPUImageBrightnessFilter(1.1F);
                GPUImageSharpenFilter sharpnessFilter42 =
                        new GPUImageSharpenFilter(0.1F);
                GPUImageContrastFilter contrastFilter42 =
                        new GPUImageContrastFilter(1.2F);
                filters.add(saturationFilter42);
                filters.add(brightnessFilter42);
                filters.add(sharpnessFilter42);
                filters.add(contrastFilter42);
                GPUImageFilterGroup group41 =
                        new GPUImageFilterGroup(filters);
                applyFilter(group41);
                break;
        }
        // Rendering is requested once after whichever case ran, so the preview redraws with the
        // new group. With no matching case it simply redraws the old one.
        gpuImageView.requestRender();
    }

    /**
     * Points the shared slider at another adjustment and moves the thumb to that adjustment's
     * stored value. SeekBar.setProgress notifies onProgressChanged when the value changes, which
     * writes the same value back and regroups the filters. An index outside 0 to 4 still becomes
     * selectedAdjustment but leaves the slider where it is.
     */
    public void selectAdjustment(int index) {
        selectedAdjustment = index;
        switch (selectedAdjustment) {
            //Vignette
            case 0:
                seekBar.setProgress(vignetteProgress);
                break;
            //Sharpen
            case 1:
                seekBar.setProgress(sharpnessProgress);
                break;
            //Brightness
            case 2:
                seekBar.setProgress(brightnessProgress);
                break;
            //Saturation
            case 3:
                seekBar.setProgress(saturationProgress);
                break;
            //Contrast
            case 4:
                seekBar.setProgress(contrastProgress);
                break;
        }

    }

    /**
     * Records the filter before installing it. onPageSelected relies on this, reading
     * currentFilter right after applyFilter to build the blur adjuster.
     */
    private void applyFilter(GPUImageFilter filter) {
        currentFilter = filter;
        gpuImageView.setFilter(currentFilter);
    }

    /**
     * Starts a save. The next steps happen asynchronously in onPictureSaved, which reads
     * shareAfterSave to decide between sharing and finishing.
     */
    private void saveImage() {
        // The path part of imageUri is treated as a file path. The source file is removed only
        // when a file actually exists there, and otherwise this block does nothing.
        if (imageUri != null) {
            // Delete the file
            File file = new File(imageUri.getPath());
            if (file.exists()) {
                file.delete();
                // The media index is rescanned after the delete so galleries stop listing the
                // removed image.
                scanMediaFile(file);
            }
        }

        // Timestamp file name. For example, a clock reading of 1500000000000 ms gives
        // "1500000000000.jpg", so saves made at different milliseconds never overwrite each other.
        String fileName = System.currentTimeMillis() + ".jpg";
        // GPUImageView renders the current filter at image resolution, stores it under the "Pics
        // Effect" picture folder and reports back through onPictureSaved with this activity as
        // listener.
        gpuImageView.saveToPictures("Pics Effect", fileName, this);
    }

    /**
     * Second save stage. It loads the GPU output, composes the final bitmap, writes a new file,
     * deletes the intermediate one and then shares or finishes. Both branches run the same
     * sequence, and only the page 2 branch adds the overlay and the log calls.
     */
    @Override
    public void onPictureSaved(Uri uri) {
        // Page 2 shows the overlay image view, so only there is its content captured and composed
        // onto the saved picture.
        if (viewPager.getCurrentItem() == 2) {
            try {
                // Reads the just-saved GPU output back as a full-resolution bitmap. An unreadable
                // URI throws IOException and lands in the catch below.
                Bitmap bmp = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), uri);

                // The overlay is captured from the view's drawing cache, so it has the on-screen
                // size (864 px square on a 1080 px screen), not the photo's resolution.
                imageView.buildDrawingCache();
                Bitmap bitmap = imageView.getDrawingCache();

                // composeImage checks the pager position again and draws this overlay centred,
                // then adds the watermark.
                bmp = composeImage(bmp, bitmap);
                // The composed image goes to a new file from BitmapUtils rather than replacing the
                // GPU output, which is deleted below.
                File outputFile = BitmapUtils.getOutputMediaFile();
                BitmapUtils.saveBitmap(bmp, outputFile);
                // Recorded before shareImage can run, since the share intent attaches outputUri.
                outputUri = Uri.fromFile(outputFile);
                // Registers the new file so it appears in the device gallery.
                scanMediaFile(outputFile);

                //Delete the gpuImageFile
                ImageUtils imageUtils = new ImageUtils(this);
                // The content URI from the GPU save is resolved to a file path so the intermediate
                // picture can be deleted from disk.
                String imagePath = imageUtils.getPathFromUri(uri);
                File gpuImageFile = new File(imagePath);
                EventLogger.logEvent(logTag, "uri:" + uri.getPath());
                // If the path does not resolve to an existing file, only a log line is written and
                // the intermediate stays.
                if (gpuImageFile.exists()) {
                    EventLogger.logEvent(logTag, "file exist delete:" + uri.toString());
                    gpuImageFile.delete();
                    scanMediaFile(gpuImageFile);
                } else {
                    EventLogger.logEvent(logTag, "file not exist");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was saved, so the editor stays open with a message instead of sharing or
                // finishing.
                shareAfterSave = 0;
                Toast.makeText(this, "Failed to save picture", Toast.LENGTH_LONG).show();
                return;
            }
            // On success the flag decides the exit: 1 resets it and shares (shareImage also
            // finishes), anything else closes the editor straight away.
            if (shareAfterSave == 1) {
                shareAfterSave = 0;
                shareImage();
            } else {
                finish();
            }
        } else {
            // Pages other than 2 compose without an overlay. The flow otherwise matches the page 2
            // branch, without its log calls.
            try {
                Bitmap bmp = MediaStore.Images.Media
                        .getBitmap(getContentResolver(), uri);
                // A null overlay is passed because composeImage only draws the overlay when the
                // pager is on page 2, which is not the case in this branch.
                bmp = composeImage(bmp, null);
                File outputFile = BitmapUtils.getOutputMediaFile();
                BitmapUtils.saveBitmap(bmp, outputFile);
                outputUri = Uri.fromFile(outputFile);
                scanMediaFile(outputFile);

                //Delete the gpuImageFile
                ImageUtils imageUtils = new ImageUtils(this);
                String imagePath = imageUtils.getPathFromUri(uri);
                File gpuImageFile = new File(imagePath);
                // The intermediate GPU file is removed and rescanned so the gallery keeps only the
                // composed copy.
                if (gpuImageFile.exists()) {
                    gpuImageFile.delete();
                    scanMediaFile(gpuImageFile);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Nothing was saved, so the editor stays open with a message instead of sharing or
                // finishing.
                shareAfterSave = 0;
                Toast.makeText(this, "Failed to save picture", Toast.LENGTH_LONG).show();
                return;
            }
            // Same exit rule as the page 2 branch: share when the flag is 1, otherwise finish.
            if (shareAfterSave == 1) {
                shareAfterSave = 0;
                shareImage();
            } else {
                finish();
            }
        }


    }

    //File scanner
    private void scanMediaFile(File photo) {
        // Asks the media scanner to re-index one path, which works for both newly written and
        // just-deleted files. A null MIME type lets the scanner infer it, and the completion
        // callback is left empty because nothing waits on the scan.
        MediaScannerConnection.scanFile(this, new String[]{photo.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    //Compose the original bitmap and overlay image
    public Bitmap composeImage(Bitmap bgBitmap, Bitmap overlay) {
        // New ARGB_8888 canvas bitmap at the background's exact size, so the output resolution
        // equals the GPU-rendered picture. The background itself is not modified.
        Bitmap bmOverlay = Bitmap.createBitmap(bgBitmap.getWidth(),
                bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmOverlay);
        // An identity matrix draws the background at (0, 0) unscaled, covering the whole canvas.
        canvas.drawBitmap(bgBitmap, new Matrix(), null);
        //if blur was applied
        if(viewPager.getCurrentItem() == 2){
            // Centres the overlay without scaling, using integer maths. With a 1080 x 1080
            // background and an 864 px overlay, the offset is 540 - 432 = 108 on both axes. The
            // overlay must be non-null whenever the pager is on page 2.
            canvas.drawBitmap(overlay, bgBitmap.getWidth() / 2 - overlay.getWidth() / 2,
                    bgBitmap.getHeight() / 2 - overlay.getHeight() / 2, null);

        }

        // Watermark is decoded from resources on every call.
        Bitmap watermark = BitmapFactory.decodeResource(getResources(), R.drawable.mark);
        // Watermark width is a fifth of the background width and its height a quarter of that. A
        // 1000 px wide picture gives 200 x 50, placed at x = 1000 - 200 - 25 = 775 and y = height
        // - 50 - 25, which keeps a 25 px margin from the bottom-right corner.
        int watermarkWidth = bgBitmap.getWidth() / 5;
        // The last argument turns off bilinear filtering for this resize.
        Bitmap scaledWatermark = Bitmap.createScaledBitmap(watermark, watermarkWidth, watermarkWidth / 4, false);
        canvas.drawBitmap(scaledWatermark, bgBitmap.getWidth() - scaledWatermark.getWidth() - 25,
                bgBitmap.getHeight() - scaledWatermark.getHeight() - 25, null);

        // The caller owns the returned bitmap. Neither input is recycled here.
        return bmOverlay;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated share and save items visible.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The bundle stays empty for any menu item other than share or save, yet the same
        // SELECT_CONTENT event is still logged below.
        Bundle bundle = new Bundle();
        switch (item.getItemId()) {
            case R.id.action_share:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(effectIndex));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, effectName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "share");
                // The flag must be set before saveImage, because onPictureSaved reads it after the
                // asynchronous GPU save completes.
                shareAfterSave = 1;
                saveImage();
                break;
            case R.id.action_save:
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(effectIndex));
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, effectName);
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "save");
                // Plain save leaves shareAfterSave as it is, normally 0, so onPictureSaved ends
                // with finish().
                saveImage();
                break;
        }
        // Logged straight after saveImage starts, before the save finishes, so the event records
        // the request rather than a successful save.
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        // Defers to the superclass, which handles built-in items and returns false for unhandled
        // ones.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the composed file at outputUri with a generic image type through a system chooser. The
     * activity finishes right after launching the chooser, so the user does not return to the
     * editor.
     */
    private void shareImage() {
        Intent wIntent = new Intent();
        wIntent.setAction(Intent.ACTION_SEND);
        wIntent.putExtra(Intent.EXTRA_STREAM, outputUri);
        wIntent.setType("image/*");
        startActivity(Intent.createChooser(wIntent, "Share to..."));
        finish();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (selectedAdjustment) {
            //Vignette
            case 0:
                vignetteProgress = progress;
                // The adjusters are created only in onPageSelected for page 1, so a slider value
                // for a given adjustment reaches its filter only after that page has been shown.
                vignetteAdjuster.setProgress(vignetteProgress);
                break;
            //Sharpen
            case 1:
                sharpnessProgress = progress;
                sharpnessAdjuster.setProgress(sharpnessProgress);
                break;
            //Brightness
            case 2:
                brightnessProgress = progress;
                brightnessAdjuster.setProgress(brightnessProgress);
                break;
            //Saturation
            case 3:
                saturationProgress = progress;
                saturationAdjuster.setProgress(saturationProgress);
                break;
            //Contrast
            case 4:
                contrastProgress = progress;
                contrastAdjuster.setProgress(contrastProgress);
                break;
        }
        // The group is rebuilt on every change, not just for the selected filter, so its list
        // always contains all five adjustment filters in the same order.
        applyCustomFilter();
        gpuImageView.requestRender();
    }

    /**
     * Required by the seek bar listener interface. Touch start needs no action since
     * onProgressChanged does all updates.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Left empty: the group is already applied on each progress change, so releasing the thumb
     * needs no extra work.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {


    }

    /**
     * Required by the page change listener. Scroll offsets are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swaps the working set when a page becomes current. Page 1 shows the slider and rebuilds the
     * adjustment filters, page 2 shows the overlay and installs a blur, and any other page hides
     * both. Pages 1 and 2 each replace the preview filter, so a preset from applyEffect is
     * overwritten on entering them.
     */
    @Override
    public void onPageSelected(int position) {
        if (position == 1) {
            seekBar.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // Every visit to page 1 creates new filter objects. The stored progress values, not
            // the old filters, carry the user's settings across visits.
            sharpnessFilter = new GPUImageSharpenFilter(0f);

            PointF vCenter = new PointF();
            vCenter.x = 0.5F;
            vCenter.y = 0.5F;

            // Same black centred vignette shape as the presets with end 0.75. The adjuster and the
            // stored progress then override its starting values.
            vignetteFilter = new GPUImageVignetteFilter(vCenter,
                    new float[]{0F, 0F, 0F}, 0.3F, 0.75F);

            saturationFilter = new GPUImageSaturationFilter(0.0f);
            contrastFilter = new GPUImageContrastFilter(1f);
            brightnessFilter = new GPUImageBrightnessFilter(1f);


            // Each adjuster wraps exactly one of the new filters. They must be built after the
            // filters, since the previous adjusters still point at the discarded instances.
            vignetteAdjuster = new FilterHelper.FilterAdjuster(vignetteFilter);
            sharpnessAdjuster = new FilterHelper.FilterAdjuster(sharpnessFilter);
            brightnessAdjuster = new FilterHelper.FilterAdjuster(brightnessFilter);
            saturationAdjuster = new FilterHelper.FilterAdjuster(saturationFilter);
            contrastAdjuster = new FilterHelper.FilterAdjuster(contrastFilter);

            // Reapplies the remembered slider values. On a first visit that means the field
            // defaults, such as 50 for vignette and 75 for contrast.
            vignetteAdjuster.setProgress(vignetteProgress);
            sharpnessAdjuster.setProgress(sharpnessProgress);
            brightnessAdjuster.setProgress(brightnessProgress);
            saturationAdjuster.setProgress(saturationProgress);
            contrastAdjuster.setProgress(contrastProgress);

            // Installs the group only after all five filters hold their restored values, so the
            // first frame on page 1 already reflects them.
            applyCustomFilter();
        } else if (position == 2) {
            // Page 2 hides the slider and shows the overlay image view, whose captured content
            // onPictureSaved later composes onto the saved picture.
            seekBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            // Goes through applyFilter, not setFilter, so currentFilter holds the blur filter for
            // the adjuster on the next line.
            applyFilter(FilterHelper.createFilter
                    (this, FilterHelper.FilterType.GAUSSIAN_BLUR));
            blurAdjuster = new FilterHelper.FilterAdjuster(currentFilter);
            // Progress 100 is applied once on entry, since the slider is hidden on this page and
            // cannot change it.
            blurAdjuster.setProgress(100);
            gpuImageView.requestRender();
            // Starts with mask index 0. Other masks are available by calling the public loadImage
            // with a different index.
            loadImage(0);
        } else {
            // All other positions hide both controls but leave whatever filter is installed on the
            // preview.
            seekBar.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //Group filters list
    private void applyCustomFilter() {
        // Builds a group in fixed order: sharpen, vignette, saturation, contrast, brightness. Each
        // stage processes the previous one's output, so saturation and contrast act on the already
        // vignetted image.
        EventLogger.logEvent("tester", "customFilter");
        // A new list each call, so the group passed to the view never shares its list with an
        // earlier group.
        filterList = new LinkedList<>();

        filterList.add(sharpnessFilter);
        filterList.add(vignetteFilter);
        filterList.add(saturationFilter);
        filterList.add(contrastFilter);
        filterList.add(brightnessFilter);

        // Set directly on the view rather than through applyFilter, so currentFilter is left
        // unchanged.
        gpuImageView.setFilter(new GPUImageFilterGroup(filterList));
        // Forces a redraw with the new group. onProgressChanged requests another render right
        // after, which is harmless.
        gpuImageView.requestRender();
    }

    /**
     * Loads the source image into the overlay view: Glide centre-crops it to the view's square
     * size and then applies the MaskTransformation built from the Constants.blurMasks entry at the
     * given index. The spinner stays visible until Glide reports success or failure.
     */
    public void loadImage(int index) {
        // Shown before the request starts, so it covers the whole decode and transform time.
        progressBar.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(imageUri)
                .bitmapTransform(new Transformation[]{new CenterCrop(this),
                        new MaskTransformation(this, Constants.blurMasks[index])})

                .listener(new RequestListener<Uri, GlideDrawable>() {
                    // On failure only the spinner is hidden. Returning false leaves Glide's own
                    // error handling for the target in place.
                    @Override
                    public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide put the drawable into the view itself, with
                        // the cross-fade set on the request.
                        progressBar.setVisibility(View.GONE);

                        return false;
                    }
                })
                .crossFade()
                .into(imageView);
    }


}
