package com.mirelix.yadeatj_andriod.utils;

import android.graphics.Bitmap;

import com.mirelix.yadeatj_andriod.Base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtil {

    /**
     * Writes the bitmap as a JPEG named name into the app's cache folder and returns that file.
     */
    public static File saveToFile(Bitmap bitmap, String name) throws IOException {
        File file = new File(BaseApplication.getAppContext().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return file;
    }
}
