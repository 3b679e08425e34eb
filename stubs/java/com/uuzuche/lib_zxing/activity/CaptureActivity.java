// Stand-in for lib_zxing's CaptureActivity (com.uuzuche.lib_zxing): instead of a camera, decodes the QR code in a picture file with zxing and returns result_type 1 and result_string, or result_type 2 when there is none.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

public class CaptureActivity extends Activity {
    /** The picture the "camera" sees; when null, qr.png in the app's files dir. */
    public static File picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = decode(picture != null ? picture : new File(getFilesDir(), "qr.png"));
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", text != null ? 1 : 2);
        bundle.putString("result_string", text != null ? text : "");
        setResult(RESULT_OK, new Intent().putExtras(bundle));
        finish();
    }

    private static String decode(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) return null;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
