// Stand-in for EasyImage (pl.aprilapps.easyphotopicker): takes a picture with the camera app or picks one from the gallery through their intents, and hands the result over as a file.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    public enum ImageSource { GALLERY, CAMERA }

    private static final int REQUEST_CAMERA = 0x3471, REQUEST_GALLERY = 0x3472;
    private static int type;

    /** Opens the camera app; it answers with its picture as the "data" extra. */
    public static void openCamera(Activity activity, int type) {
        start(activity, new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA, type);
    }

    /** Opens the gallery; it answers with the picture's content Uri. */
    public static void openGallery(Activity activity, int type) {
        start(activity, new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_GALLERY, type);
    }

    private static void start(Activity activity, Intent intent, int requestCode, int type) {
        EasyImage.type = type;
        activity.startActivityForResult(intent, requestCode);
    }

    private static File lastFile(Context context) {
        return new File(context.getCacheDir(), "EasyImage.jpg");
    }

    /** The last picture written, or null. */
    public static File lastlyTakenButCanceledPhoto(Context context) {
        File file = lastFile(context);
        return file.exists() ? file : null;
    }

    /** Turns a camera or gallery result into a file for the callback; other request codes are not its own. */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, DefaultCallback callbacks) {
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY) return;
        ImageSource source = requestCode == REQUEST_CAMERA ? ImageSource.CAMERA : ImageSource.GALLERY;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callbacks.onCanceled(source, type);
            return;
        }
        File file = lastFile(activity);
        try (OutputStream out = new FileOutputStream(file)) {
            if (source == ImageSource.CAMERA) {
                ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (Exception e) {
            callbacks.onImagePickerError(e, source, type);
            return;
        }
        callbacks.onImagePicked(file, source, type);
    }
}
