/*
 * Customizes the phone-registration screen. It takes the protocol model built by the base fragment
 * and overwrites its title and protocol items with values from CommonUtil, so the agreement shown
 * comes from this app's own settings.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.ui.AliUserMobileRegisterFragment;
import com.alibaba.wireless.utils.CommonUtil;

import java.util.Map;

/**
 * 默认的手机注册Fragment.
 * 
 */
public class B2BAliUserMobileRegisterFragment extends AliUserMobileRegisterFragment {
    public static String QUALITY_BIZ_GROUP = "com.alibaba.wireless.quality";

    @Override
    protected ProtocolModel getProtocolModel() {
        ProtocolModel model = super.getProtocolModel();
        String title = CommonUtil.getTitle();
        Map<String, String> protocolItems = CommonUtil.getProtocolItems();
        model.protocolTitle=title;
        model.protocolItems=protocolItems;

        return model;
    }

}
