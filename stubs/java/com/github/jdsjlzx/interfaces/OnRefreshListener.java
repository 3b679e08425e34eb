// Stand-in for LRecyclerView's refresh callback (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
