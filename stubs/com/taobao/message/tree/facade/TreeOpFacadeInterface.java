// Stand-in for the conversation tree SDK's operations (com.taobao.message.tree.facade.TreeOpFacadeInterface).
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.Task;

import java.util.List;

import io.reactivex.Observable;

public interface TreeOpFacadeInterface {
    /** Changes under the node, down to the given depth. */
    Observable<TreeEvent> eventBus(String treeId, String nodeId, int depth);

    Observable<ContentNode> fetch(String treeId, String nodeId);

    /** The node's children. */
    Observable<List<ContentNode>> list(String treeId, String nodeId);

    Observable<Object> customTask(Task<?> task);
}
