package com.alibaba.wireless.pick.action.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The pick feed page's tabs (navigations), the fixed notice entry beside them, the header style
 * and the user's identity ("seller" or buyer).
 */
public class GetFeedTypeResponseData implements IMTOPDataObject {
    private List<NavigationItem> navigations;
    private NavigationItem fixedItem;
    private HeadStyle headStyle;
    private String userIdentity;

    public List<NavigationItem> getNavigations() {
        return navigations;
    }

    public void setNavigations(List<NavigationItem> navigations) {
        this.navigations = navigations;
    }

    public NavigationItem getFixedItem() {
        return fixedItem;
    }

    public void setFixedItem(NavigationItem fixedItem) {
        this.fixedItem = fixedItem;
    }

    public HeadStyle getHeadStyle() {
        return headStyle;
    }

    public void setHeadStyle(HeadStyle headStyle) {
        this.headStyle = headStyle;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    /** One tab of the feed page: its name, content address, how it renders and its badge. */
    public static class NavigationItem {
        private String navId;
        private String name;
        private String jumpUrl;
        private String renderType;
        private String tabType;
        private String layout;
        private String spm;
        private boolean needLogin;
        private boolean bubble;
        private int bubbleNumber;
        private String normalIcon;
        private String selectedIcon;
        private String normalTextColor;
        private String selectedTextColor;
        private String backgroundImage;

        public String getNavId() {
            return navId;
        }

        public void setNavId(String navId) {
            this.navId = navId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }

        public void setJumpUrl(String jumpUrl) {
            this.jumpUrl = jumpUrl;
        }

        public String getRenderType() {
            return renderType;
        }

        public void setRenderType(String renderType) {
            this.renderType = renderType;
        }

        public String getTabType() {
            return tabType;
        }

        public void setTabType(String tabType) {
            this.tabType = tabType;
        }

        public String getLayout() {
            return layout;
        }

        public void setLayout(String layout) {
            this.layout = layout;
        }

        public String getSpm() {
            return spm;
        }

        public void setSpm(String spm) {
            this.spm = spm;
        }

        public boolean isNeedLogin() {
            return needLogin;
        }

        public void setNeedLogin(boolean needLogin) {
            this.needLogin = needLogin;
        }

        public boolean isBubble() {
            return bubble;
        }

        public void setBubble(boolean bubble) {
            this.bubble = bubble;
        }

        public int getBubbleNumber() {
            return bubbleNumber;
        }

        public void setBubbleNumber(int bubbleNumber) {
            this.bubbleNumber = bubbleNumber;
        }

        public String getNormalIcon() {
            return normalIcon;
        }

        public void setNormalIcon(String normalIcon) {
            this.normalIcon = normalIcon;
        }

        public String getSelectedIcon() {
            return selectedIcon;
        }

        public void setSelectedIcon(String selectedIcon) {
            this.selectedIcon = selectedIcon;
        }

        public String getNormalTextColor() {
            return normalTextColor;
        }

        public void setNormalTextColor(String normalTextColor) {
            this.normalTextColor = normalTextColor;
        }

        public String getSelectedTextColor() {
            return selectedTextColor;
        }

        public void setSelectedTextColor(String selectedTextColor) {
            this.selectedTextColor = selectedTextColor;
        }

        public String getBackgroundImage() {
            return backgroundImage;
        }

        public void setBackgroundImage(String backgroundImage) {
            this.backgroundImage = backgroundImage;
        }
    }

    /** The feed page header's background pictures. */
    public static class HeadStyle {
        private String titleBackgroundImage;
        private String navBackgroundImage;

        public String getTitleBackgroundImage() {
            return titleBackgroundImage;
        }

        public void setTitleBackgroundImage(String titleBackgroundImage) {
            this.titleBackgroundImage = titleBackgroundImage;
        }

        public String getNavBackgroundImage() {
            return navBackgroundImage;
        }

        public void setNavBackgroundImage(String navBackgroundImage) {
            this.navBackgroundImage = navBackgroundImage;
        }
    }
}
