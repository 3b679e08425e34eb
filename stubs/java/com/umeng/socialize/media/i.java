// Stand-in for Umeng's UMWeb (com.umeng.socialize.media.i): a web page to share, with b(title), a(description) and a(thumbnail).
package com.umeng.socialize.media;

public class i {
    public final String url;
    public String title = "", description = "";
    public UMImage thumb;

    public i(String url) {
        this.url = url;
    }

    public void b(String title) {
        this.title = title;
    }

    public void a(String description) {
        this.description = description;
    }

    public void a(UMImage thumb) {
        this.thumb = thumb;
    }
}
