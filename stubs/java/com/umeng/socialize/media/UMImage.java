// Stand-in for Umeng's UMImage (com.umeng.socialize.media): an image resource to share as a thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
