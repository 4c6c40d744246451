package com.alibaba.wireless.weex.ui.component.viewpager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

/**
 * The "wx-viewpager" component as registered on API 19 and below: the same pages and "urls"
 * attribute as AliWXViewPager, whose view pager and adapter run there unchanged.
 */
public class AliWxViewPagerApi19 extends AliWXViewPager {

    public AliWxViewPagerApi19(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }
}
