/*
 * Payload of the feedback cause query: a title for one level of causes, the cause labels of that
 * level, a selection type, the placeholder text for the input box and a request id. The title,
 * labels and placeholder have getters and setters.
 */
package com.alibaba.wireless.search.aksearch.feedback.request;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GetFeedbackSelectionResponseData implements IMTOPDataObject {
    // 层级名
    private String feedbackCausesTitle;
    // 层级数组 [标签1，标签2，标签3···]
    private List<String> feedbackCauses;
    // 选择类型
    private String selectedCauseType;
    // 输入框占位提示文字
    private String fillEntrance;
    // 请求id
    private String requestId;


    public String getFeedbackCausesTitle() {
        return feedbackCausesTitle;
    }

    public void setFeedbackCausesTitle(String feedbackCausesTitle) {
        this.feedbackCausesTitle = feedbackCausesTitle;
    }

    /**
     * Returns the stored list itself, not a copy; it is null until set.
     */
    public List<String> getFeedbackCauses() {
        return feedbackCauses;
    }

    public void setFeedbackCauses(List<String> feedbackCauses) {
        this.feedbackCauses = feedbackCauses;
    }

    public String getFillEntrance() {
        return fillEntrance;
    }

    public void setFillEntrance(String fillEntrance) {
        this.fillEntrance = fillEntrance;
    }


}
