package com.tormeria.rossini.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a picture into the band's screen bytes: one 16-bit RGB565 value per pixel, high byte
 * first, cut into chunks of hex strings, with the CRC-16 the band checks each chunk against.
 */
public class BitmapUtils {

    /** CRC-16/CCITT-FALSE table (polynomial 0x1021). */
    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int i = 0; i < 256; i++) {
            int crc = i << 8;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            CRC_TABLE[i] = crc & 0xFFFF;
        }
    }

    public static Bitmap getBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    /**
     * The first count ARGB pixels as RGB565 values, each four hex digits, e.g. pure red "f800".
     */
    public static ArrayList<String> getHexPixels(int[] pixels, int count) {
        ArrayList<String> result = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xFF;
            int g = (p >> 8) & 0xFF;
            int b = p & 0xFF;
            int rgb565 = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
            result.add(String.format("%04x", rgb565));
        }
        return result;
    }

    /**
     * Each four-digit hex value becomes two bytes, high byte first.
     */
    public static List<Byte> hexString_16_to_8(ArrayList<String> hex16) {
        List<Byte> result = new ArrayList<>(hex16.size() * 2);
        for (String s : hex16) {
            int v = Integer.parseInt(s, 16);
            result.add((byte) (v >> 8));
            result.add((byte) (v & 0xFF));
        }
        return result;
    }

    /**
     * Cuts the bytes into chunks of size (the last may be shorter), each byte as two hex digits.
     */
    public static List<List<String>> split(List<Byte> bytes, int size) {
        List<List<String>> chunks = new ArrayList<>();
        for (int start = 0; start < bytes.size(); start += size) {
            int end = Math.min(start + size, bytes.size());
            List<String> chunk = new ArrayList<>(end - start);
            for (int i = start; i < end; i++) {
                chunk.add(String.format("%02x", bytes.get(i) & 0xFF));
            }
            chunks.add(chunk);
        }
        return chunks;
    }

    /**
     * CRC-16/CCITT-FALSE (initial value 0xFFFF) of the bytes, 0..65535.
     */
    public static int crcTable(byte[] bytes) {
        int crc = 0xFFFF;
        for (byte b : bytes) {
            crc = ((crc << 8) ^ CRC_TABLE[((crc >> 8) ^ b) & 0xFF]) & 0xFFFF;
        }
        return crc;
    }
}
