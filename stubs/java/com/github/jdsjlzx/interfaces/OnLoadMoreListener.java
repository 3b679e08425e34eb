// Stand-in for LRecyclerView's load-more callback (com.github.jdsjlzx).
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
