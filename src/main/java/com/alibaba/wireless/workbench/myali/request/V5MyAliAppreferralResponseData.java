package com.alibaba.wireless.workbench.myali.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Payload of the recommended-apps query: the apps shown in the settings page.
 */
public class V5MyAliAppreferralResponseData implements IMTOPDataObject {
    private List<AppInfo> appList;

    public List<AppInfo> getAppList() {
        return appList;
    }

    public void setAppList(List<AppInfo> appList) {
        this.appList = appList;
    }

    /**
     * One recommended app: id, name, icon and the package to open in the market.
     */
    public static class AppInfo {
        private String id;
        private String appName;
        private String iconUrl;
        private String packageName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }
    }
}
