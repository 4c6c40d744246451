// Stand-in for the UI kit's dialog button (com.taobao.uikit.extend.component.unify.Dialog.DialogAction).
package com.taobao.uikit.extend.component.unify.Dialog;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
