/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, and holds none of the shrunk names that the app calls, so these
 * filters work on the CPU, under the names that the app calls.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Tone curve: with no curve given, the identity curve, which leaves each colour as it is.
 */
public class ah extends GPUImageFilter {
}
