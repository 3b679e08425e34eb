// Stand-in for WheelView (com.wx.wheelview): a picker list that selects a row when set or tapped, reports it to the listener and marks it in the style's colours.
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class WheelView<T> extends ListView {

    public enum Skin { Common, Holo, None }

    /** The wheel style. */
    public static class WheelViewStyle {
        public int backgroundColor, textColor, selectedTextColor;
    }

    /** The selection listener. */
    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    private com.wx.wheelview.adapter.BaseWheelAdapter<T> adapter;
    private OnWheelItemSelectedListener<T> listener;
    private WheelViewStyle style;
    private int selected;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener((parent, view, position, id) -> setSelection(position));
    }

    public void setWheelAdapter(com.wx.wheelview.adapter.BaseWheelAdapter<T> adapter) {
        this.adapter = adapter;
        setAdapter(adapter);
    }

    /** The stand-in's list ends at its last row. */
    public void setLoop(boolean loop) {
    }

    public void setWheelData(List<T> data) {
        adapter.setData(data);
    }

    /** Skins only change the wheel's frame, which the stand-in does not draw. */
    public void setSkin(Skin skin) {
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style;
        setBackgroundColor(style.backgroundColor);
        requestLayout();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        selected = position;
        requestLayout();
        if (listener != null && adapter != null && position < adapter.getCount()) {
            listener.onItemSelected(position, adapter.getItem(position));
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; style != null && i < getChildCount(); i++) {
            paint(getChildAt(i), getFirstVisiblePosition() + i == selected ? style.selectedTextColor : style.textColor);
        }
    }

    private static void paint(View view, int color) {
        if (view instanceof TextView) ((TextView) view).setTextColor(color);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            paint(((ViewGroup) view).getChildAt(i), color);
        }
    }
}
