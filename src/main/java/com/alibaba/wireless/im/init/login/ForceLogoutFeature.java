/*
 * Chat-page extension that reacts to the account being kicked off. On mount it registers a
 * listener with the login service found for the page's identity and data source. It then asks the
 * account directly whether a kick-off has already happened, and both paths end in
 * showKickOffAlert. On unmount the same listener instance is unregistered.
 */
package com.alibaba.wireless.im.init.login;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.launcher.login.ILoginService;

@ExportExtension
public class ForceLogoutFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.loginCallback";

    /**
     * Kept so that componentWillUnmount can pass the exact instance that was registered.
     */
    private EventListener mKickOutEventListener;

    private ILoginService iLoginService;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
        addLoginCallback();
        // Runs after the listener is registered, to catch a kick-off that happened before this
        // extension mounted and so produced no event for it.
        checkKickOff();
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // The lookup in addLoginCallback may have returned null, in which case nothing was
        // registered.
        if (iLoginService != null) {
            iLoginService.unRegisterListener(mKickOutEventListener);
        }
    }

    private void addLoginCallback() {
        mKickOutEventListener = new EventListener() {
            @Override
            public void onEvent(Event<?> event) {
                if (event == null) {
                    return;
                }
                // Type "00009" is the event LoginInit logs as a kick-off; arg1 is read as the
                // login id of the kicked account.
                if (TextUtils.equals(event.type, "00009")) {
                    String kickOutLoginId = (String) event.arg1;
                    showKickOffAlert(mIdentity, kickOutLoginId);
                }
            }
        };

        iLoginService = GlobalContainer.getInstance().get(ILoginService.class,
                mIdentity, mDataSource);
        if (iLoginService != null) {
            iLoginService.registerLoginListener(mKickOutEventListener);
        }
    }

    private void checkKickOff() {
        // 检查是否已经被踢下线
        if (mIAccount != null && mIAccount.checkKickOff(mIdentity, mDataSource)) {
            //被挤下线
            showKickOffAlert(mIdentity, null);
        }
    }

    private void showKickOffAlert(String identifier, String loginId) {
    }

    /**
     * 返回该extension的名称；
     *
     * @return 名称
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public long delayInitTime() {
        return 300;
    }
}
