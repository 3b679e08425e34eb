// Stand-in for Umeng's ShareBoardlistener (com.umeng.socialize.utils): onclick(item, platform) gets the platform picked on the share board.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {
    void onclick(SnsPlatform item, SHARE_MEDIA platform);
}
