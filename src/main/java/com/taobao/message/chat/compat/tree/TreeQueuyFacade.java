/*
 * Turns tree nodes into view-ready copies with computed display fields, all streamed through one
 * shared pipe. singleNode and refresh feed the pipe: each fetches once right away and, the first
 * time a node id is seen, also subscribes to that node's sampled tree events. refresh re-lists the
 * node's children and, through convert, loads each folder child's own children before emitting.
 * modelPipe maps every list reaching the pipe to a TreeQueryResult of copied nodes plus a
 * MergeData pool of the folders and conversations behind them, and release disposes the pipe.
 */
package com.taobao.message.chat.compat.tree;

import android.annotation.SuppressLint;
import android.net.Uri;

import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageSummary;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TreeQueuyFacade {
    private static final String TAG = "PureModelCategory";
    /**
     * Tree id passed to every eventBus, fetch and list call here, so all nodes come from this one
     * tree.
     */
    public static final String TREE_ID = "1";
    /**
     * 消息事件流处理间隔时间
     */
    public static long sTimeSpan = 300L;
    public static long sRebaseTimeSpan = 1500L;

    /**
     * Both sink and source: every stream started by singleNode and refresh is subscribed into it,
     * and modelPipe reads its observable, so node lists for all node ids arrive on one stream.
     */
    private Pipe<List<ContentNode>> mPipe = new Pipe<>();
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Node ids that already have an event subscription; singleNode and refresh share it, so
     * whichever runs first for an id fixes its event mode (1 or 2), and later calls only do the
     * one-off fetch.
     */
    private Map<String, Boolean> mListen2Event = new ConcurrentHashMap(2);

    /**
     * One mapped emission: copied nodes carrying computed data, and the source folders and
     * conversations they point to.
     */
    public static class TreeQueryResult {
        public List<ContentNode> list;
        public MergeData mergedData;
    }

    /**
     * Each list reaching the pipe gets a fresh MergeData, so results from different emissions
     * share no maps; every node must be a NodeImpl, or the cast throws and errors the stream.
     */
    public Observable<TreeQueryResult> modelPipe() {
        return mPipe.getObservable().map(new Function<List<ContentNode>, TreeQueryResult>() {
            @Override
            public TreeQueryResult apply(@NonNull List<ContentNode> nodes) throws Exception {
                // The group and senderGroupMember pools and both conversation# indexes are created
                // empty and nothing here fills them; only the folder and conversation pools
                // receive entries.
                MergeData mergeData = new MergeData();
                Map<String, Conversation> conversationMap = new HashMap<>();
                mergeData.originalDataPool.put("conversation", conversationMap);
                Map<String, com.taobao.message.tree.folder.Folder> folderMap = new HashMap<>();
                mergeData.originalDataPool.put("folder", folderMap);
                mergeData.originalDataPool.put("group", new HashMap());
                mergeData.originalDataPool.put("senderGroupMember", new HashMap());
                mergeData.originalDataIndex.put("conversation#group", new HashMap());
                mergeData.originalDataIndex.put("conversation#senderGroupMember", new HashMap());
                List<ContentNode> list = new ArrayList<>();
                for (ContentNode node : nodes) {
                    NodeImpl original = (NodeImpl) node;
                    // The copy takes ids, parent, children and unique key from the original but
                    // gets no view map here; display values reach it only through the computed
                    // data built below.
                    NodeImpl copy = new NodeImpl();
                    copy.setNodeId(original.getNodeId());
                    copy.setAttachTreeId(original.getAttachTreeId());
                    copy.setChildNode(original.getChildNode());
                    copy.setParentId(original.getParentId());
                    copy.setUniqueKey(original.getUniqueKey());
                    // View-map keys are renamed to computed keys (view.title to title,
                    // var.lastTime to lastMessageTime and so on); null values are skipped, so the
                    // key stays absent instead of mapping to null.
                    Map<String, Object> computeData = new HashMap<>();
                    if (original.getViewMap() != null) {
                        Object _virtual = original.getViewMap().get("virtual");
                        Object _hide = original.getViewMap().get("hide");
                        Object _title = original.getViewMap().get("view.title");
                        Object _headIcon = original.getViewMap().get("view.headIcon");
                        Object _tipType = original.getViewMap().get("view.tipType");
                        Object _tipNumber = original.getViewMap().get("view.tipNumber");
                        Object _summary = original.getViewMap().get("view.content");
                        Object _lastTime = original.getViewMap().get("var.lastTime");
                        Object _stick = original.getViewMap().get("view.sticked");
                        Object _sortKey = original.getViewMap().get("sort.key");
                        Object _sortPriority = original.getViewMap().get("sort.priority");
                        if (_virtual != null) {
                            computeData.put("virtual", _virtual);
                        }
                        if (_hide != null) {
                            computeData.put("hide", _hide);
                        }
                        if (_title != null) {
                            computeData.put("title", _title);
                        }
                        if (_headIcon != null) {
                            computeData.put("headIcon", _headIcon);
                        }
                        if (_tipType != null) {
                            computeData.put("tipType", _tipType);
                        }
                        if (_tipNumber != null) {
                            computeData.put("tipNumber", _tipNumber);
                        }
                        if (_summary != null) {
                            computeData.put("summary", _summary);
                        }
                        if (_lastTime != null) {
                            computeData.put("lastMessageTime", _lastTime);
                        }
                        if (_stick != null) {
                            computeData.put("stick", _stick);
                        }
                        if (_sortKey != null) {
                            computeData.put("sortKey", _sortKey);
                        }
                        if (_sortPriority != null) {
                            computeData.put("sortPriority", _sortPriority);
                        }
                        Object _targetId = original.getViewMap().get("ext.targetId");
                        if (_targetId != null) {
                            computeData.put("targetId", _targetId);
                        }
                    }
                    // These branches run after the view-map copy, so their puts override it: a
                    // folder's prefix-stripped summary replaces the raw one, and a conversation's
                    // last message time replaces var.lastTime.
                    if (node.getObject() instanceof com.taobao.message.tree.folder.Folder) {
                        com.taobao.message.tree.folder.Folder folder = (com.taobao.message.tree.folder.Folder) node.getObject();
                        // The original object id and type match the pool name and key under which
                        // the source object is stored in mergeData, so a consumer can look it up
                        // from the copy; a later node with the same id replaces the earlier entry.
                        copy.setOriginalObjectId(folder.getFolderId());
                        copy.setOriginalObjectType("folder");
                        folderMap.put(folder.getFolderId(), folder);
                        // A missing view map is read as an empty one in the folder branch.
                        Map viewMap = original.getViewMap() != null ? original.getViewMap() : new HashMap();
                        Object _actionUrl = viewMap.get("view.actionUrl");
                        if (_actionUrl != null) {
                            computeData.put("actionUrl", _actionUrl);
                        }
                        String summary = (String) viewMap.get("view.content");
                        // Example: if getPrefix returns "X" for "{%[X]%}hi", tipText becomes "[X]"
                        // and summary becomes "hi"; with a null prefix, tipText stays unset and
                        // summary keeps the raw text.
                        if (!TextUtils.isEmpty(summary)) {
                            String prefix = PrefixUtil.getPrefix(summary);
                            if (prefix != null) {
                                computeData.put("tipText", "[" + prefix + "]");
                                computeData.put("summary", summary.replace("{%[" + prefix + "]%}", ""));
                            }
                        }
                        Object _leftIcon = viewMap.get("view.leftIcon");
                        if (_leftIcon != null) {
                            computeData.put("tipIcon", _leftIcon);
                        }
                        // Every folder gets a bizType, an empty string when the view map lacks it.
                        computeData.put("bizType", ValueUtil.getString(original.getViewMap(), "bizType", ""));
                        // remindType is set only when the folder has data; the folder-ahelp node
                        // defaults to 1 when the data lacks the key, every other folder to 0.
                        if (folder != null && folder.getData() != null) {
                            if ("folder-ahelp".equals(node.getNodeId())) {
                                computeData.put("remindType", ValueUtil.getInteger(((com.taobao.message.tree.folder.Folder) node.getObject()).getData(), "remindType", 1));
                            } else {
                                computeData.put("remindType", ValueUtil.getInteger(folder.getData(), "remindType", 0));
                            }
                        }
                        // Settings link chosen by node id; ids matching none of the cases get no
                        // settingUrl key.
                        String url = null;
                        if ("folder-ghelp".equals(node.getNodeId())) {
                            url = "https://market.m.mall.example/app/mpds/Container/pages/msg_im_group_assistant_settings?wh_weex=true";
                        } else if ("folder-ahelp".equals(node.getNodeId())) {
                            url = "https://market.m.mall.example/app/mpds/Container/pages/msg_imba_assistant_settings?wh_weex=true";
                        } else if ("folder-tmpchat".equals(node.getNodeId())) {
                            url = "https://market.m.mall.example/app/mpds/Container/pages/msg_im_stranger_assistant_settings?wh_weex=true";
                        } else if (node.getNodeId() != null && node.getNodeId().startsWith("conv-virtual")) {
                            String targetId = ValueUtil.getString(original.getViewMap(), "ext.targetId");
                            String bizType = ValueUtil.getString(original.getViewMap(), "bizType");
                            url = String.format("https://market.m.mall.example/app/mpds/Container/pages/msg_im_virtual_group_settings?wh_weex=true&targetId=%s&targetType=-1&bizType=%s", Uri.encode(targetId), bizType);
                        }
                        if (!TextUtils.isEmpty(url)) {
                            computeData.put("settingUrl", url);
                        }
                    } else if (node.getObject() instanceof Conversation) {
                        Conversation conversation = (Conversation) node.getObject();
                        copy.setOriginalObjectId(conversation.getConversationCode());
                        copy.setOriginalObjectType("conversation");
                        conversationMap.put(conversation.getConversationCode(), conversation);
                        if (conversation != null) {
                            computeData.put("remindType", conversation.getRemindType());
                            computeData.put("bizType", conversation.getConversationIdentifier().getBizType());
                            // Without a last message summary, lastMessageTime keeps the
                            // var.lastTime value, if any, and lastMessageType stays absent.
                            if (conversation.getConversationContent() != null && conversation.getConversationContent().getLastMessageSummary() != null) {
                                MessageSummary summary = conversation.getConversationContent().getLastMessageSummary();
                                long lastMessageTime = summary.getSendTime();
                                long lastMessageType = summary.getMsgType();
                                computeData.put("lastMessageTime", lastMessageTime);
                                computeData.put("lastMessageType", lastMessageType);
                            }
                        }
                    }
                    copy.setComputedData(computeData);
                    list.add(copy);
                }
                TreeQueryResult result = new TreeQueryResult();
                result.list = list;
                result.mergedData = mergeData;
                return result;
            }
        });
    }

    /**
     * Pushes the fetched node as a one-element list; on the first call for an id it also pipes the
     * node lists of that node's type-1 events, sampled by sTimeSpan.
     */
    public void singleNode(String identifier, String nodeId) {
        TreeOpFacadeInterface treeOp = TreeOpFacade.identifier(identifier);
        if (mListen2Event.get(nodeId) == null) {
            mListen2Event.put(nodeId, true);
            treeOp
                    .eventBus(TREE_ID,
                            nodeId,
                            1)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent, Void>(new Function<Void, Long>() {
                        @Override
                        public Long apply(@NonNull Void aVoid) throws Exception {
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .map(event -> event.getNodeList())
                    .subscribeWith(mPipe);
        }
        // Runs on every call, even when the event subscription already exists, so each call emits
        // the node once more.
        treeOp
                .fetch(TreeQueuyFacade.TREE_ID, nodeId)
                .map(new Function<ContentNode, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(@NonNull ContentNode contentNode) throws Exception {
                        List<ContentNode> list = new ArrayList<>();
                        list.add(contentNode);
                        return list;
                    }
                })
                .subscribeWith(mPipe);
    }

    /**
     * Unlike singleNode, each sampled type-2 event triggers a full re-listing through
     * fetchFullModels instead of forwarding the event's own node list.
     */
    @SuppressLint("CheckResult")
    public void refresh(String identifier, String nodeId) {
        TreeOpFacadeInterface treeOp = TreeOpFacade.identifier(identifier);
        if (mListen2Event.get(nodeId) == null) {
            mListen2Event.put(nodeId, true);
            treeOp
                    .eventBus(TreeQueuyFacade.TREE_ID,
                            nodeId,
                            2)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent, Void>(new Function<Void, Long>() {
                        @Override
                        public Long apply(@NonNull Void aVoid) throws Exception {
                            return sTimeSpan;
                        }
                    }, sTimeSpan))
                    .flatMap(event -> fetchFullModels(identifier, treeOp,nodeId))
                    .subscribeWith(mPipe);
        }
        // Initial load on every call; its list reaches the pipe only after every folder child has
        // loaded its own children.
        fetchFullModels(identifier, treeOp,nodeId)
                .subscribeWith(mPipe);
    }

    /**
     * Lists nodeId's children in TREE_ID, then expands the folder children through convert.
     */
    private Observable<List<ContentNode>> fetchFullModels(String identifier, TreeOpFacadeInterface treeOp, String nodeId) {
        return treeOp.list(TREE_ID, nodeId).flatMap(n -> convert(n, identifier, treeOp, nodeId));
    }

    /**
     * Keeps node order, and only folder nodes trigger a child listing; zip emits once every source
     * has emitted, so a folder listing that never emits holds the list back and one that fails
     * errors it.
     */
    private Observable<List<ContentNode>> convert(List<ContentNode> nodes, String identifier, TreeOpFacadeInterface treeOp, String nodeId) {
        List<ContentNode> result = new ArrayList<>();
        List<Observable<List<ContentNode>>> observables = new ArrayList<>();
        for (ContentNode node : nodes) {
            result.add(node);
            if (node.getObject() instanceof com.taobao.message.tree.folder.Folder) {
                observables.add(processSectionContent(node, treeOp));
            }
        }
        // Always added, so zip has a source even with no folders, and because just emits one item
        // the zip yields at most one list; example: two folders give three sources and one emitted
        // list.
        observables.add(Observable.just(result));
        // Emits the node list once every folder has loaded its children
        return Observable.zip(observables, objects -> result);
    }

    /**
     * Returns the child listing for a folder node; the children are appended to the node itself,
     * not to a copy.
     */
    @SuppressLint("CheckResult")
    private Observable<List<ContentNode>> processSectionContent(ContentNode node, TreeOpFacadeInterface treeOp) {
        return fetchFullContentModels(node, treeOp);
    }

    /**
     * Appends the folder's listed children to its own child list as a side effect, which is how
     * the list emitted by convert carries them; the child list must be non-null, and each emission
     * of the listing appends again.
     */
    private Observable<List<ContentNode>> fetchFullContentModels(ContentNode node, TreeOpFacadeInterface treeOp) {
        return Observable.just(node).flatMap(n -> {
            return treeOp.list(TreeQueuyFacade.TREE_ID, node.getNodeId())
                    .map(childrenNodes -> {
                        node.getChildNode().addAll(childrenNodes);
                        return childrenNodes;
                    });
        });
    }

    /**
     * Disposes the disposable set, then the pipe that is the observer for every stream started by
     * singleNode and refresh.
     */
    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }

}
