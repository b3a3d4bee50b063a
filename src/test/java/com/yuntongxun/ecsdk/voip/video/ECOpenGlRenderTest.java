/*
 * Tests feed ECOpenGlRender.toArgb hand-built 2x2 YUV frames and check the packed ARGB ints it
 * writes into the caller's array. The frame helper writes four luma bytes followed by one chroma
 * pair whose order depends on the layout. The same colour can therefore be encoded as I420 and as
 * NV21 and the two outputs compared.
 */
package com.yuntongxun.ecsdk.voip.video;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** YUV frames become the colours they encode, in either chroma layout. */
public class ECOpenGlRenderTest {

    /** A 2x2 frame of one colour, laid out as I420 or NV21. */
    private static byte[] frame(int y, int u, int v, boolean nv21) {
        // Six bytes: four Y samples for the 2x2 pixels and one U and one V sample shared by all
        // four. I420 puts U first, while NV21 puts V first.
        byte[] data = new byte[6];
        for (int i = 0; i < 4; i++) {
            data[i] = (byte) y;
        }
        data[4] = (byte) (nv21 ? v : u);
        data[5] = (byte) (nv21 ? u : v);
        return data;
    }

    @Test
    public void greyLevelsMapToBlackAndWhite() {
        int[] out = new int[4];
        // With neutral chroma 128, Y 16 is video-range black and Y 235 is white. The output array
        // is reused, so each assertion reads the call just before it.
        ECOpenGlRender.toArgb(frame(16, 128, 128, false), 2, 2, false, out);
        assertEquals(0xFF000000, out[3]);
        ECOpenGlRender.toArgb(frame(235, 128, 128, false), 2, 2, false, out);
        assertEquals(0xFFFFFFFF, out[0]);
    }

    @Test
    public void chromaIsReadFromTheRightPlane() {
        int[] i420 = new int[4];
        int[] nv21 = new int[4];
        // pure red in BT.601: Y 81, U 90, V 240
        ECOpenGlRender.toArgb(frame(81, 90, 240, false), 2, 2, false, i420);
        ECOpenGlRender.toArgb(frame(81, 90, 240, true), 2, 2, true, nv21);
        assertEquals(i420[0], nv21[0]);
        // Red is taken from bits 16 to 23 and blue from bits 0 to 7. The delta of 2 allows for
        // rounding in the conversion.
        int red = (i420[0] >> 16) & 0xff;
        int blue = i420[0] & 0xff;
        assertEquals(255, red, 2);
        assertEquals(0, blue, 2);
    }
}
