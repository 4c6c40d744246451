// Stand-in for the conversation tree SDK's operation facade (com.taobao.message.tree.facade.TreeOpFacade).
// The tree engine that builds an account's conversation tree from its data is not here, so there
// are no tree nodes: a task on a node fails.
package com.taobao.message.tree.facade;

import com.taobao.message.tree.task.Task;

import io.reactivex.Observable;

public class TreeOpFacade {
    private final String mIdentifier;

    private TreeOpFacade(String identifier) {
        mIdentifier = identifier;
    }

    public static TreeOpFacade identifier(String identifier) {
        return new TreeOpFacade(identifier);
    }

    public Observable<Object> customTask(Task<?> task) {
        return Observable.error(new IllegalStateException("no conversation tree for " + mIdentifier + ": task " + task.getType() + " not run"));
    }
}
