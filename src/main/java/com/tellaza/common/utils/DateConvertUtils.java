/*
 * Round-trips objects through Java serialization and android.util.Base64: object2Base64Str writes
 * an object to bytes and encodes them, and base64Str2Object decodes and reads it back.
 */
package com.tellaza.common.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DateConvertUtils {

    public static <T> T base64Str2Object(String eventObj) {
        if (null == eventObj) {
            return null;
        }
        // Decoding runs before the try, so malformed Base64 throws IllegalArgumentException
        // instead of returning null.
        byte[] bytes = Base64.decode(eventObj.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        try {
            ObjectInputStream ois = new ObjectInputStream(byteArrayInputStream);
            Object obj = ois.readObject();
            // Unchecked cast: a wrong T surfaces as ClassCastException only where the caller
            // assigns the result.
            return (T) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> String object2Base64Str(T event) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // A non-Serializable event throws NotSerializableException, which is caught below, so
            // the method returns null.
            objectOutputStream.writeObject(event);
            byte[] bytes = byteArrayOutputStream.toByteArray();
            return new String(Base64.encode(bytes, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }
}
