// Stand-in for the message container's binder type
// (com.taobao.message.container.annotation.model.TargetBinder): the class "<Target>$$Binder" that
// fills a component's @Component fields.
package com.taobao.message.container.annotation.model;

import io.reactivex.Observable;

public interface TargetBinder<T> {

    Observable<InjectResult> bind(T target, Object hook);

    void bind(T target, String key);
}
