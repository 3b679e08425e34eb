/*
 * Builds a two-button dialog from the dialog_yadea layout in the dialog style. The constructor
 * looks up the four views once, so every setter works right after construction and in any order.
 * Each listener setter sets its button's label and installs a click handler that only forwards to
 * the given listener.
 */
package com.mirelix.yadeatj_andriod.View;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mirelix.yadeatj_andriod.R;

/**
 * The app's question dialog: a title, a message and a yes and a no button. The buttons don't
 * dismiss it; their listeners do.
 */
public class YaDeaDialog extends Dialog {

    private final TextView titleText;
    private final TextView messageText;
    private final Button yesButton;
    private final Button noButton;

    public YaDeaDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_yadea);
        titleText = (TextView) findViewById(R.id.dialog_title);
        messageText = (TextView) findViewById(R.id.dialog_message);
        yesButton = (Button) findViewById(R.id.dialog_yes);
        noButton = (Button) findViewById(R.id.dialog_no);
    }

    /**
     * Takes a String, so it overloads rather than overrides Dialog's setTitle(CharSequence). A
     * String argument lands in the layout's title text, while a CharSequence that is not a String
     * still goes to the window title.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    /**
     * Calling this again replaces the earlier handler. A null listener only fails when the button
     * is clicked.
     */
    public void setYesOnClickListener(String text, final onYesOnclickListener listener) {
        yesButton.setText(text);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onYesClick();
            }
        });
    }

    public void setNoOnClickListener(String text, final onNoOnclickListener listener) {
        noButton.setText(text);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNoClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
