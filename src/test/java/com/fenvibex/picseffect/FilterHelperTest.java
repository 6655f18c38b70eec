/*
 * Checks FilterAdjuster's mapping from slider progress by comparing pixels. Each filter is first
 * built with some other value, then adjusted and run over a fixed 32 x 32 picture. The result is
 * compared with a filter built directly at the value the mapping should give. For example,
 * saturation 15 gives 0 + 2 x 15 / 100 = 0.3, and sharpness 50 gives -4 + 8 x 50 / 100 = 0.
 */
package com.fenvibex.picseffect;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Color;
import android.graphics.PointF;

import com.fenvibex.picseffect.utils.FilterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterHelperTest {
    private static final int SIDE = 32;
    private static final int[] PICTURE = new int[SIDE * SIDE];

    static {
        for (int i = 0; i < PICTURE.length; i++) {
            int x = i % SIDE, y = i / SIDE;
            // Each channel varies with position, kept to a byte by modulo 256, so a filter that
            // changes colour changes some pixel.
            PICTURE[i] = Color.rgb((x * 37 + y * 11) % 256, (x * 5 + y * 53) % 256, (x * y * 7) % 256);
        }
    }

    @Test
    public void progressPutsTheStoredDefaultsWhereMainActivityMeansThem() {
        // Brightness 50 and sharpness 50 leave the picture as it is.
        assertArrayEquals(PICTURE, adjusted(new GPUImageBrightnessFilter(0.2f), 50));
        // Starting at 2 shows that the adjuster overwrites the constructor's value.
        assertArrayEquals(PICTURE, adjusted(new GPUImageSharpenFilter(2f), 50));
        assertArrayEquals(apply(new GPUImageBrightnessFilter(2f)), adjusted(new GPUImageBrightnessFilter(1f), 100));
        assertArrayEquals(apply(new GPUImageSaturationFilter(0.3f)), adjusted(new GPUImageSaturationFilter(1f), 15));
        assertArrayEquals(apply(new GPUImageContrastFilter(1.5f)), adjusted(new GPUImageContrastFilter(1f), 75));
        assertArrayEquals(apply(vignette(0.5f)), adjusted(vignette(0.3f), 50));
        assertArrayEquals(apply(vignette(0f)), adjusted(vignette(0.3f), 0));
        GPUImageFilter blur = FilterHelper.createFilter(RuntimeEnvironment.getApplication(), FilterHelper.FilterType.GAUSSIAN_BLUR);
        // Progress 100 gives MAX_BLUR_SIZE, 10.
        assertArrayEquals(apply(new GPUImageGaussianBlurFilter(10f)), adjusted(blur, 100));
        // Progress 0 gives blur size 0, which leaves the picture as it is.
        assertArrayEquals(PICTURE, adjusted(blur, 0));
    }

    private static GPUImageVignetteFilter vignette(float start) {
        return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, start, 0.75f);
    }

    private static int[] adjusted(GPUImageFilter filter, int progress) {
        new FilterHelper.FilterAdjuster(filter).setProgress(progress);
        return apply(filter);
    }

    private static int[] apply(GPUImageFilter filter) {
        // Each run gets a copy, so PICTURE stays the reference for every comparison.
        return filter.apply(PICTURE.clone(), SIDE, SIDE);
    }
}
