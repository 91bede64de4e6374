/*
 * Converts a semi-planar YUV 4:2:0 frame into packed opaque ARGB ints, one per pixel, using
 * integer arithmetic. The input holds width * height luma bytes followed by interleaved chroma
 * pairs, V first and then U, each pair shared by a 2x2 pixel block.
 */
package com.lanviza.view;

/**
 * This class converts YUV data back to RGB format.
 *
 */
public class YuvConverter {

    public static void yuvToRgb(int[] rgb, byte[] yuv420sp, int width, int height) {

        final int frameSize = width * height;

        for (int j = 0, yp = 0; j < height; j++) {

            // Rows j and j + 1 share one chroma row, since j >> 1 maps both to the same offset.
            int uvp = frameSize + (j >> 1) * width;

            int u = 0;
            int v = 0;

            for (int i = 0; i < width; i++, yp++) {

                int y = (0xFF & ((int) yuv420sp[yp])) - 16;

                if (y < 0) {
                    y = 0;
                }

                // A new V/U pair is read at each even column and reused for the following odd
                // column.
                if ((i & 1) == 0) {
                    v = (0xFF & yuv420sp[uvp++]) - 128;
                    u = (0xFF & yuv420sp[uvp++]) - 128;
                }

                // Coefficients are scaled by 1024, so results span 18 bits and 262143 (2^18 - 1)
                // is the clamp ceiling.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);

                r = (r < 0 ? 0 : ((r > 262143) ? 262143 : r));
                g = (g < 0 ? 0 : ((g > 262143) ? 262143 : g));
                b = (b < 0 ? 0 : ((b > 262143) ? 262143 : b));

                // Shifts move bits 10 to 17 of each channel into its byte, so a clamped 262143
                // becomes 255 in each channel.
                rgb[yp] = 0xFF000000 | ((r << 6) & 0xFF0000) | ((g >> 2) & 0xFF00) | ((b >> 10)  & 0xFF);
            }
        }
    }
}
