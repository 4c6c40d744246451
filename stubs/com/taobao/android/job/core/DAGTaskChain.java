// Stand-in for the launcher job framework (com.taobao.android.job): a graph of start-up tasks,
// named by id, with "runs before" edges; execute runs them on the calling thread in an order
// that keeps every edge.
package com.taobao.android.job.core;

import com.taobao.android.job.core.task.Task;
import com.taobao.android.job.core.task.TaskProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DAGTaskChain<T> {

    /** each task id with the ids that must run before it, in the order they were added */
    private final Map<T, Set<T>> before = new LinkedHashMap<>();

    public DAGTaskChain<T> createInitialTask(T id) {
        node(id);
        return this;
    }

    public DAGTaskChain<T> createTaskPair(T first, T then) {
        node(first);
        node(then).add(first);
        return this;
    }

    public Then beginWith(T... ids) {
        for (T id : ids) {
            node(id);
        }
        return new Then(ids);
    }

    public class Then {
        private final T[] previous;

        Then(T[] previous) {
            this.previous = previous;
        }

        public Then then(T... ids) {
            for (T id : ids) {
                for (T p : previous) {
                    createTaskPair(p, id);
                }
            }
            return new Then(ids);
        }
    }

    public boolean isEmpty() {
        return before.isEmpty();
    }

    /** The ids in an order that keeps every edge; a cycle throws IllegalStateException. */
    public List<T> order() {
        List<T> out = new ArrayList<>();
        Set<T> done = new LinkedHashSet<>();
        Set<T> visiting = new LinkedHashSet<>();
        for (T id : before.keySet()) {
            visit(id, done, visiting, out);
        }
        return out;
    }

    private void visit(T id, Set<T> done, Set<T> visiting, List<T> out) {
        if (done.contains(id)) {
            return;
        }
        if (!visiting.add(id)) {
            throw new IllegalStateException("task cycle at " + id);
        }
        for (T p : before.get(id)) {
            visit(p, done, visiting, out);
        }
        visiting.remove(id);
        done.add(id);
        out.add(id);
    }

    /** Runs each task the provider gives for the ids, in order; an id it has no task for is skipped. */
    public <R> void execute(TaskProvider<T, R> provider) {
        for (T id : order()) {
            Task<T, R> task = provider.provideTask(id);
            if (task != null) {
                task.execute();
            }
        }
    }

    private Set<T> node(T id) {
        Set<T> set = before.get(id);
        if (set == null) {
            set = new LinkedHashSet<>();
            before.put(id, set);
        }
        return set;
    }
}
