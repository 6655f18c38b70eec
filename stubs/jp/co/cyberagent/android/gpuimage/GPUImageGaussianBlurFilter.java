/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Gaussian blur: nine weighted samples across and then nine down, blurSize pixels apart, so a
 * larger size blurs more and 0 leaves the picture as it is.
 */
public class GPUImageGaussianBlurFilter extends GPUImageFilter {
    private static final float[] WEIGHTS = new float[9];

    static {
        float total = 0f;
        for (int k = -4; k <= 4; k++) total += WEIGHTS[k + 4] = (float) Math.exp(-k * k / 8.0);
        for (int k = 0; k < 9; k++) WEIGHTS[k] /= total;
    }

    private float blurSize;

    public GPUImageGaussianBlurFilter(float blurSize) {
        this.blurSize = blurSize;
    }

    public void setBlurSize(float blurSize) {
        this.blurSize = blurSize;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        return pass(pass(pixels, width, height, 1, 0), width, height, 0, 1);
    }

    private int[] pass(int[] pixels, int width, int height, int dx, int dy) {
        int[] out = new int[pixels.length];
        float[] rgb = new float[3];
        float[] sample = new float[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rgb[0] = rgb[1] = rgb[2] = 0f;
                for (int k = -4; k <= 4; k++) {
                    int step = Math.round(k * blurSize);
                    int sx = Math.max(0, Math.min(width - 1, x + step * dx));
                    int sy = Math.max(0, Math.min(height - 1, y + step * dy));
                    unpack(pixels[sy * width + sx], sample);
                    for (int c = 0; c < 3; c++) rgb[c] += WEIGHTS[k + 4] * sample[c];
                }
                out[y * width + x] = pack(pixels[y * width + x], rgb);
            }
        }
        return out;
    }
}
