/*
 * Stand-in for GPUImage for Android: the served GPUImage 1.3.0 draws with OpenGL, which the
 * Robolectric host here lacks, so these filters work on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

/**
 * Sharpen: each colour plus the sharpness times its difference from its four neighbours, 0
 * leaving it as it is.
 */
public class GPUImageSharpenFilter extends GPUImageFilter {
    private float sharpness;

    public GPUImageSharpenFilter(float sharpness) {
        this.sharpness = sharpness;
    }

    public void setSharpness(float sharpness) {
        this.sharpness = sharpness;
    }

    @Override
    public int[] apply(int[] pixels, int width, int height) {
        int[] out = new int[pixels.length];
        float[] rgb = new float[3];
        float[] neighbour = new float[3];
        float[] sum = new float[3];
        int[] around = new int[4];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * width + x;
                unpack(pixels[i], rgb);
                sum[0] = sum[1] = sum[2] = 0f;
                around[0] = y * width + Math.max(x - 1, 0);
                around[1] = y * width + Math.min(x + 1, width - 1);
                around[2] = Math.max(y - 1, 0) * width + x;
                around[3] = Math.min(y + 1, height - 1) * width + x;
                for (int j : around) {
                    unpack(pixels[j], neighbour);
                    for (int c = 0; c < 3; c++) sum[c] += neighbour[c];
                }
                for (int c = 0; c < 3; c++) rgb[c] += sharpness * (4f * rgb[c] - sum[c]);
                out[i] = pack(pixels[i], rgb);
            }
        }
        return out;
    }
}
