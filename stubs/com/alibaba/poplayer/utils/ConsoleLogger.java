// Stand-in for the PopLayer SDK's console logger (com.alibaba.poplayer.utils): its line levels,
// found by their logcat letter ('e' is E, any other is I).
package com.alibaba.poplayer.utils;

public class ConsoleLogger {

    public enum Level {
        I, E;

        public static Level find(Character letter) {
            return letter != null && letter == 'e' ? E : I;
        }
    }
}
