package com.alibaba.wireless.mvvm.support.model;

import com.alibaba.wireless.mvvm.IDomainModel;
import com.alibaba.wireless.mvvm.model.IDataLoadCallback;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;

/**
 * A domain model loaded through one gateway API, which can page.
 */
public interface IMtopModel extends IDomainModel {
    MtopApi getApi();

    void loadMore(IDataLoadCallback callback, MtopApi api, IDataMerge dataMerge);
}
