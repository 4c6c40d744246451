// Stand-in for the message container's dynamic view model
// (com.taobao.message.container.ui.component.dynamic.DynamicViewVO): what a header item shows, its style and what a tap on it does.
package com.taobao.message.container.ui.component.dynamic;

import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;

public class DynamicViewVO {
    public Attr attr;
    public Style style;
    public Action action;
}
