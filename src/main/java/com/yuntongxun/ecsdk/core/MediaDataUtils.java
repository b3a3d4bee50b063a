/*
 * Static media helpers with two roles. The parse methods turn JSON frame metadata into VideoDataCB
 * or VoiceDataCB objects. The rest turn a screen bitmap into bytes for sending: scaleBitmap brings
 * it to 240x320, bitmapToYuv converts it to planar YUV 4:2:0, and gzipCompress shrinks the result.
 * gzipDecompress reverses the compression. None of these methods keeps state between calls.
 */
package com.yuntongxun.ecsdk.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.yuntongxun.ecsdk.core.log.Logger2;
import com.yuntongxun.ecsdk.core.util.StringUtils;
import com.yuntongxun.ecsdk.pcloud.VideoDataCB;
import com.yuntongxun.ecsdk.pcloud.VoiceDataCB;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaDataUtils {

    private static final String TAG = Logger2.getLogTag(MediaDataUtils.class);

    /**
     * Returns null for null or empty input; otherwise always returns an object, even when parsing
     * fails partway.
     */
    public static VideoDataCB parseVideoData(String json) {
        VideoDataCB vData = null;
        if (StringUtils.isEmpty(json)) {
            return vData;
        }
        // Created before parsing, so keys absent from the JSON leave their fields at whatever the
        // object starts with.
        vData = new VideoDataCB();
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("length")) {
                vData.setLength(jsonObj.getInt("length"));
            }
            if (jsonObj.has("width")) {
                vData.setWidth(jsonObj.getInt("width"));
            }

            if (jsonObj.has("height")) {
                vData.setHeight(jsonObj.getInt("height"));
            }

            // The JSON keys "y" and "uv" carry the luma and chroma row strides.
            if (jsonObj.has("y")) {
                vData.setyStride(jsonObj.getInt("y"));
            }

            if (jsonObj.has("uv")) {
                vData.setUvStride(jsonObj.getInt("uv"));
            }

            if (jsonObj.has("callid")) {
                vData.setCallId(jsonObj.getString("callid"));
            }

        } catch (JSONException e) {
            Logger2.e(TAG, "getVideoData error ");
        }
        return vData;
    }

    /**
     * Same contract as parseVideoData: null only for empty input, and any fields parsed before an
     * error stay set.
     */
    public static VoiceDataCB parseVoiceData(String json) {
        VoiceDataCB vData = null;
        if (StringUtils.isEmpty(json)) {
            return vData;
        }
        vData = new VoiceDataCB();
        try {
            JSONObject jsonObj = new JSONObject(json);
            if (jsonObj.has("length")) {
                vData.setLength(jsonObj.getInt("length"));
            }
            if (jsonObj.has("samples")) {
                vData.setSamples(jsonObj.getInt("samples"));
            }
            if (jsonObj.has("sampleRate")) {
                vData.setSampleRate(jsonObj.getInt("sampleRate"));
            }

            // The key "num" holds the channel count.
            if (jsonObj.has("num")) {
                vData.setNumChannels(jsonObj.getInt("num"));
            }

            if (jsonObj.has("callid")) {
                vData.setCallId(jsonObj.getString("callid"));
            }
        } catch (JSONException e) {
            Logger2.e(TAG, "getVoiceData error ");
        }
        return vData;
    }

    /**
     * Scales the bitmap to 240x320.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        // A recycled bitmap cannot be read, so it is treated like null.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Matrix matrix = new Matrix();
        float width = (float)bitmap.getWidth();
        float height = (float)bitmap.getHeight();
        // The factors map any source size onto 240x320; for example, 1080x1920 scales by about
        // 0.222 and 0.167, giving a 240x320 result. The aspect ratio is not preserved.
        matrix.postScale(240 / width, 320 / height);
        // Passing true asks for filtering while scaling, which smooths the downscaled image.
        return Bitmap.createBitmap(bitmap, 0, 0, (int)width, (int)height, matrix, true);
    }

    /**
     * Bitmap to YUV
     */
    public static byte[] bitmapToYuv(int width, int height, Bitmap bitmap) {
        // The bitmap must be at least width by height pixels, because getPixels reads that region
        // with a row stride of width.
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        int size = width * height;
        // The layout is Y plane, then U plane, then V plane: one luma byte per pixel plus a
        // quarter-size plane for each chroma channel. For 240x320 that is 76800 plus 19200 plus
        // 19200, or 115200 bytes.
        byte[] yuv = new byte[size * 3 / 2];
        int yIndex = 0;
        // With even dimensions, U starts at size and V at size*5/4. For 4x2, that puts U at bytes
        // 8 and 9, V at bytes 10 and 11, and the total length at 12.
        int uIndex = width * height;
        int vIndex = uIndex * 5 / 4;
        for (int h = 0, index = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
            	// The alpha byte is masked off, so transparency has no effect on the output.
            	int r = (argb[index] & 0xff0000) >> 16;
    			int g = (argb[index] & 0xff00) >> 8;
    			int b = (argb[index] & 0xff) >> 0;
    			
    			// Integer form of the standard BT.601 limited-range conversion. The +128 rounds
    			// before the shift by 8, which divides by 256. For pure white (255,255,255), Y
    			// comes out as 235.
    			int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
    			int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;

                // Y is clamped to the byte range before the narrowing cast.
                y = y < 0 ? 0 : (y > 255 ? 255 : y);
                
                yuv[yIndex++] = (byte) y;
                // Chroma is sampled only at the top-left pixel of each 2x2 block, so the other
                // three pixels in the block contribute no colour.
                if (h % 2 == 0 && w % 2 == 0) {
                    u = u < 0 ? 0 : (u > 255? 255 : u);
                    v = v < 0 ? 0 : (v > 255? 255 : v);
                    yuv[uIndex++] = (byte) u;
                    yuv[vIndex++] = (byte) v;
                }
                index++;
            }
        }
        return yuv;
    }

    /**
     * Returns null when any exception occurs, for example null input, so callers must check the
     * result before using its length.
     */
    public static byte[] gzipCompress(byte[] bytes) {
        byte[] compressedData = null;
        try {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutput = new GZIPOutputStream(byteOutput);
            gzipOutput.write(bytes);
            // finish writes the gzip trailer; toByteArray must come after this and close, or the
            // output would be truncated.
            gzipOutput.finish();
            gzipOutput.close();
            compressedData = byteOutput.toByteArray();
            byteOutput.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return compressedData;
    }

    /**
     * Returns null when anything fails, including input that is not in gzip format, and never a
     * partial result.
     */
    public static byte[] gzipDecompress(byte[] bytes) {
        byte[] compressedData = null;
        try {
            ByteArrayInputStream byteInput = new ByteArrayInputStream(bytes);
            GZIPInputStream gzipInput = new GZIPInputStream(byteInput);

            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks until read returns -1, so the output buffer grows to the
            // full decompressed size.
            while ((num = gzipInput.read(buf, 0, buf.length)) != -1) {
                byteOutput.write(buf, 0, num);
            }
            compressedData = byteOutput.toByteArray();
            byteOutput.flush();
            byteOutput.close();

            gzipInput.close();
            byteInput.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return compressedData;
    }
}
