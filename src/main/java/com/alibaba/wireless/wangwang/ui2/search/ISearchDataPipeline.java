package com.alibaba.wireless.wangwang.ui2.search;

import com.alibaba.wireless.model.pipeline.IDataPipeline;

/**
 * One source of the IM search's results (contacts, conversations, the network), answering a
 * request that carries the keyword as "key_word".
 */
public interface ISearchDataPipeline extends IDataPipeline {
}
