/*
 * Request data object for the feedback service's createSuggest call. Besides plain fields for
 * content, source, device and submitter details, it keeps a JSON string built from the attached
 * image URLs and the category id. setImageUrls and setCategoryId each rebuild that string through
 * updateJson, so it reflects the latest values of both whatever order they are set in; the other
 * setters leave it untouched. updateJson reads each URL through three helpers that derive its
 * domain, path and file name.
 */
package com.alibaba.wireless.workbench.myali.request;

import android.text.TextUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceCreateSuggestRequest implements IMTOPDataObject {
    private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String content = null;
    private String dataSource = null;
    private String memo = null;
    private long categoryId = 0;
    private String deviceModel = null;
    private String deviceVersion = null;
    private String memberId = null;
    private String sysVersion = null;
    private String deviceId = null;
    private String mobile = null;
    /**
     * Stays "{}" until setImageUrls or setCategoryId is called, and goes back to "{}" whenever
     * imgUrls is null at rebuild time.
     */
    private String json = "{}";

    private List<String> imgUrls;

    public void setImageUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
        updateJson();
    }

    public String getJson() {
        return json;
    }

    private void updateJson() {
        StringBuilder sb = new StringBuilder();

        sb.append("{");
        // With a null list the result is "{}", so productUnit is written only once an image list
        // has been set.
        if (imgUrls != null) {
            sb.append("\"images\"");
            sb.append(":");
            sb.append("[");

            for (String imgUrl : imgUrls) {
                sb.append("{");

                sb.append("\"imageDomain\"");
                sb.append(":");
                sb.append("\"");
                sb.append(getImgUrlDomain(imgUrl));
                sb.append("\"");
                sb.append(",");

                sb.append("\"url\"");
                sb.append(":");
                sb.append("\"");
                sb.append(getImgUrl(imgUrl));
                sb.append("\"");
                sb.append(",");

                sb.append("\"name\"");
                sb.append(":");
                sb.append("\"");
                sb.append(getImgName(imgUrl));
                sb.append("\"");
                sb.append(",");

                sb.append("\"sourceType\"");
                sb.append(":");
                sb.append("\"image\"");

                sb.append("}");
                sb.append(",");

            }

            // Drops the comma after the last image object; for an empty list the last char is '[',
            // so nothing is removed and the output is "images":[].
            if (sb.charAt(sb.length() - 1) == ',') {
                sb.setLength(sb.length() - 1);
            }
            sb.append("]");
            sb.append(",");

            sb.append("\"productUnit\"");
            sb.append(":");
            sb.append("\"");
            // The long category id is written as a JSON string, e.g. 7 becomes "7".
            sb.append(categoryId);
            sb.append("\"");
        }
        sb.append("}");



        json = sb.toString();
    }

    /**
     * Returns the fixed CDN prefix when it appears anywhere in the URL, otherwise an empty domain.
     */
    private String getImgUrlDomain(String imgUrl) {
        if (imgUrl.contains("//img01.cdn.example/")) {
            return "//img01.cdn.example/";
        } else {
            return "";
        }
    }

    private String getImgUrl(String imgUrl) {
        String url = "";
        try {
            url = new URL(imgUrl).getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Takes the text after the last slash of the path, so "/a/b.jpg" gives "b.jpg"; an empty path,
     * a bare "/", or a path ending in "/" all give an empty name.
     */
    private String getImgName(String imgUrl) {
        String name = "";

        String imgUrl1 = getImgUrl(imgUrl);

        if (TextUtils.isEmpty(imgUrl1) || imgUrl1.equals("/")) {
            return name;
        }

        if (imgUrl1.contains("/")) {
            name = imgUrl1.substring(imgUrl1.lastIndexOf("/")+1);
        } else {
            name = imgUrl1;
        }

        return name;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }

    /**
     * 内容
     */
    public String getContent()  {
        return this.content;

    }

    /**
     * 内容
     */
    public void setContent(String content)  {
        this.content = content;
    }

    /**
     * 数据来源
     */
    public String getDataSource()  {
        return this.dataSource;

    }

    /**
     * 数据来源
     */
    public void setDataSource(String dataSource)  {
        this.dataSource = dataSource;
    }

    /**
     * 产品描述
     */
    public String getMemo()  {
        return this.memo;

    }

    /**
     * 产品描述
     */
    public void setMemo(String memo)  {
        this.memo = memo;
    }

    /**
     * 类目id
     */
    public long getCategoryId() {
        return this.categoryId;
    }

    /**
     * 类目id
     */
    public void setCategoryId(long categoryId) {
        // Rebuilds the JSON, but the new category appears in productUnit only if an image list has
        // already been set.
        this.categoryId = categoryId;
        updateJson();
    }

    /**
     * 设备型号
     */
    public String getDeviceModel() {
        return this.deviceModel;
    }

    /**
     * 设备型号
     */
    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    /**
     * 设备版本
     */
    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    /**
     * 设备版本
     */
    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    /**
     * 提交者memberId
     */
    public String getMemberId() {
        return this.memberId;
    }

    /**
     * 提交者memberId
     */
    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    /**
     * 系统版本
     */
    public String getSysVersion() {
        return this.sysVersion;
    }

    /**
     * 系统版本
     */
    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    /**
     * 设备唯一编号
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * 设备唯一编号
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 提交者手机号码
     */
    public String getMobile() {
        return this.mobile;
    }

    /**
     * 提交者手机号码
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
