/*
 * Drives HomeActivity under Robolectric through a whole pick: a button click, the permission
 * requests, the picture returned by the gallery or camera, and the crop activity, which is run in
 * place and has its result handed back. Request codes tell the steps apart: the tests expect 1 for
 * the gallery pick, 2 for the camera and 3 for each permission request. A successful path ends
 * with MainActivity started on a square crop whose side is the picture's shorter side, such as 200
 * for a 300 x 200 picture.
 */
package com.fenvibex.picseffect;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.TextView;

import com.fenvibex.picseffect.activity.HomeActivity;
import com.fenvibex.picseffect.activity.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * These are extras of the system's permission-request result: the requested names and their
     * grant results. answerPermissionRequests fills them in to mimic that result.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    /**
     * setup() brings home up to resumed; the controller is kept so a test can recreate it.
     */
    private final ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    /**
     * Not final, since the recreation test swaps in the new instance.
     */
    private HomeActivity home = controller.get();

    @Test
    public void startShowsTitleInTheFontButtonsAndAd() {
        TextView title = home.findViewById(R.id.title);
        assertEquals("Pics Effect", title.getText().toString());
        // A copy of the title's paint measures the text first with the asset font, then with the
        // default one. The second check makes sure the two fonts differ in width, so a match in
        // the first means the asset font is in use.
        Paint font = new Paint(title.getPaint());
        font.setTypeface(Typeface.createFromAsset(home.getAssets(), "fonts/ShadedLarch.ttf"));
        assertEquals(font.measureText("Pics Effect"), title.getPaint().measureText("Pics Effect"), 0.01f);
        font.setTypeface(Typeface.DEFAULT);
        assertNotEquals(font.measureText("Pics Effect"), title.getPaint().measureText("Pics Effect"), 0.01f);

        assertEquals("Camera", ((Button) home.findViewById(R.id.camera)).getText().toString());
        assertEquals("Gallery", ((Button) home.findViewById(R.id.gallery)).getText().toString());
        assertEquals("Ad", ((TextView) home.findViewById(R.id.ads)).getText().toString());
    }

    @Test
    public void galleryPictureIsCroppedSquareIntoTheEditor() throws Exception {
        home.findViewById(R.id.gallery).performClick();
        // Permission requests are consumed here, so the next activity started for a result is the
        // pick itself.
        answerPermissionRequests(PERMISSION_GRANTED);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File picture = new File(home.getFilesDir(), "picked.png");
        // Landscape, 300 x 200, so the expected square side is 200.
        Pictures.write(picture, 300, 200);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEditorOpensWithGreenSquare(runCrop(), 200);
    }

    @Test
    public void cameraPictureIsCroppedSquareIntoTheEditor() throws Exception {
        // Gives ACTION_IMAGE_CAPTURE an activity to resolve to in the shadow package manager.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp());
        home.findViewById(R.id.camera).performClick();
        answerPermissionRequests(PERMISSION_GRANTED);
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is told to write into the public Pictures folder, where the test then writes
        // the picture as the camera would.
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(output.getPath()).getParentFile());

        Pictures.write(new File(output.getPath()), 160, 240);
        // The capture result carries no data, so home has to find the picture through the output
        // Uri it chose.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEditorOpensWithGreenSquare(runCrop(), 160);
    }

    @Test
    public void cameraPictureIsCroppedWhenHomeWasRecreatedMeanwhile() throws Exception {
        // With every permission granted no requests come up, so the capture is the next started
        // activity.
        grantAll();
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cameraApp());
        home.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Pictures.write(new File(output.getPath()), 160, 240);
        // recreate() replaces home with a new instance, which gets the result and must still reach
        // the crop.
        home = controller.recreate().get();
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        assertEditorOpensWithGreenSquare(runCrop(), 160);
    }

    @Test
    public void deniedPermissionDropsTheClick() {
        home.findViewById(R.id.gallery).performClick();
        answerPermissionRequests(PERMISSION_DENIED);
        // When permission is denied, the click starts nothing.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void cancelledPickCropsNothing() {
        grantAll();
        home.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts no crop.
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }

    @Test
    public void unreadablePictureWithoutAdEndsInCropErrorAndStays() {
        grantAll();
        // A cancelled pick closes the loaded interstitial, so the next pick crops at once.
        home.findViewById(R.id.gallery).performClick();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        home.findViewById(R.id.gallery).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        // Never written, so the crop cannot read it.
        File missing = new File(home.getFilesDir(), "missing.png");
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(missing)));
        // The crop activity ends with 204 instead of RESULT_OK.
        assertEquals(204, runCrop());
        // The last started activity is still the crop, so home did not open the editor.
        assertEquals(CropImageActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Answers each permission request that home makes, one permission at a time, through the
     * system's result for it, until the click goes through or is dropped.
     */
    private void answerPermissionRequests(int answer) {
        ShadowActivity.IntentForResult request;
        // Peeking first leaves a start with another code, such as the pick, queued for the test.
        while ((request = shadowOf(home).peekNextStartedActivityForResult()) != null && request.requestCode == 3) {
            shadowOf(home).getNextStartedActivityForResult();
            String[] names = request.intent.getStringArrayExtra(PERMISSION_NAMES);
            // Each request must ask for a single permission.
            assertEquals(1, names.length);
            // Granting in the shadow application before the answer makes later permission checks
            // see it.
            if (answer == PERMISSION_GRANTED) shadowOf(home.getApplication()).grantPermissions(names);
            shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
                    new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, new int[]{answer}));
        }
    }

    private void grantAll() {
        shadowOf(home.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    /**
     * Package and activity names are enough for the shadow package manager to resolve the capture
     * intent.
     */
    private static ResolveInfo cameraApp() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        return camera;
    }

    /**
     * Runs the crop activity that home started, as the system would, hands its result back and
     * returns the result code.
     */
    private int runCrop() {
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(203, request.requestCode);
        // setup() runs the crop activity with home's intent until it sets its result.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        shadowOf(home).receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        return shadowOf(crop).getResultCode();
    }

    private void assertEditorOpensWithGreenSquare(int cropResult, int side) {
        assertEquals(Activity.RESULT_OK, cropResult);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor finds the crop through its "uri" extra.
        Bitmap cropped = Pictures.read(editor.getParcelableExtra("uri"));
        assertEquals(side, cropped.getWidth());
        assertEquals(side, cropped.getHeight());
        // Samples near both ends of the diagonal and at its middle; each must be strongly green
        // with little red.
        for (int xy : new int[]{2, side / 2, side - 3}) {
            int pixel = cropped.getPixel(xy, xy);
            assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
        }
    }
}
