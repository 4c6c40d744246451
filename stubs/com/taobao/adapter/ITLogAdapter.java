// Stand-in for the video SDK's ITLogAdapter (com.taobao.adapter): where the player's log lines go.
package com.taobao.adapter;

public interface ITLogAdapter {

    void tlogE(String msg);

    void tlogI(String msg);

    void tlogD(String msg);

    void tlogW(String msg);
}
