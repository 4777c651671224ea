package com.tormeria.rossini.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Byte helpers for the band's frames.
 */
public class DataHandlerUtils {

    /** "AB 00 05 ..." for logs; "" for null. */
    public static String bytesToHexStr(byte[] bytes) {
        if (bytes == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0)
                sb.append(' ');
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Each byte as an unsigned value 0..255; null for null. */
    public static List<Integer> bytesToArrayList(byte[] bytes) {
        if (bytes == null)
            return null;
        List<Integer> list = new ArrayList<>(bytes.length);
        for (byte b : bytes)
            list.add(b & 0xFF);
        return list;
    }

    /** a followed by b. */
    public static byte[] addBytes(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
