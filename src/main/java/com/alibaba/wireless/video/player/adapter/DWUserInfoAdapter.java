/*
 * Supplies user nick, user id and device id to the player, taking them from the member service and
 * the device utdid.
 */
package com.alibaba.wireless.video.player.adapter;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.user.AliMemberService;
import com.ta.utdid2.device.UTDevice;
import com.taobao.avplayer.common.IDWUserInfoAdapter;
import com.taobao.avplayer.utils.DWSystemUtils;

public class DWUserInfoAdapter implements IDWUserInfoAdapter {

    @Override
    public String getUserNick() {
        AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        // The login id is what the player receives as the nick.
        return memberService.getLoginId();
    }

    @Override
    public String getUserId() {
        AliMemberService memberService = ServiceManager.get(AliMemberService.class);
        return memberService.getUserId();
    }

    @Override
    public String getDeviceId() {
        // Returns an empty id until the shared application is set, which CustomVideoView.init does
        // before creating a player.
        if(DWSystemUtils.sApplication==null) {
            return "";
        }
        return UTDevice.getUtdid(DWSystemUtils.sApplication);
    }
}
