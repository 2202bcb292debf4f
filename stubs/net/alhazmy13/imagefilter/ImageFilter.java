/*
 * Stand-in for the image-filter library, which no registry here serves: the twelve filters the
 * editor uses, done in plain Java on the bitmap's pixels. Each call returns a new bitmap.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Arrays;

public class ImageFilter {

    public enum Filter {
        GRAY, AVERAGE_BLUR, PIXELATE, TV, OLD, SHARPEN, HDR, GAUSSIAN_BLUR, SOFT_GLOW, SKETCH,
        MOTION_BLUR, GOTHAM
    }

    private interface PixelOp {
        int apply(int color, int x, int y);
    }

    private interface ChannelOp {
        int apply(int a, int b);
    }

    /**
     * Options: AVERAGE_BLUR and PIXELATE (size), GAUSSIAN_BLUR (sigma), SOFT_GLOW (amount, 0 to 1),
     * MOTION_BLUR (size, direction: 1 along rows, 2 along columns, 3 along the diagonal).
     */
    public static Bitmap applyFilter(Bitmap bitmap, Filter filter, Object... options) {
        final int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] out;
        switch (filter) {
            case GRAY:
                out = gray(px, w);
                break;
            case AVERAGE_BLUR:
                out = blur(px, w, h, box(number(options, 0, 3).intValue()));
                break;
            case PIXELATE:
                out = pixelate(px, w, h, Math.max(1, number(options, 0, 8).intValue()));
                break;
            case TV:
                out = map(px, w, (c, x, y) -> y % 3 == 0 ? shade(c, 0.35f) : c);
                break;
            case OLD:
                out = map(px, w, (c, x, y) -> {
                    int r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                    return Color.argb(Color.alpha(c), clamp((int) (0.393 * r + 0.769 * g + 0.189 * b)),
                            clamp((int) (0.349 * r + 0.686 * g + 0.168 * b)),
                            clamp((int) (0.272 * r + 0.534 * g + 0.131 * b)));
                });
                break;
            case SHARPEN:
                out = combine(px, blur(px, w, h, box(3)), (a, b) -> 2 * a - b);
                break;
            case HDR:
                out = combine(px, blur(px, w, h, gauss(4)), (a, b) -> a + (a - b));
                out = combine(out, out, (a, b) -> (int) (255 * Math.pow(clamp(a) / 255.0, 0.8)));
                break;
            case GAUSSIAN_BLUR:
                out = blur(px, w, h, gauss(number(options, 0, 1).doubleValue()));
                break;
            case SOFT_GLOW:
                final double amount = number(options, 0, 0.5).doubleValue();
                out = combine(px, blur(px, w, h, gauss(4)), (a, b) -> a + (int) (amount * b * (255 - a) / 255));
                break;
            case SKETCH:
                int[] gray = gray(px, w);
                int[] soft = blur(combine(gray, gray, (a, b) -> 255 - a), w, h, gauss(3));
                out = combine(gray, soft, (a, b) -> b >= 255 ? 255 : a * 255 / (255 - b));
                break;
            case MOTION_BLUR:
                int direction = number(options, 1, 1).intValue();
                out = convolve(px, w, h, box(number(options, 0, 5).intValue()),
                        direction == 2 ? 0 : 1, direction >= 2 ? 1 : 0);
                break;
            default: // GOTHAM: mostly grey, harder contrast, cold shadows
                out = map(px, w, (c, x, y) -> {
                    int l = luminance(c);
                    return Color.argb(Color.alpha(c), contrast((Color.red(c) * 3 + l * 7) / 10) - 10,
                            contrast((Color.green(c) * 3 + l * 7) / 10),
                            contrast((Color.blue(c) * 3 + l * 7) / 10) + 25);
                });
                break;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(out, 0, w, 0, 0, w, h);
        return result;
    }

    private static Number number(Object[] options, int index, Number fallback) {
        return options.length > index ? (Number) options[index] : fallback;
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }

    private static int luminance(int c) {
        return (299 * Color.red(c) + 587 * Color.green(c) + 114 * Color.blue(c)) / 1000;
    }

    private static int shade(int c, float factor) {
        return Color.argb(Color.alpha(c), (int) (Color.red(c) * factor), (int) (Color.green(c) * factor),
                (int) (Color.blue(c) * factor));
    }

    private static int contrast(int value) {
        return clamp((int) ((value - 128) * 1.3f + 128));
    }

    private static int[] map(int[] px, int w, PixelOp op) {
        int[] out = new int[px.length];
        for (int i = 0; i < px.length; i++) {
            out[i] = op.apply(px[i], i % w, i / w);
        }
        return out;
    }

    private static int[] gray(int[] px, int w) {
        return map(px, w, (c, x, y) -> {
            int l = luminance(c);
            return Color.argb(Color.alpha(c), l, l, l);
        });
    }

    /** Applies op to each colour channel of a and b; the alpha is a's. */
    private static int[] combine(int[] a, int[] b, ChannelOp op) {
        int[] out = new int[a.length];
        for (int i = 0; i < a.length; i++) {
            out[i] = Color.argb(Color.alpha(a[i]), clamp(op.apply(Color.red(a[i]), Color.red(b[i]))),
                    clamp(op.apply(Color.green(a[i]), Color.green(b[i]))),
                    clamp(op.apply(Color.blue(a[i]), Color.blue(b[i]))));
        }
        return out;
    }

    /** Weighted sum of the pixels on a line through each pixel along (dx, dy); edges repeat. */
    private static int[] convolve(int[] px, int w, int h, float[] weights, int dx, int dy) {
        int[] out = new int[px.length];
        int half = weights.length / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0, g = 0, b = 0;
                for (int k = 0; k < weights.length; k++) {
                    int sx = Math.min(w - 1, Math.max(0, x + (k - half) * dx));
                    int sy = Math.min(h - 1, Math.max(0, y + (k - half) * dy));
                    int c = px[sy * w + sx];
                    r += weights[k] * Color.red(c);
                    g += weights[k] * Color.green(c);
                    b += weights[k] * Color.blue(c);
                }
                out[y * w + x] = Color.argb(Color.alpha(px[y * w + x]), clamp(Math.round(r)),
                        clamp(Math.round(g)), clamp(Math.round(b)));
            }
        }
        return out;
    }

    private static int[] blur(int[] px, int w, int h, float[] weights) {
        return convolve(convolve(px, w, h, weights, 1, 0), w, h, weights, 0, 1);
    }

    private static float[] box(int size) {
        float[] weights = new float[Math.max(1, size)];
        Arrays.fill(weights, 1f / weights.length);
        return weights;
    }

    private static float[] gauss(double sigma) {
        int half = (int) Math.ceil(3 * sigma);
        float[] weights = new float[2 * half + 1];
        float sum = 0;
        for (int i = 0; i < weights.length; i++) {
            weights[i] = (float) Math.exp(-(i - half) * (i - half) / (2 * sigma * sigma));
            sum += weights[i];
        }
        for (int i = 0; i < weights.length; i++) {
            weights[i] /= sum;
        }
        return weights;
    }

    private static int[] pixelate(int[] px, int w, int h, int size) {
        int[] out = new int[px.length];
        for (int by = 0; by < h; by += size) {
            for (int bx = 0; bx < w; bx += size) {
                int ye = Math.min(h, by + size), xe = Math.min(w, bx + size);
                long a = 0, r = 0, g = 0, b = 0;
                for (int y = by; y < ye; y++) {
                    for (int x = bx; x < xe; x++) {
                        int c = px[y * w + x];
                        a += Color.alpha(c);
                        r += Color.red(c);
                        g += Color.green(c);
                        b += Color.blue(c);
                    }
                }
                int n = (ye - by) * (xe - bx);
                int mean = Color.argb((int) (a / n), (int) (r / n), (int) (g / n), (int) (b / n));
                for (int y = by; y < ye; y++) {
                    Arrays.fill(out, y * w + bx, y * w + xe, mean);
                }
            }
        }
        return out;
    }
}
