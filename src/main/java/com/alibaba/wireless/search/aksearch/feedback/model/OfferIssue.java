package com.alibaba.wireless.search.aksearch.feedback.model;

/**
 * One offer's feedback: the causes chosen, the words typed, the screenshot's address and where in
 * the search the offer stood.
 */
public class OfferIssue {

    private String offerId;

    private String selectedCause;

    private String content;

    private String imageAddress;

    private String lastQueryRequestId;

    private int beginPage;

    private int pageSize;

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getSelectedCause() {
        return selectedCause;
    }

    public void setSelectedCause(String selectedCause) {
        this.selectedCause = selectedCause;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageAddress() {
        return imageAddress;
    }

    public void setImageAddress(String imageAddress) {
        this.imageAddress = imageAddress;
    }

    public String getLastQueryRequestId() {
        return lastQueryRequestId;
    }

    public void setLastQueryRequestId(String lastQueryRequestId) {
        this.lastQueryRequestId = lastQueryRequestId;
    }

    public int getBeginPage() {
        return beginPage;
    }

    public void setBeginPage(int beginPage) {
        this.beginPage = beginPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
