/*
 * Parameter object for the send-pics call: the first four fields name the API, its version and two
 * request flags, the rest carry item, content, live room, account and four uploaded image URLs,
 * each behind a plain getter and setter.
 */
package com.taobao.mira.core.business.pics;

import com.taobao.mira.core.adapter.network.INetDataObject;

public class MtopMediaplatformLiveTimemovingSendPicsRequest implements INetDataObject {

    /**
     * API name and version this request is meant for, mutable like every other field.
     */
    private String API_NAME = "mtop.mediaplatform.live.timemoving.send.pics";
    private String VERSION = "1.0";
    /**
     * By default NEED_ECODE is false and NEED_SESSION is true.
     */
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = true;

    /**
     * TimemovingSendPicsBusiness sets all ten parameter fields; genFrom receives its type number
     * as text, e.g. type 2 becomes "2".
     */
    private String genFrom = null;  //来源
    private String itemId = null;
    private String accountId;      //主播accountId
    /**
     * pic1 and originPic1 hold the URLs of the first image pair, pic2 and originPic2 those of the
     * second.
     */
    private String pic1;         //拼接图
    private String originPic1;   //原图
    private String contentId = null;
    private String pic2 = null;   //拼接图
    private String originPic2 = null; //原图
    private String liveId = null;  //直播Id
    /**
     * The send-pics flow sets this to "item".
     */
    private String contentType = null;  //内容类型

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

    public String getGenFrom() {
        return genFrom;
    }

    public void setGenFrom(String genFrom) {
        this.genFrom = genFrom;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPic1() {
        return pic1;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public String getOriginPic2() {
        return originPic2;
    }

    public void setOriginPic2(String originPic2) {
        this.originPic2 = originPic2;
    }

    public String getOriginPic1() {
        return originPic1;
    }

    public void setOriginPic1(String originPic1) {
        this.originPic1 = originPic1;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getPic2() {
        return pic2;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
}
