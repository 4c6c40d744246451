/*
 * Carries an at-top flag, kept in a static field shared by all instances.
 */
package com.alibaba.wireless.v5.home.event;

public class WWPositionChangeEvent {
    public static boolean wwAtTop;
    public WWPositionChangeEvent(boolean isTop){
        wwAtTop = isTop;
    }
    public boolean isWwAtTop(){
        return wwAtTop;
    }
}
