/*
 * Plain data holder for one bubble. MemberBubbleView fills it by parsing the response's
 * dynamicData JSON with fastjson, which matches JSON keys to these property names.
 */
package com.alibaba.wireless.home.v10.buble;

public class BubbleBean {
    private String categoryId;//类目id
    /**
     * MemberBubbleView compares this value against "type1" and "type2", and shows the yes/no
     * layout for any other non-empty value.
     */
    private String externalComponentType;//组件类型，目前有4种 ，type=1：轻互动，type=2：会员运营组件类型2，type=3：会员运营组件类型1，type=4：会员运营组件类型3
    private String identityType;//用户身份
    private String linkUrl;//气泡跳转动线
    private String magicCubePosition;//魔方位置
    private String magicCubeSelector;//魔方单元源选择器
    private String mainCate;//主营行业，例如商机主营，行业
    private String nodeId;//魔方字段
    private String titleDesc;//正文字段

    /**
     * Sent upstream together with categoryId when the user taps yes or no on that yes/no bubble.
     */
    public String getIdentityType() {
        return identityType;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    /**
     * titleDesc and mainCate are joined into the bubble text, with mainCate in bold in both
     * layouts.
     */
    public String getTitleDesc() {
        return titleDesc;
    }

    public void setTitleDesc(String titleDesc) {
        this.titleDesc = titleDesc;
    }

    public String getMagicCubeSelector() {
        return magicCubeSelector;
    }

    public void setMagicCubeSelector(String magicCubeSelector) {
        this.magicCubeSelector = magicCubeSelector;
    }

    /**
     * Parsed as a URI and opened when the type2 bubble's detail text is tapped.
     */
    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getMagicCubePosition() {
        return magicCubePosition;
    }

    public void setMagicCubePosition(String magicCubePosition) {
        this.magicCubePosition = magicCubePosition;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getMainCate() {
        return mainCate;
    }

    public void setMainCate(String mainCate) {
        this.mainCate = mainCate;
    }

    public String getExternalComponentType() {
        return externalComponentType;
    }

    public void setExternalComponentType(String externalComponentType) {
        this.externalComponentType = externalComponentType;
    }

}
