// Stand-in for WheelView's base adapter (com.wx.wheelview, BaseWheelAdapter): rows are the list a, each built by the subclass's a(..).
package com.wx.wheelview.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class b<T> extends BaseAdapter {
    protected List<T> a;

    public void setData(List<T> data) {
        a = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a == null ? 0 : a.size();
    }

    @Override
    public T getItem(int position) {
        return a.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return a(position, convertView, parent);
    }

    protected abstract View a(int position, View convertView, ViewGroup parent);
}
