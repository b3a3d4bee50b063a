/*
 * Round-trips messages, message bodies, errors and camera lists through Parcels and checks that
 * the fields that were set come back unchanged. roundTrip writes a value with writeToParcel and
 * reads it back through the type's CREATOR; the camera test writes and reads a typed array
 * directly, the way a service reply carries it.
 */
package com.yuntongxun.ecsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Messages and errors cross process boundaries as parcels; what goes in must come back. */
@RunWith(RobolectricTestRunner.class)
public class ECMessageParcelTest {

    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Rewinding is required: after writing, the position sits at the end, and
            // createFromParcel would start reading there.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Recycled in finally so the parcel goes back to the pool even when reading throws.
            parcel.recycle();
        }
    }

    @Test
    public void fileMessageComesBackWithItsBody() {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.FILE);
        message.setTo("bob");
        message.setMsgId("1700000000|7");
        ECFileMessageBody body = new ECFileMessageBody(new File("/sdcard/docs/report.pdf"));
        body.setRemoteUrl("http://files/report.pdf");
        body.setFileExt("pdf");
        body.setLength(2048);
        body.setIsCompress(false);
        body.setOfflineRule(ECCmdMessageBody.OFFLINE_RULE.NOT_PUSH);
        message.setBody(body);

        ECMessage back = roundTrip(message, ECMessage.CREATOR);

        assertEquals("bob", back.getTo());
        assertEquals("1700000000|7", back.getMsgId());
        // The body's concrete class must survive, not just its fields, or the cast on the next
        // line fails.
        assertEquals(ECFileMessageBody.class, back.getBody().getClass());
        ECFileMessageBody file = (ECFileMessageBody) back.getBody();
        // The name is never set directly, yet it is expected back as the last path segment of the
        // file the body was built from.
        assertEquals("report.pdf", file.getFileName());
        assertEquals("/sdcard/docs/report.pdf", file.getLocalUrl());
        assertEquals("http://files/report.pdf", file.getRemoteUrl());
        assertEquals("pdf", file.getFileExt());
        assertEquals(2048, file.getLength());
        assertFalse(file.isCompress());
        assertEquals(ECCmdMessageBody.OFFLINE_RULE.NOT_PUSH, file.getOfflineRule());
    }

    @Test
    public void imageBodyKeepsBothItsOwnAndItsFileFields() {
        ECImageMessageBody body = new ECImageMessageBody(new File("/sdcard/a.jpg"));
        body.setRemoteUrl("http://files/a.jpg");
        body.setWidth(640);
        body.setHeight(480);
        body.setIsHD(true);
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.IMAGE);
        message.setBody(body);

        // An image body carries its file fields (local and remote URL) alongside width, height and
        // the HD flag, and both sets are checked.
        ECImageMessageBody image = (ECImageMessageBody) roundTrip(message, ECMessage.CREATOR).getBody();

        assertEquals("/sdcard/a.jpg", image.getLocalUrl());
        assertEquals("http://files/a.jpg", image.getRemoteUrl());
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());
        assertTrue(image.isHD());
    }

    @Test
    public void errorKeepsCodeAndMessage() {
        ECError error = roundTrip(new ECError(170012, "群组参数验证错误"), ECError.CREATOR);

        assertEquals(170012, error.getErrorCode());
        assertEquals("群组参数验证错误", error.errorMsg);
        assertTrue(error.isError());
        // A no-argument ECError comes back as no error, so the non-error state survives the round
        // trip too.
        assertFalse(roundTrip(new ECError(), ECError.CREATOR).isError());
    }

    @Test
    public void camerasAfterOneWithoutCapabilitiesComeBackWhole() {
        CameraInfo front = new CameraInfo();
        front.index = 1;
        front.name = "front";
        CameraInfo back = new CameraInfo();
        back.index = 0;
        back.name = "back";
        CameraCapability cap = new CameraCapability();
        cap.width = 640;
        cap.height = 480;
        back.caps = new CameraCapability[]{cap};
        Parcel parcel = Parcel.obtain();
        // as the setup service's answer to getCameraInfos carries them
        parcel.writeTypedArray(new CameraInfo[]{front, back}, 1);
        parcel.setDataPosition(0);
        CameraInfo[] cameras = parcel.createTypedArray(CameraInfo.CREATOR);
        parcel.recycle();

        assertEquals(2, cameras.length);
        assertEquals("front", cameras[0].name);
        // The missing array comes back as null, not as an empty array, and reading it does not
        // shift the back camera's fields.
        assertEquals(null, cameras[0].caps);
        assertEquals("back", cameras[1].name);
        assertEquals(640, cameras[1].caps[0].getWidth());
        assertEquals(480, cameras[1].caps[0].getHeight());
    }
}
