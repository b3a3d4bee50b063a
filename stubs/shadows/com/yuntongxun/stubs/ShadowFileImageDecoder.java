package com.yuntongxun.stubs;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the device's image decoder where Robolectric's (legacy graphics) has none: from
 * API 31 a file is opened for decoding with its length (ImageView.setImageURI of a file, as the
 * picture viewer shows a downloaded picture); its bytes are read from where the descriptor stands
 * and decoded as Robolectric decodes a byte array.
 */
@Implements(value = ImageDecoder.class, shadowPicker = ShadowFileImageDecoder.Picker.class)
public class ShadowFileImageDecoder extends ShadowImageDecoder {

    /** In native graphics mode Robolectric's own native decoder stays. */
    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowFileImageDecoder.class, ShadowNativeImageDecoder.class);
        }
    }

    @Implementation(minSdk = 31)
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src)
            throws IOException {
        // the stream is left open: the decoder's source closes the descriptor; length -1 is unknown
        FileInputStream in = new FileInputStream(fd);
        byte[] data = length < 0 ? in.readAllBytes() : in.readNBytes((int) length);
        return nCreate(data, 0, data.length, preferAnimation, src);
    }
}
