/*
 * Turns coupon-card query responses into one shared CouponUiModel and tracks which page is being
 * requested. transferData converts a QueryCardResponseData into view-model rows through
 * CouponUiModel.build, passing the rows already shown as an offset. mergePage appends the next
 * page's coupons onto the first response and advances the page id. Both paths return or fill the
 * same mUiModel instance across calls.
 */
package com.alibaba.wireless.pick.publish.card.pojo;

import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopModelSupport;
import com.alibaba.wireless.pick.publish.card.mtop.QueryCardResponseData;

public class CouponDomainModel extends MtopModelSupport {

    /**
     * One instance is reused for the model's lifetime, and it is returned unchanged when a
     * response is unusable, so callers keep seeing the previous contents.
     */
    private CouponUiModel mUiModel = new CouponUiModel();
    private int mPageId = 1;
    private int mPageSize;

    public CouponDomainModel(MtopApi mtopApi, int pageSize) {
        super(mtopApi);
        mPageSize = pageSize;
    }

    public boolean hasData() {
        return mUiModel.hasData();
    }

    public int getPageId() {
        return mPageId;
    }

    public void setPageId(int pageId) {
        this.mPageId = pageId;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    @Override
    public Object transferData(Object data) {
        if (data == null || !(data instanceof QueryCardResponseData)) {
            return mUiModel;
        }
        QueryCardResponseData model = (QueryCardResponseData) data;
        if (model.getModel() == null || model.getModel().getCouponList() == null
                || model.getModel().getCouponList().size() == 0) {
            return mUiModel;
        }
        // Passing the current row count as offset builds only coupons beyond those already shown.
        // For example, a merged list of 20 with 10 rows shown builds items 10 to 19. On page 1,
        // build resets the offset to 0.
        mUiModel.build(((QueryCardResponseData) data).getModel().getCouponList(), mPageId, mPageSize, mUiModel.size());
        // The page id advances here only after the first page; later pages are counted in
        // mergePage.
        if (mPageId == 1) {
            mPageId++;
        }
        return mUiModel;
    }

    @Override
    public void mergePage(Object destData, Object moreData) {
        if (!(destData instanceof QueryCardResponseData) || !(moreData instanceof QueryCardResponseData)) {
            return;
        }
        QueryCardResponseData first = (QueryCardResponseData) destData;
        QueryCardResponseData second = (QueryCardResponseData) moreData;
        if (first.getModel() == null || first.getModel().getCouponList() == null || second.getModel() == null
                || second.getModel().getCouponList() == null) {
            return;
        }
        // The page id advances whenever both lists exist, even if the appended list is empty.
        mPageId++;
        first.getModel().getCouponList().addAll(second.getModel().getCouponList());
    }

    /**
     * Returns true unconditionally, so callers never see an end of list from this model.
     */
    public boolean hasMore() {
        return true;
    }
}
