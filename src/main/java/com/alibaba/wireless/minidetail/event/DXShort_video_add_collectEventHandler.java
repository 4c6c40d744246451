package com.alibaba.wireless.minidetail.event;

import com.alibaba.wireless.detail_dx.fav.FavBOV2;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * DinamicX "short_video_add_collect": adds the offer of a short video (args[0], its id) to the
 * user's favorites and says whether that worked.
 */
public class DXShort_video_add_collectEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || args[0] == null) {
            return;
        }
        long offerId;
        try {
            offerId = Long.parseLong(String.valueOf(args[0]));
        } catch (NumberFormatException e) {
            return;
        }
        new FavBOV2(offerId).addFavV2(new FavBOV2.ResonseCallbackV2() {
            @Override
            public void onDone(NetResult result) {
                ToastUtil.showToastWithIcon("收藏成功", 1);
            }

            @Override
            public void onFail(String errCode, String errDescription) {
                ToastUtil.showToastWithIcon(FavBOV2.FULL_FAV_STORAGE.equals(errCode) ? "收藏夹已达到上限" : "收藏失败", 2);
            }
        });
    }
}
