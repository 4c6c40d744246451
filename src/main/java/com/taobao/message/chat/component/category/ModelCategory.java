/*
 * Builds lists of category models from a message tree and runs per-node operations on that tree.
 * refresh lists a parent node's children and turns each one into a CategoryModel. Section models
 * also have their own children fetched into a cached NodeDataProvider. The combined list is
 * published as a SectionEvent through mPipe, which callers read via modelPipe, and later tree
 * events for that parent repeat the same fetch. The remove, setRead, pin, follow and remind
 * operations each submit a tree task for the model's node id, and their subscriptions are held in
 * one CompositeDisposable until release.
 */
package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.ReadData;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.NodeDataProvider;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Category with data structure
 */
public class ModelCategory implements IModelCategory, IOpCategory {
    /**
     * Toast text shown when an operation observed on the main scheduler fails.
     */
    private static final String FAIL_MSG = "操作失败，请重试";
    private static final String TAG = "ModelCategory";
    /**
     * Child providers for section models, keyed by node id only and created lazily by getProvider.
     */
    private Map<String, NodeDataProvider<CategoryModel>> mProviders = new ConcurrentHashMap<>(4);
    public final static String TREE_ID = "1";
    /**
     * Parent ids whose event stream refresh has already subscribed to. The key is the parent id
     * alone, so the same parent id under a second identifier gets no event subscription of its
     * own.
     */
    private Map<String, Boolean> mListen2Event = new ConcurrentHashMap<>(2);

    /**
     * Single output stream: both the immediate fetch and the event-driven fetches in refresh emit
     * into it.
     */
    private Pipe<ModelCategory.SectionEvent> mPipe = new Pipe<>();
    private CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Results are moved onto the main looper here, so toasts and provider updates run on the main
     * thread.
     */
    private QuickHandlerScheduler mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    /**
     * Span handed to DynamicTimeSampleTransformer for the event stream in refresh. It is read only
     * when that stream is first subscribed for a parent.
     */
    public static long sTimeSpan = 300;
    public static long sRebaseTimeSpan = 1500;

    @Override
    public Observable<SectionEvent> modelPipe() {
        return mPipe.getObservable();
    }

    @SuppressLint("CheckResult")
    @Override
    public void refresh(String identifier, String parentId) {
        DataRecevieStateTracer tracer = GlobalContainer.getInstance().get(DataRecevieStateTracer.class);
        TreeOpFacadeInterface treeOp = TreeOpFacade.identifier(identifier);
        // subscribe to tree events only once per parent
        if (mListen2Event.get(parentId) == null) {
            mListen2Event.put(parentId, true);
            // Each sampled event reruns the whole fetch through flatMap, so the event's own
            // payload is not used. This subscription is not tracked in mDisposables.
            treeOp.eventBus(TREE_ID, parentId, 2)
                    .compose(new DynamicTimeSampleTransformer<>(sTimeSpan))
                    .flatMap(event -> fetchFullModels(identifier, treeOp, parentId))
                    .subscribeWith(mPipe);
        }
        // Runs on every call, including the first, so the pipe gets a current list without waiting
        // for a tree event.
        fetchFullModels(identifier, treeOp, parentId).subscribeWith(mPipe);
    }

    @Override
    public void remove(String identifier, CategoryModel model) {
        // Only a model whose context is a ContentNode yields a node id. Any other context, or an
        // empty id, makes the call return without doing anything.
        if (model.context instanceof ContentNode) {
            String bussinessId = ((ContentNode)model.context).getNodeId();
            if (TextUtils.isEmpty(bussinessId)) {
                return;
            }
            // Success is ignored. Failures are observed on the main scheduler so the toast is
            // shown from the main thread.
            mDisposables.add(TreeOpFacade.identifier(identifier).
                    customTask(new Task<>(10002, new BaseTreeData(TREE_ID, bussinessId)))
                    .observeOn(mMainScheduler).subscribe(o -> {}, throwable -> {
                        toast(FAIL_MSG);
                    }));
        }

    }

