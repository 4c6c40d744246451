// Stand-in for the TLog client log's switch (com.taobao.tao.log): whether the log is open.
package com.taobao.tao.log;

public class TLogController {

    private static final TLogController INSTANCE = new TLogController();

    private volatile boolean open;

    public static TLogController getInstance() {
        return INSTANCE;
    }

    public void openLog(boolean open) {
        this.open = open;
    }

    public boolean isOpenLog() {
        return open;
    }
}
