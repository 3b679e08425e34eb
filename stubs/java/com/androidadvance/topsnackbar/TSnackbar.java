// Stand-in for TSnackbar (com.androidadvance.topsnackbar): a message bar shown for a while at the top of the view's nearest FrameLayout.
package com.androidadvance.topsnackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    private final ViewGroup parent;
    private final TextView view;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new TextView(parent.getContext());
        view.setId(parent.getResources().getIdentifier("snackbar_text", "id", parent.getContext().getPackageName()));
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setBackgroundColor(0xFF323232);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    /** Makes a bar; duration is in ms, or -2 (until dismissed), -1 (short) or 0 (long). */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        View p = view;
        while (!(p instanceof FrameLayout)) p = (View) p.getParent();
        return new TSnackbar((ViewGroup) p, text, duration);
    }

    /** The bar's view; its message is the TextView R.id.snackbar_text (here the bar itself). */
    public View getView() {
        return view;
    }

    /** Colours the action button; the stand-in's bar has no action. */
    public TSnackbar setActionTextColor(int color) {
        return this;
    }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration != -2) view.postDelayed(() -> parent.removeView(view), duration == -1 ? 1500 : duration == 0 ? 2750 : duration);
    }
}
