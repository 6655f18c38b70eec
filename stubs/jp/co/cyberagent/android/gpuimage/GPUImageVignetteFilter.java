/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.PointF;

/**
 * Vignette: from the distance start to the distance end from the centre (in picture widths and
 * heights) each colour turns, smoothly, to the vignette colour.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private final PointF center;
    private final float[] color;
    private float start;
    private final float end;

    public GPUImageVignetteFilter(PointF center, float[] color, float start, float end) {
        this.center = center;
        this.color = color;
        this.start = start;
        this.end = end;
    }

    public void setVignetteStart(float start) {
        this.start = start;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float distance = (float) Math.hypot(x - center.x, y - center.y);
        float t = Math.max(0f, Math.min(1f, (distance - start) / (end - start)));
        float amount = t * t * (3f - 2f * t);
        for (int c = 0; c < 3; c++) rgb[c] += (color[c] - rgb[c]) * amount;
    }
}
