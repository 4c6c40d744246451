// Stand-in for the UI kit's dialog list item look (com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType).
package com.taobao.uikit.extend.component.unify.Dialog;

public enum TBSimpleListItemType {
    NORMAL
}
