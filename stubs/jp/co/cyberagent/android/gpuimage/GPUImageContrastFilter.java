/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Contrast: each colour's distance from mid grey times the contrast, 1 leaving it as it is.
 */
public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter(float contrast) {
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int c = 0; c < 3; c++) rgb[c] = (rgb[c] - 0.5f) * contrast + 0.5f;
    }
}
