// Stand-in for the legacy IM SDK's enums (com.alibaba.mobileim.channel.YWEnum).
package com.alibaba.mobileim.channel;

public class YWEnum {
    public enum SendImageResolutionType {
        ORIGINAL_IMAGE,
        BIG_IMAGE
    }
}
