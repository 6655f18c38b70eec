/*
 * Home screen that lets the user pick a picture from the gallery or take one with the camera, crop
 * it to a square, and pass the cropped image's Uri to MainActivity. Each button click first checks
 * the storage and camera permissions. If one is missing, it records which button was pressed and
 * asks for one permission, and the permission callback repeats the click. Picker and camera
 * results are kept in fields; when an interstitial ad is ready it is shown first and cropping
 * resumes from the ad's close callback, otherwise cropping starts at once. The crop result also
 * comes back through onActivityResult.
 */
package com.fenvibex.picseffect.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvibex.picseffect.R;
import com.fenvibex.picseffect.utils.EventLogger;
import com.fenvibex.picseffect.utils.ImageUtils;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import io.fabric.sdk.android.Fabric;

import java.util.HashSet;
import java.util.Set;

public class HomeActivity extends Activity {
    private final String tag = this.getClass().getSimpleName();
    /**
     * Target file for the camera, and the source for cropping after a camera result, since the
     * camera writes the image there instead of returning it in the intent.
     */
    private Uri outputUri;
    private NativeExpressAdView adView;
    private InterstitialAd interstitialAd;
    /**
     * Last picker or camera result, kept so the interstitial's onAdClosed can start the crop after
     * the ad is dismissed.
     */
    private int lastRequestCode;
    private int lastResultCode;
    private Intent lastData;
    private Set<String> permissions;
    /**
     * Which click to repeat once permissions are granted: 4 for camera, 5 for gallery, 0 before
     * any click.
     */
    private int pendingAction;
    private TextView titleView;
    private FirebaseAnalytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_home);
        // The camera may write to outputUri while this activity is destroyed and recreated.
        if (savedInstanceState != null) outputUri = savedInstanceState.getParcelable("outputUri");

        analytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        adView = (NativeExpressAdView) findViewById(R.id.ads);
        titleView = (TextView) findViewById(R.id.title);
        // Checked as a whole by isAnyPermissionMissing; because it is a HashSet, the order in
        // which requestMissingPermissions asks for them is not fixed.
        permissions = new HashSet<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.CAMERA);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/ShadedLarch.ttf");
        titleView.setTypeface(font);
        adView.loadAd(new AdRequest.Builder().build());
        loadInterstitial();
    }

    public void onClickCamera(View view) {
        Bundle params = new Bundle();
        params.putString("source", "camera");
        analytics.logEvent("source_file", params);

        // Only one permission is requested here; the grant callback calls this method again, which
        // requests the next missing one, so a user granting all three sees three prompts in turn.
        if (isAnyPermissionMissing(permissions)) {
            pendingAction = 4;
            requestMissingPermissions();
            return;
        }
        Intent takePicIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, nothing happens and no message is shown.
        if (takePicIntent.resolveActivity(getPackageManager()) != null) {
            outputUri = ImageUtils.getOutputImageUri();
            try {
                if (outputUri != null) {
                    takePicIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                    // 2: camera capture request
                    startActivityForResult(takePicIntent, 2);
                } else Toast.makeText(HomeActivity.this, "Failed to make output picture file", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                EventLogger.logEvent(tag, "Exception:" + e.getMessage());
            }
        }
    }

    public void onClickGallery(View view) {
        Bundle params = new Bundle();
        params.putString("source", "gallery");
        analytics.logEvent("source_file", params);

        if (isAnyPermissionMissing(permissions)) {
            pendingAction = 5;
            requestMissingPermissions();
            return;
        }

        Intent open = new Intent();
        open.setType("image/*");
        open.setAction(Intent.ACTION_GET_CONTENT);
        // 1: gallery pick request
        startActivityForResult(open, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad object is created only when the current one is not ready, so a ready ad is kept
        // across pauses.
        if (!interstitialAd.isLoaded()) loadInterstitial();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key that onCreate reads back.
        outState.putParcelable("outputUri", outputUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture still shows a ready interstitial, but onAdClosed then starts
        // no crop because the stored result is not RESULT_OK.
        switch (requestCode) {
            case 2:
            case 1:
                lastRequestCode = requestCode;
                lastResultCode = resultCode;
                lastData = data;
                // Cropping continues in the ad listener once the interstitial is closed
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    return;
                }

                // Gallery results carry the picked image's Uri in the intent, while camera results
                // rely on outputUri, which is why that field is saved across recreation.
                if (requestCode == 1 && resultCode == RESULT_OK) {
                    CropImage.activity(data.getData()).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setBackgroundColor(R.color.background).setBorderLineColor(R.color.font_brown).setFixAspectRatio(true).start(HomeActivity.this);
                } else if (requestCode == 2 && resultCode == RESULT_OK) {
                    CropImage.activity(outputUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setBackgroundColor(R.color.background).setBorderLineColor(R.color.font_brown).setFixAspectRatio(true).start(HomeActivity.this);
                }
                break;

            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // A cancelled crop matches neither branch, so the user simply stays on this
                // screen.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    startActivity(new Intent(this, MainActivity.class).putExtra("uri", resultUri));
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError().printStackTrace();
                    Toast.makeText(this, "Failed to crop picture", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Asks only for the first missing permission, with request code 3; the rest are requested as
     * the click is repeated from onRequestPermissionsResult.
     */
    public void requestMissingPermissions() {
        for (String permissionName : permissions) {
            if (!hasPermission(permissionName)) {
                ActivityCompat.requestPermissions(HomeActivity.this, new String[]{permissionName}, 3);
                break;
            }
        }
    }

    public boolean hasPermission(String permission) {
        // Below Android M permissions are granted at install time, so this always returns true
        // there.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(HomeActivity.this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Any denial ends the chain here and the pending click is not repeated; the request code
        // is not checked.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) return;
        }
        // Repeating the click re-checks every permission, so it either requests the next missing
        // one or goes on to the picker or camera.
        if (pendingAction == 5) onClickGallery(null);
        else if (pendingAction == 4) onClickCamera(null);
    }

    // Returns true when at least one of the permissions is not yet granted
    public boolean isAnyPermissionMissing(Set<String> permissions) {
        // Below Android M the loop is skipped and the result is always false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(HomeActivity.this, permission) != PackageManager.PERMISSION_GRANTED) return true;
            }
        return false;
    }

    private void loadInterstitial() {
        // Each call replaces the ad object and its listener; the listener reads the last-result
        // fields when the ad closes, not when it is created.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The crop options here differ from the direct path in onActivityResult: no
                // background colour is set, and the border uses colorPrimaryDark.
                switch (lastRequestCode) {
                    case 1:
                        if (lastResultCode == RESULT_OK) CropImage.activity(lastData.getData()).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setBorderLineColor(R.color.colorPrimaryDark).setFixAspectRatio(true).start(HomeActivity.this);
                        break;
                    case 2:
                        if (lastResultCode == RESULT_OK) CropImage.activity(outputUri).setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).setBorderLineColor(R.color.colorPrimaryDark).setFixAspectRatio(true).start(HomeActivity.this);
                        break;
                }
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
