/*
 * Turns any Java-serializable object into a Base64 string and back, so objects can be stored as
 * text. serialize propagates IOException, including when the object cannot be serialized;
 * deserialize returns null when reading the object fails.
 */
package com.yuntongxun.plugin.conference.helper;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtil {

    public SerializableUtil() {
    }

    public static String serialize(Object obj) throws IOException {
        String serStr = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        // Base64.DEFAULT inserts line breaks in long output; deserialize decodes with the same
        // flag, so the round trip matches.
        serStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        oos.close();
        return serStr;
    }

    /**
     * str must be non-null, and malformed Base64 throws from Base64.decode, which sits outside the
     * try; stream or class errors inside the try are caught and give null.
     */
    public static Object deserialize(String str) {
        Object obj = null;
        byte[] mByte = Base64.decode(str.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mByte);

        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            obj = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

}
