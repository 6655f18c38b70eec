/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Tone curve: with no curve given, the identity curve, which leaves each colour as it is.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
}