    @Override
    public void setRead(String identifier, List<CategoryModel> list) {
        // Batch variant: it submits one task per model, does no main-thread hop and only logs
        // failures with the node id. One failing model therefore neither toasts nor stops the
        // others.
        for (CategoryModel model : list) {
            if (model.context instanceof ContentNode) {
                String bussinessId = ((ContentNode)model.context).getNodeId();
                if (TextUtils.isEmpty(bussinessId)) {
                    continue;
                }
                mDisposables.add(TreeOpFacade.identifier(identifier)
                        .customTask(new Task<>(10001, new ReadData(TREE_ID, bussinessId)))
                        .subscribe(o -> {}, throwable -> {
                            MessageLog.e(TAG, "setRead failed", bussinessId);
                        }));
            }
        }
    }

    @Override
    public void setRead(String identifier, CategoryModel model) {
        // Single-model variant, which reports failure with a toast instead of a log line.
        if (model.context instanceof ContentNode) {
            String bussinessId = ((ContentNode)model.context).getNodeId();
            if (TextUtils.isEmpty(bussinessId)) {
                return;
            }
            mDisposables.add(TreeOpFacade.identifier(identifier).
                    customTask(new Task<>(10001, new ReadData(TREE_ID, bussinessId)))
                    .observeOn(mMainScheduler).subscribe(o -> {}, throwable -> {
                        toast(FAIL_MSG);
                    }));
        }

    }

    @Override
    public void pin(String identifier, CategoryModel model, boolean pin) {
        if (model.context instanceof ContentNode) {
            String bussinessId = ((ContentNode)model.context).getNodeId();
            if (TextUtils.isEmpty(bussinessId)) {
                return;
            }
            // The pin flag travels inside StickData, so this one call both pins and unpins.
            mDisposables.add(TreeOpFacade.identifier(identifier).
                    customTask(new Task<>(10004,
                            new StickData(TREE_ID, bussinessId, pin)))
                    .observeOn(mMainScheduler).subscribe(o -> {}, throwable -> {
                        toast(FAIL_MSG);
                    }));
        }

    }

    public void follow(String identifier, CategoryModel model, boolean follow) {
        if (model.context instanceof ContentNode) {
            String bussinessId = ((ContentNode)model.context).getNodeId();
            if (TextUtils.isEmpty(bussinessId)) {
                return;
            }
            // The follow flag travels inside FollowData, so this one call covers both directions.
            mDisposables.add(TreeOpFacade.identifier(identifier).
                    customTask(new Task<>(10005,
                            new FollowData(TREE_ID, bussinessId, follow)))
                    .observeOn(mMainScheduler).subscribe(o -> {}, throwable -> {
                        toast(FAIL_MSG);
                    }));
        }

    }

    @Override
    public void remind(String identifier, CategoryModel model, int type) {
        if (model.context instanceof ContentNode) {
            String bussinessId = ((ContentNode)model.context).getNodeId();
            if (TextUtils.isEmpty(bussinessId)) {
                return;
            }
            // type is passed through unchanged inside RemindData.
            mDisposables.add(TreeOpFacade.identifier(identifier).
                    customTask(new Task<>(10006,
                            new RemindData(TREE_ID, bussinessId, type)))
                    .observeOn(mMainScheduler).subscribe(o -> {}, throwable -> {
                        toast(FAIL_MSG);
                    }));
        }

    }

