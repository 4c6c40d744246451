// Stand-in for the live SDK's login hook: who the viewer is.
package com.taobao.taolive.sdk.core.interfaces;

public interface ILoginStrategy {
    String getUserId();

    String getNick();

    String getSid();
}
