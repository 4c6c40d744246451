/*
 * Connects the message view-model list to the message list view and decides when the list scrolls.
 * The presenter registers itself as the model's list-change callback. Each insert, change, removal
 * or move is passed to the view on the main thread, posting there when the callback arrives on
 * another thread. Model event listeners turn load and arrival events into bubble events and scroll
 * calls. When load-more animation is enabled, a hook keeps a "loading" placeholder message at
 * provider index 0 until everything is loaded. The constructor sets all of this up, start() pushes
 * the data and triggers loading, and end() removes the placeholder and the hook.
 */
package com.taobao.message.chat.component.messageflow.presenter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.databinding.ObservableList;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowPresenter;
import com.taobao.message.chat.component.messageflow.base.AbMessageFlowView;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.data.LoadingMessageHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.provider.ConfigurableInfoProvider;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MessageFlowPresenter extends AbMessageFlowPresenter {
    private static final String TAG = "MessageFlowPresenter";

    /**
     * True until the first insert reaches onInnerItemRangeInserted on the main thread; that first
     * insert performs the initial scroll.
     */
    private boolean mFirstLoadFlag = true;
    /**
     * Makes sure the loading placeholder is sent as an old memory message at most once, on the
     * first upward scroll.
     */
    private boolean mFirstScrollFlag = true;

    /**
     * When true, handleEvent swaps which pull gesture calls loadMoreMessage and which calls
     * loadLastMessage.
     */
    private boolean isReversed = false;
    AbMessageFlowView mView;
    IMessageVOModel mMessageVOModel;
    /**
     * Message to scroll to on first load; when non-null, useNewVersion() is true.
     */
    @Nullable
    private MsgCode mInitMsgCode;

    private MessageFlowContract.Props messageFlowProps;

    /**
     * Prefix that customCursor looks for in message IDs to spot a loading placeholder used as a
     * cursor.
     */
    private static final String LOADING_ID_PRE = "loading";
    /**
     * Builds the loading placeholder message and holds it; the placeholder is created in
     * onItemRangeInserted and removed on load-finish or in end().
     */
    private LoadingMessageHelper mLoadingHelper = new LoadingMessageHelper();
    /**
     * Set once the model reports that all messages are loaded; after that the hook no longer
     * re-adds the placeholder and a scroll no longer sends it.
     */
    private boolean loadingFinish = false;
    /**
     * Created only when load-more animation is shown, and null otherwise.
     */
    private IDataProviderHook mHook;

    public MessageFlowPresenter(AbMessageFlowView messageFlowView, IMessageVOModel messageVOModel, MessageFlowContract.Props props) {
        messageFlowProps = props;
        mInitMsgCode = messageFlowProps.getInitMsgCode();
        this.mMessageVOModel = messageVOModel;
        // From here on, model list changes arrive in the onItemRange* methods below.
        mMessageVOModel.addOnListChangedCallback(this);
        if(props.isShowLoadMoreAnimation()){
            mHook = new IDataProviderHook<Message>(){

                @Override
                public List<Message> hookBeforeDataHandle(List<Message> list, CallContext context) {
                    return list;
                }

                @Override
                public List<Message> hookAfterDataHandle(ListDataProvider listDataProvider) {
                    ObservableList<Message> list = (ObservableList<Message>) listDataProvider.getObservableList();
                    if(list != null && list.size() > 0){
                        // This default is always replaced at i == 0, since the list is known to be
                        // non-empty.
                        Message bottomMsg = new Message(null);
                        for(int i=0; i<list.size(); i++){
                            Message msg = list.get(i);
                            if(i == 0){
                                bottomMsg = msg;
                            }
                            if(i != 0 && msg != null && msg.getCode() != null && mLoadingHelper.getLoadingId(false).equals(msg.getCode().getMessageId())){
                                listDataProvider.removeDataList(Collections.singletonList(msg));
                                if(!MessageFlowPresenter.this.loadingFinish){
                                    MessageVO loadMsg = mLoadingHelper.createLoadingMessage(bottomMsg);
                                    listDataProvider.addDataByIndex(loadMsg.originMessage, 0);
                                }
                                // Only the first match is handled, and the list has just been
                                // changed, so the scan stops here.
                                break;
                            }
                        }
                    }
                    return list;
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onStop() {

                }
            };
            mMessageVOModel.addMessageHook(mHook);
            // The previous load hook is kept so the wrapper below can forward the after-load
            // callbacks to it; customCursor is not forwarded.
            IMessageLoadHook mCopyLoadHook = mMessageVOModel.getMessageLoadHook();
            mMessageVOModel.setMessageLoadHook(new IMessageLoadHook() {
                @Override
                public Message customCursor(Conversation cacheConversation, Message cursor, List<Message> messageList) {

                    if(messageList != null && messageList.size() > 0 && cursor != null){
                        try {
                            if(cursor.getCode().getMessageId().startsWith(LOADING_ID_PRE)){
                                if(messageList.get(0).getCode().getMessageId().startsWith(LOADING_ID_PRE)){
                                    cursor = messageList.get(1);
                                }else if(messageList.get(messageList.size() - 1).getCode().getMessageId().startsWith(LOADING_ID_PRE)){
                                    cursor = messageList.get(messageList.size() - 2);
                                }
                            }
                        }catch (Exception e){
                        }
                        return cursor;
                    }
                    return cursor;
                }

                @Override
                public void loadMessageAfter(Conversation cacheConversation, Map<String, Object> bizContext, Message cursor, List<Message> messageList, IMessageResPreLoadCallBack callBack) {
                    if(mCopyLoadHook != null){
                        mCopyLoadHook.loadMessageAfter(cacheConversation, bizContext, cursor, messageList, callBack);
                    }
                }

                @Override
                public void arriveMessageAfter(Conversation cacheConversation, Map<String, Object> bizContext, Message cursor, List<Message> messageList, IMessageResPreLoadCallBack callBack) {
                    if(mCopyLoadHook != null){
                        mCopyLoadHook.arriveMessageAfter(cacheConversation, bizContext, cursor, messageList, callBack);
                    }
                }
            });
        }

        // This listener is added for every presenter, whatever useNewVersion() returns.
        mMessageVOModel.addEventListener(event -> {
            if("event_type_message_load_all_finish".equals(event.type)){
                //加载完成
                loadingFinish = true;
                // Takes the placeholder out of the model's memory list so it no longer shows.
                mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
            }else if("event_type_message_add_loading".equals(event.type)){
                // arg1 carries the provider to operate on, and the hook's placeholder
                // repositioning is run again on it.
                ListDataProvider listDataProvider = (ListDataProvider) event.arg1;
                if(listDataProvider == null) return;
                MessageLog.e("messageUILoad", "-EVENT_TYPE_MESSAGE_ADD_LOADING- ");
                if(mHook != null){
                    mHook.hookAfterDataHandle(listDataProvider);
                }
            }else if("event_type_message_load".equals(event.type)){
                Object object = event.arg2;
                if(object == null) return;

                // Only arg2 == Boolean.TRUE counts as the first page, which is re-dispatched as a
                // bubble event carrying the same content and name.
                if(object instanceof Boolean && ((Boolean) object)){
                    MessageLog.e(TAG," first page event dispatch ");
                    BubbleEvent eve = new BubbleEvent("event.message.first.page",event.content);
                    eve.strArg0 = event.name;
                    eve.boolArg0 = true;
                    dispatch(eve);
                }
            }
        });

        //使用新版本时，监听消息到达
        if(useNewVersion()){
            // Added only if useNewVersion() is already true at construction time.
            mMessageVOModel.addEventListener(event -> {
                if(MessageConstant.Event.MESSAGE_ARRIVE_EVENT_TYPE.equals(event.type)){
                    // Arrival with no content dispatches an arrive event with boolArg0 false and
                    // no scroll.
                    if(event.content == null){
                        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.arrive", null);
                        bubbleEvent.strArg0 = event.name;
                        bubbleEvent.boolArg0 = false;
                        dispatch(bubbleEvent);
                        return;
                    }
                    // Name "1" always scrolls to the bottom and reports boolArg0 true.
                    if("1".equals(event.name)){
                        mView.scrollToBottom();
                        List<MessageVO> final4run = (List<MessageVO>) event.content;
                        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.arrive", final4run);
                        bubbleEvent.strArg0 = event.name;
                        bubbleEvent.boolArg0 = true;
                        dispatch(bubbleEvent);
                    }else{
                        // Otherwise the list's last item and the arrived count decide the scroll
                        // through needToScrollToBottomNew, and boolArg0 reports whether a scroll
                        // happened.
                        final List<MessageVO> final4run = (List<MessageVO>) event.content;
                        final List<MessageVO> vos = mMessageVOModel.getMessageVOList();

                        MessageVO changeMessage = null;
                        // An empty list leaves changeMessage null, so there is no scroll.
                        if(vos.size() - 1 >= 0){
                            changeMessage = vos.get(vos.size() - 1);
                        }
                        boolean needToScroll = false;
                        if(changeMessage != null){
                            needToScroll = needToScrollToBottomNew(vos, changeMessage, final4run.size());
                        }

                        if (needToScroll) {
                            mView.scrollToBottom();
                        }

                        BubbleEvent bubbleEvent = new BubbleEvent<>("event.message.msgflow.arrive", final4run);
                        bubbleEvent.strArg0 = event.name;
                        bubbleEvent.boolArg0 = needToScroll;
                        dispatch(bubbleEvent);
                    }

                } else if ("event_type_message_load".equals(event.type)) {
                    // A load event whose arg1 is the Integer 1 scrolls to the bottom; the listener
                    // added below runs the same check, so such an event calls scrollToBottom from
                    // both.
                    if (event.arg1 instanceof Integer && (int) event.arg1 == 1) {
                        mView.scrollToBottom();
                    }
                } else if ("event_type_lost_init_message_cursor".equals(event.type)) {
                    dispatch(new BubbleEvent("event.message.msgflow.initCursorLost"));
                }
            });
            mMessageVOModel.addEventListener(event -> {
                if ("event_type_message_load".equals(event.type)) {
                    if (event.arg1 instanceof Integer && (int) event.arg1 == 1) {
                        mView.scrollToBottom();
                    }
                }
            });
        }

        // The listeners above read mView only when an event fires; it is assigned here, at the
        // end.
        mView = messageFlowView;
    }

    /**
     * 是否使用新版本
     */
    private boolean useNewVersion(){
        // New-version behaviour applies when an initial message was given or when the model's
        // specific-range flag is set.
        return mInitMsgCode != null || mMessageVOModel.getSpecificRangeMessageFlag();
    }

    @Override
    public void clearData() {
        mMessageVOModel.clearData();
    }

    @Override
    public void setReversed(boolean reversed) {
        this.isReversed = reversed;
    }

    @Override
    public boolean smartReload() {
        return mMessageVOModel.smartReloadMessage();
    }

    /**
     * 滚动指定位置
     */
    @Override
    public void scrollToMessage(final MsgCode msgCode) {
        if(msgCode == null){
            return;
        }
        final List<MessageVO> list = mMessageVOModel.getMessageVOList();
        if(list.size() <= 0){
            return;
        }

        final MsgCode cursorMsgCode = getMergeMessage(msgCode);
        if(containsMsg4VO(list, cursorMsgCode)){
            // containsMsg4VO has just matched, so the loop is expected to replace this default 0.
            int foundPosition = 0;
            MsgCode curll = null;
            for(int i = 0; i < list.size(); i++){
                curll = ((Message) list.get(i).originMessage).getCode();
                if(curll.equals(cursorMsgCode)){
                    foundPosition = i;
                    break;
                }
            }
            mView.scrollToPositionWithOffset(foundPosition + mView.getHeaderViewsCount(), 0);
            return;
        }

        mMessageVOModel.loadSpecificRangeMessage(FetchType.FetchTypeNew, 15, null, cursorMsgCode, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> messages) {
                // The result is handled on the UI thread, and the merge code is resolved again
                // against the refreshed list.
                UIHandler.post(() -> {
                    MsgCode mergeMsg = getMergeMessage(cursorMsgCode);
                    List<MessageVO> messageVOs = mMessageVOModel.getMessageVOList();
                    if(containsMsg4VO(messageVOs, mergeMsg)){
                       mView.scrollToPositionWithOffset(0, 0);
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg, Object errorObj) {
                MessageLog.e(TAG, "errorCode:"+errorCode+", errorMsg:"+errorMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Linear scan that casts every originMessage to Message, so every item must hold a Message.
     */
    final boolean containsMsg4VO(List<MessageVO> vos, MsgCode tCode){
        for(MessageVO vo : vos){
            MsgCode loopCode = ((Message) vo.originMessage).getCode();
            if(tCode.equals(loopCode)){
                return true;
            }
        }
        return false;
    }

    /**
     * 获取合并消息的code，若不存在或与msgCode相同则返回msgCode
     */
    final MsgCode getMergeMessage(final @NonNull MsgCode msgCode) {
        MsgCode cursorMsgCode = msgCode;
        try {
            Message mergeMessage = mMessageVOModel.getMergeMessage(msgCode);
            if (mergeMessage != null && mergeMessage.getCode() != null
                && !TextUtils.isEmpty(mergeMessage.getCode().getMessageId())
                && !mergeMessage.getCode().getMessageId().equalsIgnoreCase(msgCode.getMessageId())) {
                cursorMsgCode = mergeMessage.getCode();
            }
        } catch (Exception e) {
            if(Env.isDebug()) {
                MessageLog.d(TAG, "MessageFlowComponent getMergeMessage error");
                e.printStackTrace();
            }
        }
        return cursorMsgCode;
    }

    @Override
    public void start() {
        mView.setData(mMessageVOModel.getMessageVOList());
        int size = mMessageVOModel.getMessageVOList().size();
        if (size > 0) {
            onItemRangeInserted(mMessageVOModel.getMessageVOList(), 0, size);
        }
        MessageLog.e("messageUILoad", " present start ui get size is " + size);
        mMessageVOModel.onStart();
        if (!messageFlowProps.isDisableLoadMessages()) {
            mMessageVOModel.loadMessage();
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        if (null == bubbleEvent) {
            return false;
        }
        if (TextUtils.equals("event.message.msgflow.sendStatusClick", bubbleEvent.name)) {
            return true;
        } else if (TextUtils.equals("event.message.msgflow.listScrolled", bubbleEvent.name)) {
            // A negative intArg1 counts as an upward scroll; the first one before loading finishes
            // sends the placeholder, and only once.
            if(mFirstScrollFlag && bubbleEvent.intArg1 < 0 && !loadingFinish){
                mFirstScrollFlag = false;
                mMessageVOModel.sendOldMemoryMessage(mLoadingHelper.getLoadingMessage());
            }
            return true;
        }else if(isReversed){
            if(TextUtils.equals(bubbleEvent.name,"event.message.msgflow.listPullUpToLoad")){
                mMessageVOModel.loadMoreMessage(null);
                return true;
            }else if(TextUtils.equals(bubbleEvent.name,"event.message.msgflow.listPullDownToLoad")){
                mMessageVOModel.loadLastMessage(null);
                return true;
            }else {
                return false;
            }
        }else{
            if(TextUtils.equals(bubbleEvent.name,"event.message.msgflow.listPullDownToLoad")){
                mMessageVOModel.loadMoreMessage(null);
                return true;
            }else if(TextUtils.equals(bubbleEvent.name, "event.message.msgflow.listPullUpToLoad") && useNewVersion()) {
                mMessageVOModel.loadLastMessage(null);
                return true;
            }else{
                return false;
            }
        }
    }

    @Override
    public void onChanged(List<MessageVO> sender) {
    }

    @Override
    public void onItemRangeChanged(List<MessageVO> sender, int startPosition, int itemCount) {
        mark("changed");
        // Every range callback follows this pattern: it calls the view directly on the main
        // thread, and otherwise posts the same call to UIHandler.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeChanged(startPosition, itemCount, null);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyItemRangeChanged(startPosition, itemCount, null);
                }
            });
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemRangeInserted(final List<MessageVO> sender, final int positionStart, final int itemCount) {
        mark("inserted");

        // Creates the placeholder once, from the first item, when animation is on and no
        // placeholder exists yet.
        if(sender != null && sender.size() > 0 && mLoadingHelper.getLoadingMessage() == null && messageFlowProps.isShowLoadMoreAnimation()){
            mLoadingHelper.createLoadingMessage((Message) sender.get(0).originMessage);
        }

        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            onInnerItemRangeInserted(sender, positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    onInnerItemRangeInserted(sender, positionStart, itemCount);
                }
            });
        }
    }

    /**
     * The view gets the list, then the insert notice. The first call scrolls to the bottom, or to
     * the initial message when one is set. Later calls consider a scroll only when the insert
     * reaches the list end, for example size 20, position 18 and count 2, and only in old-version
     * mode.
     */
    private void onInnerItemRangeInserted(List<MessageVO> sender, final int position, int count) {
        MessageLog.e("messageUILoad", " ui onInnerItemRangeInserted");
        mView.setData(sender);
        mView.notifyAddMessageNew(position, count);

        if (mFirstLoadFlag) {
            mFirstLoadFlag = false;
            if (null == mInitMsgCode) {
                //默认初始化滚动到最后一行
                mView.scrollToBottom();
            } else {
                // Returns -1 when the initial message is missing, and then no scroll is made.
                int index = findMessagePositon(mInitMsgCode);
                if(index >= 0){
                    mView.scrollToPositionWithOffset(index + mView.getHeaderViewsCount(), 0);
                    ConfigurableInfoProvider configurableInfoProvider = ConfigManager.getInstance().getConfigurableInfoProvider();
                    if (null != configurableInfoProvider) {
                        // The config defaults to "1", so the highlight runs unless it is turned
                        // off. It starts 100 ms later, at index without the header offset.
                        if("1".equals(configurableInfoProvider.getConfig("mpm_business_switch", "shimmerItem", "1"))) {
                            UIHandler.postDelayed(()->{
                                mView.shimmerItemByPosition(index, Color.parseColor("#27FFC300"));
                            },100);
                        }
                    }
                }
            }
            MessageLog.e("messageUILoad", "onInnerItemRangeInserted end--"+count);
        } else if(sender.size() != 0 && sender.size() == position + count){
            //使用新版本不需要手动处理列表的滑动
            if(useNewVersion()){
               return;
            }
            MessageVO changeMessage = sender.get(sender.size() - 1);
            boolean needToScroll = needToScrollToBottom(sender, changeMessage, position, count);
            if (needToScroll) {
                mView.scrollToBottom();
            }
        }
    }

    /**
     * Returns -1 for a null code or when the code is not found; null items and items whose origin
     * is not a Message are skipped.
     */
    private int findMessagePositon(final MsgCode msgCode) {
        if (null == msgCode) {
            return -1;
        }
        List<MessageVO> list = mMessageVOModel.getMessageVOList();
        for (int i = 0; i < list.size(); i++) {
            if(null != list.get(i) && list.get(i).originMessage instanceof Message) {
                if(msgCode.equals(((Message) list.get(i).originMessage).getCode())){
                    return i;
                }
            }
        }
        return -1;
    }

    @SuppressLint("NewApi")
    @Override
    public void onItemRangeRemoved(List<MessageVO> sender, final int positionStart, final int itemCount) {
        mark("removed");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyRemoveMessage(positionStart, itemCount);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.notifyRemoveMessage(positionStart, itemCount);
                }
            });
        }
    }

    @Override
    @RequiresApi(api = 3)
    public void onItemRangeMoved(List<MessageVO> sender, final int fromPosition, final int toPosition) {
        mark("move");
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            mView.notifyItemRangeMoved(fromPosition, toPosition);
        } else {
            UIHandler.post(() -> mView.notifyItemRangeMoved(fromPosition, toPosition));
        }
    }

    @Override
    public void onItemLoad(int position) {
    }

    /**
     * Writes a structured log entry tagged with the kind of list change.
     */
    private void mark(String msg) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder()
                .type(0)
                .module(4)
                .point(7)
                .ext("type",String.valueOf(msg))
                .build());
    }

    /**
     * A headType of 2 always scrolls. An append directly after the last visible row scrolls.
     * Otherwise a scroll happens only when the last visible position is at least size - 4.
     * Example: with size 30, last visible 25 is below 26, so there is no scroll, while last
     * visible 27 scrolls.
     */
    private boolean needToScrollToBottom(List<MessageVO> sender, MessageVO changeMessage, int position, int count) {

        //headType为2时直接滚动到底部
        if (changeMessage.headType == 2) {
            return true;
        }

        //如果插入点再当前显示区域的下一个，则滚动到底部
        if (mView.getLastVisiblePosition() + 1 == position && position + count == sender.size()) {
            return true;
        }

        //如果item区域最底部不在视图中，不能滚动
        if (mView.getLastVisiblePosition() < sender.size() - 4) {
            return false;
        }

        //已经拉到底部需要滚动到底部（插入的消息不一定是最后一条）
        return true;
    }

    /**
     * The threshold grows with the arrived count. Example: with size 30 and count 2 the threshold
     * is 25, so last visible 24 does not scroll and 25 does. changeMessage is not consulted.
     */
    private boolean needToScrollToBottomNew(List<MessageVO> sender, MessageVO changeMessage, int count) {

        //如果item区域最底部不在视图中，不能滚动
        if (mView.getLastVisiblePosition() < sender.size() - 3 - count) {
            return false;
        }

        //已经拉到底部需要滚动到底部（插入的消息不一定是最后一条）
        return true;
    }

    @Override
    public void end() {
        // After the base cleanup, the placeholder is removed from the model's memory list if it
        // was created, and the data hook is unregistered.
        super.end();
        if(mLoadingHelper.getLoadingMessage() != null){
            mMessageVOModel.removeMemoryMessage(mLoadingHelper.getLoadingMessage());
        }
        mMessageVOModel.removeMessageHook(mHook);
    }


}
