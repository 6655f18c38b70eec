/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

/**
 * Runs its filters one after the other, in list order.
 */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        for (GPUImageFilter filter : filters) pixels = filter.apply(pixels, width, height);
        return pixels;
    }
}
