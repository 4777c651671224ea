package com.tormeria.rossini.util;

import java.io.File;

/**
 * Files by path.
 */
public class FileUtils {

    /** Whether a file (not a folder) is at the path. */
    public static boolean isFileExist(String filePath) {
        return filePath != null && new File(filePath).isFile();
    }

    /** Deletes the file at the path; true when it is gone. */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return !file.exists() || file.delete();
    }
}
