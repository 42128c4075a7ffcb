// Stand-in for the client's share SDK: one image of a note, by its Uri.
package com.xingin.xhssharesdk.model.sharedata;

import android.net.Uri;

import java.io.File;

public class XhsImageResourceBean {

    private final Uri uri;

    public XhsImageResourceBean(Uri uri) {
        this.uri = uri;
    }

    public XhsImageResourceBean(File file) {
        this(Uri.fromFile(file));
    }

    /** A URL, or a local path, which becomes a file Uri. */
    public static XhsImageResourceBean fromUrl(String url) {
        return new XhsImageResourceBean(toUri(url));
    }

    static Uri toUri(String url) {
        return url.contains("://") ? Uri.parse(url) : Uri.fromFile(new File(url));
    }

    public Uri getUri() {
        return uri;
    }
}
