// Stand-in for com.jph.takephoto.model.TImage of the TakePhoto library (not served by any registry
// here): one picked picture, kept as a file of the app.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {

    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    /** The path of the picture's file. */
    public String getOriginalPath() {
        return originalPath;
    }
}
