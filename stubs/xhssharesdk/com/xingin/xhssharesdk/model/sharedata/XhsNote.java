// Stand-in for the client's share SDK: a note to hand to the client, with images or a video.
package com.xingin.xhssharesdk.model.sharedata;

public class XhsNote {

    private String title;
    private String content;
    private XhsImageInfo imageInfo;
    private XhsVideoInfo videoInfo;

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public XhsImageInfo getImageInfo() { return imageInfo; }
    public void setImageInfo(XhsImageInfo imageInfo) { this.imageInfo = imageInfo; }
    public XhsVideoInfo getVideoInfo() { return videoInfo; }
    public void setVideoInfo(XhsVideoInfo videoInfo) { this.videoInfo = videoInfo; }
}
