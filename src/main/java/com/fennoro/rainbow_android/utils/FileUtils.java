/*
 * Reads a whole file into a byte array in 1 KB chunks and returns null if opening or reading
 * fails; an empty file yields an empty array.
 */
package com.fennoro.rainbow_android.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * 将File转化为byte[]，读取失败时返回null。
     * @param filePath 文件
     */
    public static byte[] File2Bytes(File filePath) {
        byte[] buffer = null;
        byte[] bytes = new byte[1024];
        try {
            FileInputStream fis = new FileInputStream(filePath);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            int n;
            // read returns -1 at end of file, and each pass copies only the n bytes actually read.
            while ((n = fis.read(bytes)) != -1) {
                bos.write(bytes, 0, n);
            }
            fis.close();
            bos.close();
            // Closing a ByteArrayOutputStream has no effect, so its contents can still be taken
            // after close.
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
