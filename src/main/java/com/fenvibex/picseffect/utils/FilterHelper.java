package com.fenvibex.picseffect.utils;

import android.content.Context;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

public class FilterHelper {
    /**
     * The blur size that the slider's end, 100, gives: the strongest blur.
     */
    private static final float MAX_BLUR_SIZE = 10f;

    public enum FilterType {
        GAUSSIAN_BLUR
    }

    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case GAUSSIAN_BLUR:
                return new GPUImageGaussianBlurFilter(1f);
        }
        return new GPUImageFilter();
    }

    /**
     * Sets the value of the filter that it was made with from a slider's progress, 0 to 100. The
     * ranges put MainActivity's stored defaults where it means them: brightness 50 gives 1.0 and
     * sharpness 50 gives 0 (both as is), saturation 15 gives 0.3 and contrast 75 gives 1.5.
     */
    public static class FilterAdjuster {
        private final GPUImageFilter filter;

        public FilterAdjuster(GPUImageFilter filter) {
            this.filter = filter;
        }

        public void setProgress(int progress) {
            if (filter instanceof GPUImageBrightnessFilter)
                ((GPUImageBrightnessFilter) filter).setBrightness(range(progress, 0f, 2f));
            else if (filter instanceof GPUImageSaturationFilter)
                ((GPUImageSaturationFilter) filter).setSaturation(range(progress, 0f, 2f));
            else if (filter instanceof GPUImageContrastFilter)
                ((GPUImageContrastFilter) filter).setContrast(range(progress, 0f, 2f));
            else if (filter instanceof GPUImageSharpenFilter)
                ((GPUImageSharpenFilter) filter).setSharpness(range(progress, -4f, 4f));
            else if (filter instanceof GPUImageVignetteFilter)
                ((GPUImageVignetteFilter) filter).setVignetteStart(range(progress, 0f, 1f));
            else if (filter instanceof GPUImageGaussianBlurFilter)
                ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(progress, 0f, MAX_BLUR_SIZE));
        }

        private static float range(int progress, float start, float end) {
            return start + (end - start) * progress / 100f;
        }
    }
}
