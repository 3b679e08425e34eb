package com.mirelix.yadeatj_andriod.utils;

import android.os.AsyncTask;

import com.mirelix.yadeatj_andriod.Base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipInputStream;

import de.greenrobot.event.EventBus;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * execute(url, routeId): downloads a trip's route file, a zip, and unpacks its first entry to a
     * file named after the route id. Its path is posted on the EventBus as a String; a failed
     * download posts nothing.
     */
    public static class DownloadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            File file = new File(BaseApplication.getAppContext().getCacheDir(), params[1]);
            try (ZipInputStream zip = new ZipInputStream(new URL(params[0]).openStream())) {
                if (zip.getNextEntry() == null) {
                    return null;
                }
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String path) {
            if (path != null) {
                EventBus.getDefault().post(path);
            }
        }
    }
}
