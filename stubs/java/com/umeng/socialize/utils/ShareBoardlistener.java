// Stand-in for Umeng's ShareBoardlistener (com.umeng.socialize.utils): a(item, platform) gets the platform picked on the share board.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.d;

public interface ShareBoardlistener {
    void a(d item, SHARE_MEDIA platform);
}
