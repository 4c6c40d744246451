// Stand-in for the UI kit's dialog button style (com.taobao.uikit.extend.component.unify.TBButtonType).
package com.taobao.uikit.extend.component.unify;

public enum TBButtonType {
    NORMAL, ALERT, SECONDARY, DEFAULT
}
