package com.taobao.message.chat.component.category;

import io.reactivex.Observable;

/**
 * The conversation list's data: the rows under a node of the conversation tree, sent as whole-list
 * section events whenever they are read again.
 */
public interface IModelCategory {
    Observable<ModelCategory.SectionEvent> modelPipe();

    void refresh(String identifier, String parentId);

    void release();
}
