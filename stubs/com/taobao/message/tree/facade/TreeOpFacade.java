// Stand-in for the conversation tree SDK's operation facade (com.taobao.message.tree.facade.TreeOpFacade).
// The tree engine that builds an account's conversation tree from its data is not here, so the tree
// is empty: a node has no children, fetching one finds nothing, no change comes, and a task on a
// node fails.
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.Task;

import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

public class TreeOpFacade implements TreeOpFacadeInterface {
    private final String mIdentifier;

    private TreeOpFacade(String identifier) {
        mIdentifier = identifier;
    }

    public static TreeOpFacade identifier(String identifier) {
        return new TreeOpFacade(identifier);
    }

    @Override
    public Observable<TreeEvent> eventBus(String treeId, String nodeId, int depth) {
        return Observable.never();
    }

    @Override
    public Observable<ContentNode> fetch(String treeId, String nodeId) {
        return Observable.empty();
    }

    @Override
    public Observable<List<ContentNode>> list(String treeId, String nodeId) {
        return Observable.just(Collections.<ContentNode>emptyList());
    }

    @Override
    public Observable<Object> customTask(Task<?> task) {
        return Observable.error(new IllegalStateException("no conversation tree for " + mIdentifier + ": task " + task.getType() + " not run"));
    }
}
