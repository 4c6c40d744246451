// Stand-in for the message container's dynamic view model
// (com.taobao.message.container.ui.component.dynamic.DynamicViewVO): what a header item shows.
package com.taobao.message.container.ui.component.dynamic;

import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;

public class DynamicViewVO {
    public Attr attr;
    public Action action;
}
