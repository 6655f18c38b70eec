/*
 * Opens MainActivity on a 200 x 100 picture and drives it as a user would, through the tabs, list
 * items, slider and the Share and Save menu items. Results are read back by drawing views into
 * bitmaps. The class-wide Config fixes the screen that the 400 x 400 GPU view and the pixel
 * positions rely on, and installs DecodingMedia for every test. Glide loads the blur overlay off
 * the main thread, so awaitOverlay sleeps as well as idling the looper. Saved pictures are looked
 * up in the Pics Effect folder under the public Pictures folder.
 */
package com.fenvibex.picseffect;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenvibex.picseffect.activity.MainActivity;
import com.fenvibex.picseffect.fragment.AdjustFragment;
import com.fenvibex.picseffect.fragment.BlurFragment;
import com.fenvibex.picseffect.fragment.FilterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;

/**
 * The qualifiers fix the screen size that every pixel position below depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp", shadows = MainActivityTest.DecodingMedia.class)
public class MainActivityTest {
    /**
     * Robolectric's MediaStore answers getBitmap with a blank 100 x 100 bitmap; this decodes the
     * picture, as a device does.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class DecodingMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The stream is closed once decoded; a picture that fails to decode gives null.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    private File input;
    private MainActivity editor;

    @Before
    public void openEditor() throws Exception {
        // The save test checks that this file is deleted afterwards.
        input = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png");
        // Shown stretched over the 400 x 400 GPU view: red to x = 100, green to 300, red after.
        Pictures.write(input, 200, 100);
        // This is the same "uri" extra that HomeActivity hands the editor.
        Intent intent = new Intent().putExtra("uri", Uri.fromFile(input));
        editor = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Lets the work the activity posted on start-up run.
        idle();
    }

    @Test
    public void opensWithPictureTabsTitleAdAndMenu() {
        View gpuView = editor.findViewById(R.id.gpuimage);
        assertEquals(400, gpuView.getWidth());
        assertEquals(400, gpuView.getHeight());
        // Green at the centre and red at x = 50 follow from the stretch, where red ends at x =
        // 100.
        assertEquals(Color.GREEN, shown().getPixel(200, 200));
        assertEquals(Color.RED, shown().getPixel(50, 200));
        TabLayout tabs = editor.findViewById(R.id.tabs);
        assertEquals("Filter", tabs.getTabAt(0).getText().toString());
        assertEquals("Custom", tabs.getTabAt(1).getText().toString());
        assertEquals("Blur", tabs.getTabAt(2).getText().toString());
        // The title is the action bar's custom view.
        TextView title = (TextView) editor.getSupportActionBar().getCustomView();
        assertEquals("Pics Effect", title.getText().toString());
        assertEquals(editor.getResources().getColor(R.color.font_brown), title.getCurrentTextColor());
        assertNotEquals(Typeface.DEFAULT, title.getTypeface());
        assertEquals("Ad", ((TextView) editor.findViewById(R.id.ads)).getText().toString());
        // A bare menu for onCreateOptionsMenu to fill.
        Menu menu = new MenuBuilder(editor);
        assertTrue(editor.onCreateOptionsMenu(menu));
        assertEquals("Share", menu.findItem(R.id.action_share).getTitle().toString());
        assertEquals("Save", menu.findItem(R.id.action_save).getTitle().toString());
        // The slider and the overlay stay hidden on the Filter page.
        assertEquals(View.GONE, editor.findViewById(R.id.seek_bar).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.image).getVisibility());
    }

    @Test
    public void tappedEffectShowsThePictureThroughIt() {
        // Held before the tap, to check that its underline goes away.
        View normal = item(FilterFragment.class, 0);
        View faded = item(FilterFragment.class, 5);
        faded.performClick();
        idle();
        assertEquals(View.VISIBLE, item(FilterFragment.class, 5).findViewById(R.id.line).getVisibility());
        assertEquals(View.GONE, normal.findViewById(R.id.line).getVisibility());
        // Effect 5: saturation 0.15, contrast 0.5, brightness 0.9 grey and darken the green.
        int pixel = shown().getPixel(200, 200);
        // Green minus red under 30 means the green has turned nearly grey.
        assertTrue(Color.green(pixel) - Color.red(pixel) < 30);
        assertTrue(Color.green(pixel) < 160 && Color.red(pixel) > 100);
    }

    @Test
    public void customSliderChangesTheChosenAdjustmentAndKeepsIt() {
        TabLayout tabs = editor.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        idle();
        SeekBar slider = editor.findViewById(R.id.seek_bar);
        // The Custom page shows the slider.
        assertEquals(View.VISIBLE, slider.getVisibility());
        int before = Color.green(shown().getPixel(200, 200));

        // Each list item has its own view with the gpuimage id, which takes the tap. Position 2 is
        // brightness, and the slider shows its stored 50.
        item(AdjustFragment.class, 2).findViewById(R.id.gpuimage).performClick();
        assertEquals(50, slider.getProgress());
        // Progress 20, below the stored 50, must darken the green by more than 50.
        slider.setProgress(20);
        int darker = Color.green(shown().getPixel(200, 200));
        assertTrue(darker < before - 50);

        // Leaving the page and coming back must not reset the stored values.
        tabs.getTabAt(0).select();
        tabs.getTabAt(1).select();
        idle();
        item(AdjustFragment.class, 4).findViewById(R.id.gpuimage).performClick();
        // Contrast, at position 4, shows its own stored 75.
        assertEquals(75, slider.getProgress());
        item(AdjustFragment.class, 2).findViewById(R.id.gpuimage).performClick();
        assertEquals(20, slider.getProgress());
        // Returning to brightness restores both its 20 and the darker picture.
        assertEquals(darker, Color.green(shown().getPixel(200, 200)));
    }

    @Test
    public void blurTabBlursThePictureUnderTheMaskedSharpOne() throws Exception {
        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(2).select();
        awaitOverlay();
        assertEquals(View.GONE, editor.findViewById(R.id.seek_bar).getVisibility());
        // Just past the red edge at x = 100, the blur spreads red into the green.
        assertTrue(Color.red(shown().getPixel(110, 200)) > 30);
        // Mask 0 is a circle: the overlay is opaque inside it and transparent in the corners.
        Bitmap overlay = overlay();
        // The overlay is the sharp picture, green at its middle.
        assertEquals(Color.GREEN, overlay.getPixel(160, 160));
        assertEquals(0, Color.alpha(overlay.getPixel(3, 3)));
        assertEquals(255, Color.alpha(overlay.getPixel(64, 64)));

        // Mask 1 is a diamond, whose edge leaves that point out.
        item(BlurFragment.class, 1).findViewById(R.id.gpuimage).performClick();
        awaitOverlay();
        assertEquals(0, Color.alpha(overlay().getPixel(64, 64)));
        assertEquals(255, Color.alpha(overlay().getPixel(160, 160)));
    }

    @Test
    public void saveWritesTheShownPictureWithTheWatermarkAndFinishes() {
        // Effect 5 is applied first, so the saved picture carries an effect.
        item(FilterFragment.class, 5).performClick();
        Bitmap shown = shown();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        idle();
        // Saving removes the cropped input.
        assertFalse(input.exists());
        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        // The saved picture has the GPU view's size, 400 x 400.
        assertEquals(400, saved.getWidth());
        assertEquals(400, saved.getHeight());
        // The centre matches the shown picture within JPEG's error. The watermark box spans x 295
        // to 375 and y 355 to 375 (400 - 25 - 80 and 400 - 25 - 20), so the point 335, 365 lies
        // inside it.
        assertColor(shown.getPixel(200, 200), saved.getPixel(200, 200));
        // The watermark, 80 x 20, ends 25 pixels in from the bottom right corner.
        assertColor(Color.rgb(255, 128, 0), saved.getPixel(335, 365));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void shareOffersTheSavedPictureAndFinishes() {
        shadowOf(editor).clickMenuItem(R.id.action_share);
        idle();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Share saves first and offers that file's Uri.
        assertEquals(Uri.fromFile(savedFile()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void savedBlurPictureCarriesTheSharpOverlayInItsCentre() throws Exception {
        ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(2).select();
        awaitOverlay();
        Bitmap blurred = shown();
        shadowOf(editor).clickMenuItem(R.id.action_save);
        idle();
        Bitmap saved = BitmapFactory.decodeFile(savedFile().getPath());
        // At x = 110 the blurred view is reddish, but the saved picture is green there, from the
        // sharp overlay.
        assertColor(Color.GREEN, saved.getPixel(110, 200));
        // Near the corner, outside the mask, the saved picture keeps the blurred one.
        assertColor(blurred.getPixel(20, 20), saved.getPixel(20, 20));
    }

    @Test
    public void unreadableSavedPictureSharesNothingAndKeepsTheEditor() throws Exception {
        // The blur page first, as saving deletes the picture that its overlay loads.
        for (int page : new int[]{2, 0}) {
            ((TabLayout) editor.findViewById(R.id.tabs)).getTabAt(page).select();
            // Only the blur page needs its overlay loaded.
            if (page == 2) awaitOverlay();
            shadowOf(editor).clickMenuItem(R.id.action_share);
            // The file exists as soon as the click returns; deleting it before the looper runs
            // leaves the rest of the share with no picture.
            assertTrue(savedFile().delete());
            idle();
            assertEquals("Failed to save picture", ShadowToast.getTextOfLatestToast());
            assertEquals(null, shadowOf(editor).getNextStartedActivity());
            // A failure leaves the editor open.
            assertFalse(editor.isFinishing());
        }
    }

    private RecyclerView list(Class<? extends Fragment> page) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            // Each page's view is its RecyclerView.
            if (page.isInstance(fragment)) return (RecyclerView) fragment.getView();
        }
        throw new AssertionError("no page " + page);
    }

    private View item(Class<? extends Fragment> page, int position) {
        idle();
        // findViewHolderForAdapterPosition gives null for a position not laid out, so only items
        // on screen can be used. The idle above lets the list lay out first.
        return list(page).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The GPU view's picture as it is drawn. */
    private Bitmap shown() {
        View gpuView = editor.findViewById(R.id.gpuimage);
        Bitmap shown = Bitmap.createBitmap(gpuView.getWidth(), gpuView.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the view gives what it shows, at its own size.
        gpuView.draw(new Canvas(shown));
        return shown;
    }

    /** Waits for Glide to load the masked picture into the overlay and for its cross-fade. */
    private void awaitOverlay() throws InterruptedException {
        ImageView overlay = editor.findViewById(R.id.image);
        // Cleared so that the wait below sees the new load, not the last one.
        overlay.setImageDrawable(null);
        // Up to 3000 rounds of 10 ms: Glide works on other threads, so real time has to pass, and
        // the looper is idled for its callbacks.
        for (int i = 0; i < 3000 && overlay.getDrawable() == null; i++) {
            idle();
            Thread.sleep(10);
        }
        // A further second of looper time lets the cross-fade finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private Bitmap overlay() {
        View overlay = editor.findViewById(R.id.image);
        Bitmap shown = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(shown));
        return shown;
    }

    /** The one picture in the app's Pictures folder. */
    private static File savedFile() {
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Pics Effect").listFiles();
        assertEquals(1, saved.length);
        return saved[0];
    }

    /** Each channel within what JPEG changes. */
    private static void assertColor(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red. Alpha is not checked, and each channel may
        // differ by 16.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 16);
        }
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
