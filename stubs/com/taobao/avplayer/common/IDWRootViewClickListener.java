// Stand-in for the video SDK's IDWRootViewClickListener (com.taobao.avplayer.common): told when the video area is tapped.
package com.taobao.avplayer.common;

public interface IDWRootViewClickListener {

    /** True consumes the tap. */
    boolean hook();
}