    /**
     * Acts only when the model's content node wraps a Conversation. The identifier together with
     * the channel type selects the IDataSDKServiceFacade, and the conversation's target is passed
     * to exitFromGroup. The callback bodies are empty, so the caller learns nothing of the
     * outcome.
     */
    public void exit(String identifier, CategoryModel model) {
        if (model != null) {
            if (model.getContentNode().getObject() instanceof Conversation) {
                String conversationType = ((Conversation) model.getContentNode().getObject()).getChannelType();
                Target target = ((Conversation) model.getContentNode().getObject()).getConversationIdentifier().getTarget();
                IDataSDKServiceFacade dataSDKServiceFacade = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, conversationType);
                if(dataSDKServiceFacade != null) {
                    dataSDKServiceFacade.getGroupMemberService().exitFromGroup(target, new DataCallback<Boolean>() {
                        @Override
                        public void onData(Boolean aBoolean) {
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object errorObj) {
                        }
                    });
                }
            }
        }
    }

    public Observable<Map<String, Object>> getModelData(String identifier, String bussinessId) {
        TreeOpFacadeInterface treeOp = TreeOpFacade.identifier(identifier);
        // Emits the fetched node's view map first through startWith, then the first node's view
        // map for each later event. An event with a null or empty node list yields an empty map
        // rather than an error.
        return treeOp.eventBus(TREE_ID, bussinessId, 1)
                .map(treeEvent -> {
                    List<ContentNode> nodes = treeEvent.getNodeList();
                    if (nodes != null && nodes.size() > 0) {
                        return nodes.get(0).getViewMap();
                    }
                    return new HashMap<String, Object>();
                })
                .startWith(treeOp.fetch(TREE_ID, bussinessId).map(node -> node.getViewMap()));
    }

    public Observable<Integer> getUnreadNum(String identifier, String bussinessId) {
        TreeOpFacadeInterface treeOp = TreeOpFacade.identifier(identifier);
        // Same shape as getModelData, but each view map is reduced through processContentNum, and
        // an empty event gives 0.
        return treeOp.eventBus(TREE_ID, bussinessId, 1)
                .map(treeEvent -> {
                    List<ContentNode> nodes = treeEvent.getNodeList();
                    if (nodes != null && nodes.size() > 0) {
                        return ModelCategory.processContentNum(nodes.get(0).getViewMap());
                    }
                    return 0;
                })
                .startWith(treeOp.fetch(TREE_ID, bussinessId).map(node -> ModelCategory.processContentNum(node.getViewMap())));
    }

    /**
     * With tipType 0 the count is returned as is; any other tipType returns -1 for a positive
     * count and 0 otherwise. Examples: tipNumber 5 with tipType 0 gives 5, tipNumber 5 with
     * tipType 1 gives -1, and tipNumber 0 with tipType 1 gives 0.
     */
    public static int processContentNum(Map<String, Object> viewMap) {
        int num = ObjectUtil.toInt(viewMap.get("view.tipNumber"));
        int tipType = ObjectUtil.toInt(viewMap.get("view.tipType"));
        if (tipType == 0) {
            return num;
        }
        if (num > 0) {
            return -1;
        }
        return 0;
    }

    /**
     * Models are added to ret in node order, and each section-component model also gets a fetch
     * for its children. zip waits until every section fetch has emitted once and then emits ret.
     * Its combiner ignores the zipped values because those fetches fill model.categoryModels as a
     * side effect.
     */
    protected Observable<List<CategoryModel>> convert(List<ContentNode> contentNodes, String identifier, TreeOpFacadeInterface treeOp, String bussinessId) {
        List<CategoryModel> ret = new ArrayList<>();
        List<Observable<List<CategoryModel>>> observables = new ArrayList<>();
        CategoryModel model;
        for (ContentNode node : contentNodes) {
            model = tran2Model(node);
            // tran2Model as shown never returns null, so this guard does not skip any node today.
            if (model == null) {
                continue;
            }
            model.context = node;
            ret.add(model);
            if ("component.message.category.section".equals(model.component)) {
                observables.add(processSectionContent(identifier, model, node, treeOp, bussinessId));
            }
        }
        // Added last so that zip still emits when there are no sections. Because Observable.just
        // emits once, zip emits at most once per conversion.
        observables.add(Observable.just(ret));
        //join
        return Observable.zip(observables, objects -> ret);
    }

    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(String identifier, CategoryModel model, ContentNode node, TreeOpFacadeInterface treeOp, String bussinessId) {
        return fetchFullContentModels(identifier, model, node, treeOp);
    }

    private Observable<SectionEvent> fetchFullModels(String identifier, TreeOpFacadeInterface treeOp, String bussinessId) {
        // Lists the children, converts them, hops to the main thread and wraps the result. The
        // SectionEvent covers the whole list: offset 0, length equal to the list size, change type
        // 2 and section -1.
        return treeOp.list(TREE_ID, bussinessId).flatMap(contentNodes -> convert(contentNodes, identifier, treeOp, bussinessId)).observeOn(mMainScheduler)
                .map(list -> {
                    return new SectionEvent(list, 2, 0, list.size());
                });
    }

    private Observable<List<CategoryModel>> fetchFullContentModels(String identifier, CategoryModel model, ContentNode node, TreeOpFacadeInterface treeOp) {
        // The tree list call sits inside flatMap, so it starts only when the result is subscribed.
        // Clearing before adding replaces the section's previous children entirely, and
        // model.categoryModels ends up pointing at the provider's list data.
        return Observable.just(model).flatMap(categoryModel ->
                treeOp.list(TREE_ID, node.getNodeId())
                        .observeOn(mMainScheduler).map(nodes -> {
                    NodeDataProvider<CategoryModel> provider = getProvider(identifier, node.getNodeId());
                    provider.clearData();
                    provider.addData(tran2Model(nodes), FetchType.FetchTypeOld);
                    model.categoryModels = provider.getListData();
                    return model.categoryModels;
                })
        );
    }

    /**
     * Once disposed, a CompositeDisposable disposes anything added later straight away, so
     * operations started after release are cancelled at once.
     */
    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }

    /**
     * index starts at -1 until assigned.
     */
    public static class IndicatorData {
        public String content;
        public int index = -1;

    }

    /**
     * section defaults to -1, and both constructors always pass -1 as the fifth argument to
     * ListChangedEvent.
     */
    public static class SectionEvent extends ListChangedEvent<CategoryModel> {
        public int section = -1;

        public SectionEvent(List<CategoryModel> list, int changeType, int offset, int length, int section) {
            super(list, changeType, offset, length, -1);
            this.section = section;
        }

        public SectionEvent(List<CategoryModel> list, int changeType, int offset, int length) {
            this(list, changeType, offset, length, -1);
        }
    }

    /**
     * Wraps the node's view map and stores the node itself as context, so later operations can
     * recover the node id.
     */
    public static CategoryModel tran2Model(ContentNode node) {
        CategoryModel model = new CategoryModel(node.getViewMap());
        model.context = node;
        return model;
    }

    /**
     * Returns one model per node, in input order.
     */
    public static List<CategoryModel> tran2Model(List<ContentNode> nodes) {
        List<CategoryModel> ret = new ArrayList<>();
        for (ContentNode node : nodes) {
            ret.add(tran2Model(node));
        }
        return ret;
    }

    /**
     * Creates a reversed provider on first use for a node id. The identifier counts only at
     * creation, so later calls with another identifier reuse the first one's provider.
     */
    private NodeDataProvider<CategoryModel> getProvider(String identifier, String nodeId) {
        NodeDataProvider<CategoryModel> provider = mProviders.get(nodeId);
        if (provider == null) {
            provider = new NodeDataProvider<>(identifier);
            provider.reverse(true);
            mProviders.put(nodeId, provider);
        }
        return provider;
    }

    /**
     * Uses the application context, so no activity is needed. Callers reach it through
     * mMainScheduler, so it runs on the main thread.
     */
    private void toast(String msg) {
        Toast.makeText(Env.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
