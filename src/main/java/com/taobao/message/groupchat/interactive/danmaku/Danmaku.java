package com.taobao.message.groupchat.interactive.danmaku;

/** One danmaku over the video: a comment or a like, scrolling across or held at the top or bottom. */
public class Danmaku {

    public enum Type { comment, like }

    public enum Mode { scroll, top, bottom }

    public final Type type;
    public final Mode mode;
    public final String content;
    public final String avatarUrl;

    public Danmaku(Type type, Mode mode, String content, String avatarUrl) {
        this.type = type;
        this.mode = mode;
        this.content = content;
        this.avatarUrl = avatarUrl;
    }
}
