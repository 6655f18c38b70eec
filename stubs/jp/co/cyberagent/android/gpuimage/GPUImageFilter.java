/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * A filter over a picture's ARGB pixels; this one leaves the colours as they are. Subclasses
 * change each pixel's colour, or override apply to read its neighbours.
 */
public class GPUImageFilter {
    /**
     * Returns the filtered pixels of a picture width by height pixels, row by row.
     */
    public int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        float[] rgb = new float[3];
        for (int i = 0; i < pixels.length; i++) {
            unpack(pixels[i], rgb);
            filterColor(rgb, (i % width + 0.5f) / width, (i / width + 0.5f) / height);
            out[i] = pack(pixels[i], rgb);
        }
        return out;
    }

    /**
     * Changes one colour, red, green and blue from 0 to 1, of the pixel at x, y (0 to 1 across the
     * picture).
     */
    protected void filterColor(float[] rgb, float x, float y) {
    }

    static void unpack(int pixel, float[] rgb) {
        rgb[0] = ((pixel >> 16) & 0xff) / 255f;
        rgb[1] = ((pixel >> 8) & 0xff) / 255f;
        rgb[2] = (pixel & 0xff) / 255f;
    }

    /**
     * The colour as a pixel, with the alpha of the given pixel.
     */
    static int pack(int alphaFrom, float[] rgb) {
        return (alphaFrom & 0xff000000) | channel(rgb[0]) << 16 | channel(rgb[1]) << 8 | channel(rgb[2]);
    }

    private static int channel(float value) {
        return Math.round(Math.max(0f, Math.min(1f, value)) * 255f);
    }
}
