// Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker): a(file, ..) gets the picture; errors and cancels are ignored unless overridden.
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class c {
    public abstract void a(File imageFile, EasyImage.ImageSource source, int type);

    public void a(Exception e, EasyImage.ImageSource source, int type) {
    }

    public void a(EasyImage.ImageSource source, int type) {
    }
}
