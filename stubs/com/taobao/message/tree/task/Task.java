// Stand-in for the conversation tree SDK's task (com.taobao.message.tree.task.Task): a task type
// (10002 delete a node, 10004 stick or unstick it, ...) with its data.
package com.taobao.message.tree.task;

public class Task<T> {
    private final int type;
    private final T data;

    public Task(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
