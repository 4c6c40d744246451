// Stand-in for the live SDK's IRemoteExtendListener: told of a room detail request's extra data.
package com.taobao.taolive.sdk.business;

public interface IRemoteExtendListener {
}
