// Stand-in for the PopLayer SDK's console logger (com.alibaba.poplayer.utils): its line levels.
package com.alibaba.poplayer.utils;

public class ConsoleLogger {

    public enum Level {
        I, E
    }
}
