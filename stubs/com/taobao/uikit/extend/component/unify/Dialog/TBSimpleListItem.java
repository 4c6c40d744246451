// Stand-in for the UI kit's dialog list item (com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem): its text and look.
package com.taobao.uikit.extend.component.unify.Dialog;

public class TBSimpleListItem {

    private final CharSequence text;

    public TBSimpleListItem(CharSequence text, TBSimpleListItemType type) {
        this.text = text;
    }

    public CharSequence getText() {
        return text;
    }
}
