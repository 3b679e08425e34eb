// Stand-in for LRecyclerViewAdapter (com.github.jdsjlzx): hands the app's adapter to LRecyclerView, which needs no header or footer rows.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;

public class LRecyclerViewAdapter {
    final RecyclerView.Adapter<?> inner;

    public LRecyclerViewAdapter(RecyclerView.Adapter<?> inner) {
        this.inner = inner;
    }
}
