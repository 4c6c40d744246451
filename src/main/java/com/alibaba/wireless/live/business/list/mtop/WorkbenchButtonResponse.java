package com.alibaba.wireless.live.business.list.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/** Whether the live list shows the workbench button, and which workbench page it opens. */
public class WorkbenchButtonResponse extends BaseOutDo {

    private WorkbenchButtonData data;

    public static class WorkbenchButtonData implements IMTOPDataObject {
        public boolean showButton;
        public String pageType;
        public String pageUrl;
    }

    @Override
    public WorkbenchButtonData getData() {
        return data;
    }

    public void setData(WorkbenchButtonData data) {
        this.data = data;
    }
}
