// Stand-in for the client's share SDK: the video of a note, by its Uri.
package com.xingin.xhssharesdk.model.sharedata;

import android.net.Uri;

import java.io.File;

public class XhsVideoResourceBean {

    private final Uri uri;

    public XhsVideoResourceBean(Uri uri) {
        this.uri = uri;
    }

    public XhsVideoResourceBean(File file) {
        this(Uri.fromFile(file));
    }

    /** A URL, or a local path, which becomes a file Uri. */
    public static XhsVideoResourceBean fromUrl(String url) {
        return new XhsVideoResourceBean(XhsImageResourceBean.toUri(url));
    }

    public Uri getUri() {
        return uri;
    }
}
