// Stand-in for the PopLayer SDK's HuDongPopRequest (com.alibaba.poplayer.trigger): a pop request
// with its layer config, the event that triggered it, its tracked facts and its pop count.
package com.alibaba.poplayer.trigger;

import com.alibaba.poplayer.layermanager.PopRequest;
import com.alibaba.poplayer.track.module.OnePopModule;

public class HuDongPopRequest extends PopRequest {

    private final BaseConfigItem mConfigItem;
    private final Object mEvent;
    private final OnePopModule mOnePopModule = new OnePopModule();
    private int mTimes;

    public HuDongPopRequest(String attachActivityName, BaseConfigItem configItem, Object event) {
        super(attachActivityName);
        mConfigItem = configItem;
        mEvent = event;
    }

    public static String getUUID(PopRequest request) {
        BaseConfigItem config = getConfigFromRequest(request);
        return config == null ? "" : config.uuid;
    }

    public static BaseConfigItem getConfigFromRequest(PopRequest request) {
        return request instanceof HuDongPopRequest ? ((HuDongPopRequest) request).mConfigItem : null;
    }

    public BaseConfigItem getConfigItem() {
        return mConfigItem;
    }

    public Object getEvent() {
        return mEvent;
    }

    public OnePopModule getOnePopModule() {
        return mOnePopModule;
    }

    public void increaseTimes() {
        mTimes++;
    }
}
