/*
 * A node in a tree of handlers that BubbleEvents travel through. A node first tries to intercept
 * an event, then passes it up through its parent, and handles it itself only if the parent chain
 * does not consume it. Both interception and handling first ask extension nodes, highest priority
 * first, and then the handler registered under the exact event name; the first true result ends
 * the search. dispatchAsync runs the same intercept, parent, handle order over RxJava Observables.
 * The handler maps, the extension list and the parent links are plain fields with no locking.
 */
package com.taobao.message.container.common.event;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.common.util.MDCUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EventProcessor implements IEventAsyncNode, IEventNode {

    private static final boolean RELEASE_CHECK = false;

    private HashMap<String, IEventNode.IEventHandler> mHandlers = new HashMap<>();
    private HashMap<String, IEventNode.IEventHandler> mIntercepts = new HashMap<>();

    /**
     * Pairs an extension node with its priority so that mExtNodes can be sorted.
     */
    private static class SortedEventNode implements Comparable<SortedEventNode> {

        private int priority;
        private IEventNode node;

        public SortedEventNode(IEventNode node, int priority){
            this.node = node;
            this.priority = priority;
        }

        public IEventNode getNode() {
            return node;
        }

        @Override
        public int compareTo(@NonNull SortedEventNode node) {
            // Example: comparing a node of priority 5 against one of priority 1 gives 1 - 5 = -4,
            // so the priority-5 node sorts first.
            return node.priority - priority; //优先级越大，触发排序越前
        }
    }

    private List<SortedEventNode> mExtNodes = new ArrayList<>();

    @Override
    public void setDispatchParent(IEventNode parent) {
        this.mParentNode = parent;
    }

    @Override
    public IEventNode getDispatchParent() {
        return mParentNode;
    }

    /**
     * Returns true when some node along the chain consumed the event.
     */
    @Override
    public boolean dispatch(BubbleEvent<?> message) {
        return dispatchImpl(message);
    }

    /**
     * Dispatches each event separately and ignores the results; a null or empty list does nothing.
     */
    public void dispatchBatch(List<BubbleEvent> messages){
        if (messages != null && messages.size() > 0) {
            for (BubbleEvent message : messages) {
                dispatch(message);
            }
        }
    }

    @Override
    public boolean intercept(BubbleEvent<?> message) {
        // Extension nodes are asked in sorted order and null nodes are skipped. The first node to
        // return true wins before any named intercept is tried.
        for(SortedEventNode sortedEventNode : mExtNodes) {
            if(sortedEventNode.getNode() != null && sortedEventNode.getNode().intercept(message)){
                return true;
            }
        }
        // Keys are unique, so at most one handler can match; its result is returned even when it
        // is false.
        for (String name : mIntercepts.keySet()) {
            if (TextUtils.equals(message.name, name)) {
                return mIntercepts.get(name).handleEvent(message);
            }
        }
        return false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> message) {
        for(SortedEventNode sortedEventNode : mExtNodes) {
            // Extension nodes receive the result of MDCUtil.simpleCopyBubbleEvent(message), while
            // the named handler below receives message itself.
            if(sortedEventNode.getNode() != null && sortedEventNode.getNode().handleEvent(MDCUtil.simpleCopyBubbleEvent(message))){
                return true;
            }
        }
        for (String name : mHandlers.keySet()) {
            if(TextUtils.equals(message.name, name)) {
                return mHandlers.get(name).handleEvent(message);
            }
        }
        return false;
    }

    /**
     * Null or empty names and null handlers are ignored; registering a name again replaces its
     * earlier handler.
     */
    public void registerEventHandler(String eventName, IEventNode.IEventHandler handler) {
        if (eventName != null && !TextUtils.isEmpty(eventName) && handler != null) {
            mHandlers.put(eventName, handler);
        }
    }

    /**
     * Same rules as registerEventHandler, but for the map consulted in intercept, before parents
     * see the event.
     */
    public void registerEventIntercept(String eventName, IEventNode.IEventHandler handler) {
        if (eventName != null && !TextUtils.isEmpty(eventName) && handler != null) {
            mIntercepts.put(eventName, handler);
        }
    }

    /**
     * Order is intercept here, then the parent's dispatch, then this node's handlers. If the
     * parent is also an EventProcessor, its dispatch recurses upward, so handlers run from the
     * root down to this node. An intercept anywhere on the way stops the event before any handler
     * below it runs.
     */
    private boolean dispatchImpl(BubbleEvent<?> message) {
        if (intercept(message)) {
            return true;
        }
        if (mParentNode != null) {
            if (mParentNode.dispatch(message) || handleEvent(message)) { return true; }
            return false;
        } else {
            return handleEvent(message);
        }
    }

    private boolean dispatchImplWithReleaseCheck(BubbleEvent<?> message) {
        message.setLevel(getDeepLevel());
        if (intercept(message)) {
            BubbleEvent.release(message);
            return true;
        }
        boolean ret = false;
        if (mParentNode != null) {
            if (mParentNode.dispatch(message)) { //父类拦截
                BubbleEvent.release(message);
                if (mParentNode.dispatch(message)) { return true;}
                if (handleEvent(message)) { return true; }
                return false;
            } else {
                //父类交付给自己
                ret = handleEvent(message);
                message.checkLevel();
            }
        } else {
            ret = handleEvent(message);
        }
        return ret;
    }

    /**
     * Counts this node plus each of its ancestors: a node with a parent but no grandparent returns
     * 2.
     */
    private int getDeepLevel() {
        IEventNode iEventNode = getDispatchParent();
        int d = 1;
        while (iEventNode != null) {
            d++;
            iEventNode = iEventNode.getDispatchParent();
        }
        return d;
    }

    /**
     * The async parent link is separate from the sync one and can point to a different node.
     */
    @Override
    public void setAsyncDispatchParent(IEventAsyncNode asyncDispatcParent) {
        this.mParentAsyncNode = asyncDispatcParent;
    }

    @Override
    public IEventAsyncNode getAsyncDispatchParent() {
        return mParentAsyncNode;
    }

    @Override
    public Observable<Boolean> dispatchAsync(BubbleEvent<?> message) {
        // ConsumerEventContext carries the event and the consumed flag between flatMap steps. The
        // chain mirrors dispatchImpl: interceptAsync, then the async parent, then
        // handleEventAsync, and it emits true as soon as any step reports that the event was
        // consumed.
        return Observable.just(new ConsumerEventContext(message, false))
                .flatMap(context -> interceptAsync(context.event).map(v-> {
                            context.isConsume = v;
                            return context;
                        })
                )
                .flatMap(context -> {
                    if (!context.isConsume) {
                        if (mParentAsyncNode != null) {
                            return mParentAsyncNode.dispatchAsync(context.event)
                                    .map(v -> {
                                        context.isConsume = v;
                                        return context;
                                    })
                                    .flatMap(context1 -> {
                                        if (!context1.isConsume) {
                                            return handleEventAsync(context1.event);
                                        } else {
                                            return Observable.just(true);
                                        }
                                    });
                        } else {
                            return handleEventAsync(context.event);
                        }
                    } else {
                        return Observable.just(true);
                    }
                });
    }

    /**
     * Default returns false. If both async hooks keep their defaults, dispatchAsync emits true
     * only when an async parent consumes the event.
     */
    @Override
    public Observable<Boolean> handleEventAsync(BubbleEvent<?> message) {
        return Observable.just(false);
    }

    @Override
    public Observable<Boolean> interceptAsync(BubbleEvent<?> message) {
        return Observable.just(false);
    }

    private static class ConsumerEventContext {
        public BubbleEvent<?> event;
        public boolean isConsume;

        public ConsumerEventContext(BubbleEvent<?> event, boolean isConsume) {
            this.event = event;
            this.isConsume = isConsume;
        }
    }

    /**
     * The list is re-sorted after every add. Collections.sort is stable, so equal priorities keep
     * their insertion order; adding the same node twice creates two entries.
     */
    @Override
    public void addExtensionNode(IEventNode node, int priority) {
        mExtNodes.add(new SortedEventNode(node, priority));
        Collections.sort(mExtNodes);
    }

    /**
     * Removes every entry that holds this exact node, compared by identity, including duplicates.
     */
    @Override
    public void removeExtensionNode(IEventNode node) {
        Iterator<SortedEventNode> iterator = mExtNodes.iterator();
        while(iterator.hasNext()) {
            SortedEventNode sortedEventNode = iterator.next();
            if(sortedEventNode.getNode() == node){
                iterator.remove();
            }
        }
    }

    /**
     * Drops handlers, intercepts and extension nodes, but keeps both parent links.
     */
    public void nodeClear() {
        mHandlers.clear();
        mIntercepts.clear();
        mExtNodes.clear();
    }

    /**
     * Set through setDispatchParent and setAsyncDispatchParent; null means this node is the root
     * of that chain.
     */
    private IEventNode mParentNode;
    private IEventAsyncNode mParentAsyncNode;
}
