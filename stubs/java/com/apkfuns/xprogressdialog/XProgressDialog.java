// Stand-in for XProgressDialog (com.apkfuns.xprogressdialog): a non-cancelable spinner dialog with a message.
package com.apkfuns.xprogressdialog;

import android.app.ProgressDialog;
import android.content.Context;

public class XProgressDialog extends ProgressDialog {

    /** theme 2 is the library's circle progress, which is the spinner every caller asks for. */
    public XProgressDialog(Context context, String message, int theme) {
        super(context);
        setMessage(message);
        setCancelable(false);
    }
}
