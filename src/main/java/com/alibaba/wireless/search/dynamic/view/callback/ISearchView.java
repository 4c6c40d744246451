package com.alibaba.wireless.search.dynamic.view.callback;

import com.alibaba.wireless.search.dynamic.model.PromotionButtonModel;

/**
 * A result page that can show the promotion button.
 */
public interface ISearchView {
    void showPromotionFloatBtn(PromotionButtonModel buttonModel);
}
