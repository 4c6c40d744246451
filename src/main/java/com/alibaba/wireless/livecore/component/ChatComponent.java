/*
 * Shows a live-room chat list in a RecyclerView fed from two sources: a WeakHandler loop that
 * polls a message pool every second for up to five messages after the last seen id, and
 * interactive events of type 5001 that each carry one message, while type 5035 hides or shows the
 * container. createView builds the list and starts the loop, which keeps running until onDestroy
 * clears the handler. The first bind with a non-empty notice (when the component is not used on
 * its own) adds the notice once and fires a network request whose recent messages are replayed one
 * by one with staggered delays. Scrolling and row attachment recompute row alpha so the top partly
 * visible row fades.
 */
package com.alibaba.wireless.livecore.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.event.core.EventCenter;
import com.alibaba.wireless.livecore.adapter.ChatListAdapter;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.chat.ChatFrame;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.net.support.BaseResponse;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBMessageProvider;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementing IHandler lets the WeakHandler deliver the polling message back to handleMessage.
 */
public class ChatComponent extends BaseComponent implements View.OnClickListener, IHandler {
    protected ChatListAdapter mAdapter;
    /**
     * Created with the instance; onDestroy sets it to null and startLooper creates a new one if it
     * finds it null.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    private Long mStartMessageId = 0L; //获取消息接口传递拉取的开始id
    private int mRecyclerViewState = 0;//列表状态
    private static final String TAG = ChatFrame.class.getSimpleName();
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5;//一次渲染的消息条数
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000;//消息渲染间隔时间
    /**
     * The single message code used both to start the poll in startLooper and to reschedule it in
     * handleMessage.
     */
    private static final int MSG_GET_CHAT_MESSAGES = 0x3e8;
    private static final int CHAT_DURATION = 500;//渲染一条消息的时间长度
    private static final int CHAT_SIZE = 15;//最大渲染消息数
    private TBMessageProvider mMessageProvider;//消息提供器
    private TRecyclerView mMsgRecyclerView;
    /**
     * Holds only the most recent polled batch; every poll overwrites it.
     */
    private ArrayList<ChatMessage> list;
    private ViewGroup realRoot;
    private ViewGroup mContainer;
    private int scene = 0;
    /**
     * Set once the notice is added, so the notice and the history request happen at most once per
     * instance.
     */
    private Boolean hasShowNotice = false;
    private ChatComponentData mComponentData;
    /**
     * Static, so it is shared by every instance; it is filled from the response's "delay" field
     * and used as the base offset in milliseconds for the replayed messages.
     */
    private static int DELAY_TIME;


    protected View createView() {
        super.createView();
        View root = LayoutInflater.from(mContext).inflate(R.layout.live_frame_message_component, null);
        realRoot = (ViewGroup) root.findViewById(R.id.real_root);

        mContainer = realRoot;
        mMsgRecyclerView = (TRecyclerView) root.findViewById(R.id.taolive_chat_message);
        ViewGroup.LayoutParams recyclerViewLayoutParams = mMsgRecyclerView.getLayoutParams();
        // The list takes 60 percent of the screen width, e.g. a 1080 px wide screen gives 648 px.
        recyclerViewLayoutParams.width = (int) ((double) DisplayUtil.getScreenWidth() * 0.6);
        if (independentUse) {
            recyclerViewLayoutParams.height = DisplayUtil.dipToPixel(50.0F);
        }
        mMsgRecyclerView.setLayoutParams(recyclerViewLayoutParams);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Stacking from the end keeps a short list pinned to the bottom edge, where new messages
        // appear.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mMsgRecyclerView.setLayoutManager(layoutManager);
        // The adapter subclass recomputes the fade each time a row attaches, so new rows get the
        // right alpha without any scroll.
        mAdapter = new ChatListAdapter(mContext) {
            public void onViewAttachedToWindow(ChatListAdapter.MsgItemViewHolder holder) {
                super.onViewAttachedToWindow(holder);
                ChatComponent.this.changeItemAlpha(layoutManager);
            }
        };
        mMsgRecyclerView.setAdapter(mAdapter);
        mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Keeps the scroll state; 0 means idle, and auto-scroll to the newest row only
                // happens in that state, so a user reading older rows is not pulled down.
                mRecyclerViewState = newState;
                ChatComponent.this.changeItemAlpha(layoutManager);
            }

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                ChatComponent.this.changeItemAlpha(layoutManager);
            }
        });
        mMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // keyboard is hidden.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.hideKeyboard(mContainer);
                }

                return false;
            }
        });
        // Polling starts as soon as the view exists; the first poll runs at once, not after the
        // one-second delay.
        this.startLooper();
        mRocComponent.mVisible = true;

        // Registers the two event types that onEvent handles.
        this.acceptInteractiveEventType(5035);
        this.acceptInteractiveEventType(5001);
        return root;

    }

    public ChatComponent(Context context) {
        super(context);
    }

    public ChatComponent(Context context, String name, EventCenter eventCenter) {
        super(context, name, eventCenter);
    }

    //外部传入的消息提供器
    public void setMessageProvider(TBMessageProvider provider) {
        this.mMessageProvider = provider;
        // A new provider is read from the start instead of from the previous provider's last id.
        mStartMessageId = 0L;
    }

    /**
     * Only MSG_GET_CHAT_MESSAGES is handled; an empty or null batch adds nothing but still
     * schedules the next try.
     */
    @Override
    public void handleMessage(Message message) {
        //获取聊天消息
        if (message.what == MSG_GET_CHAT_MESSAGES) {
            //获取消息
            list = getMessages(mStartMessageId);
            //当前消息池大于0
            if (list != null && list.size() > 0) {
                //展示消息
                onGetMessages(list);
            }
            // Each poll schedules the next one 1000 ms later and polling keeps going until the handler
            // is cleared in onDestroy.
            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
        }
    }

    //从消息提供器获取消息的方法
    private ArrayList<ChatMessage> getMessages(long startMessageId) {
        // A provider set through setMessageProvider takes priority; otherwise the engine
        // singleton's pool is read.
        ArrayList<ChatMessage> list = null;
        if (mMessageProvider != null) {
            // At most five messages per poll, so with the one-second interval the list grows by at
            // most about five rows a second.
            list = mMessageProvider.getMessagesFromPool(startMessageId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
        } else {
            list = TBLiveVideoEngine.getInstance().getMessagesFromPool(startMessageId,
                    DEFAULT_GET_CHAT_MESSAGES_COUNT);
        }

        if (list != null && list.size() > 0) {
            for (ChatMessage msg : list) {
                //如果type为关注，这里对应消息
                if (!TextUtils.isEmpty(msg.mContent) && msg.mContent.startsWith("\u2042\u2230\u23c7")) {
                    msg.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    //txt:正常的文字消息
                    msg.mType = ChatMessage.MessageType.TXT;
                }
            }
            // The last message's id becomes the start id of the next poll, e.g. a batch with ids
            // 101 to 105 makes the next poll pass 105.
            mStartMessageId = list.get(list.size() - 1).mMessageId;
        }
        return list;
    }

    //将消息加入adapter，列表静止时滚动到底部
    private void onGetMessages(ArrayList<ChatMessage> list) {
        mAdapter.addItems(list);
        if (mRecyclerViewState == 0) {
            // Jumps to the last index, e.g. 20 items scroll to position 19, and only when the list
            // is idle.
            this.mMsgRecyclerView.getLayoutManager().scrollToPosition(this.mAdapter.getItemCount() - 1);
        }
    }


    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Null data stops after the base class has seen it, leaving the current data in place.
        if (data == null) {
            return;
        }

        // The cast relies on the data being of the class returned by getTransferClass.
        mComponentData = (ChatComponentData) data;
        if (!hasShowNotice && !independentUse) {
            // An empty notice returns without setting the flag, so a later bind that carries a
            // notice can still add it and fetch history.
            if (!mComponentData.noticeText.equals("")) {
                // The notice goes in directly, ahead of the replayed history, whose rows only
                // arrive after their delays.
                mAdapter.addItem(ChatMessage.createConventionMessage("", mComponentData.noticeText, 0));
                hasShowNotice = true;
                RequestChatData requestChatData = new RequestChatData();
                requestChatData.sendCharDataRequest();

            } else {
                return;
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // A null token removes every pending message and callback, which ends the poll chain.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {

        int type = event.getType();
        if (type == 5035) {
            // True hides with INVISIBLE, so the container keeps its layout space; false shows it
            // again.
            if ((Boolean) event.getData()) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }

            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }

            }

        } else if (type == 5001) {
            // Payloads that are not a ChatMessage are ignored; a valid one is appended and
            // scrolled to like a polled batch.
            if (event.getData() instanceof ChatMessage) {
                ChatMessage chatMessage = (ChatMessage) event.getData();
                mAdapter.addItem(chatMessage);
                if (this.mRecyclerViewState == 0) {
                    this.mMsgRecyclerView.getLayoutManager().scrollToPosition(this.mAdapter.getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Only empties the adapter; mStartMessageId is kept, so polling carries on from the same
     * point.
     */
    public void clear() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
    }

    @Override
    public Class getTransferClass() {
        // Names the class that bindData casts its data to.
        return ChatComponentData.class;
    }

    //根据当前聊天内容改变透明度
    @TargetApi(11)
    void changeItemAlpha(RecyclerView.LayoutManager layoutManager) {
        // In independent use no row is faded.
        if (independentUse) {
            return;
        }
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            // With fewer than 4 items no alpha is changed.
            if (this.mAdapter.getItemCount() >= 4) {
                int childCount = linearLayoutManager.getChildCount();

                for (int i = 0; i < childCount; ++i) {
                    View child = linearLayoutManager.getChildAt(i);
                    // Each child is compared with the view at the first visible position; only
                    // that row gets 0.2 alpha, and only when that position is not 0. E.g. first
                    // visible 7 fades row 7 and leaves rows from 8 on at 1.0; first visible 0
                    // leaves every row at 1.0.
                    View firstChild = linearLayoutManager.findViewByPosition(firstVisiblePosition);
                    View firstInvisibleChild = linearLayoutManager.findViewByPosition(firstVisiblePosition + 1);
                    if (child != null) {
                        if (child != firstChild || firstVisiblePosition == 0) {
                            if (child == firstInvisibleChild) {
                                child.setAlpha(1.0F);
                            } else {
                                child.setAlpha(1.0F);
                            }
                        } else {
                            child.setAlpha(0.2F);
                        }
                    }
                }
            }
        }
    }

    //获取消息的轮询定时器
    private void startLooper() {
        // Recreates the handler if onDestroy already cleared it.
        if (this.mHandler == null) {
            this.mHandler = new WeakHandler(this);
        }

        // Clearing pending messages first means a second call restarts the poll instead of running
        // two chains.
        this.mHandler.removeCallbacksAndMessages(null);
        this.mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }

    /**
     * Fetches recent chat for the current live room once and replays it into the list.
     */
    private class RequestChatData {
        public RequestChatData() {
        }

        /**
         * Builds the mtop call with the read operation and the live id inside fcArgs, then sends
         * it asynchronously; the listener handles the reply.
         */
        private void sendCharDataRequest() {
            NetService service = ServiceManager.get(NetService.class);
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.fc.alibaba.wireless.live.powermsg";
            api.VERSION = "1.0";
            api.put("fcGroup", "wireless-live");
            api.put("fcName", "power-msg");
            HashMap<String, Object> argMap = new HashMap<>();
            argMap.put("msgOperation", "read");
            argMap.put("liveId", LiveDataManager.getInstance().get1688LiveId());
            api.put("fcArgs", argMap);
            NetRequest request = new NetRequest(api, POJOResponse.class);
            service.asynConnect(request, initListener());
        }

        protected NetDataListener initListener() {
            return new NetDataListener() {
                @Override
                public void onDataArrive(NetResult netResult) {
                    // Accepts either a POJOResponse whose data is a JSONObject or a bare
                    // JSONObject; any other payload is dropped.
                    if (netResult != null && netResult.isApiSuccess() && netResult.data != null) {
                        try {
                            //获取消息的json
                            final JSONObject result;
                            // A POJOResponse is read through BaseResponse.getData to get at the
                            // JSON body.
                            if (netResult.data instanceof POJOResponse) {
                                BaseResponse dataObjects = (BaseResponse) netResult.data;
                                if (!(dataObjects.getData() instanceof JSONObject)) {
                                    return;
                                }
                                result = (JSONObject) dataObjects.getData();

                            } else if (!(netResult.data instanceof JSONObject)) {
                                return;
                            } else {
                                result = (JSONObject) netResult.data;
                            }

                            //获取消息的json
                            JSONObject jsonResult = result.getJSONObject("result");
                            //获取消息列表
                            final JSONArray mJSONArray = jsonResult.getJSONArray("message");
                            //如果消息列表为空，返回
                            if (mJSONArray == null || mJSONArray.size() == 0) {
                                return;
                            }
                            //构造消息array
                            final ArrayList<ChatMessage> messages = new ArrayList<>();
                            //解析消息延迟字段
                            DELAY_TIME = jsonResult.getInteger("delay");
                            //按延迟字段等待后再加载消息
                            //开始循环塞进message中
                            for (int i = 0; i < Math.min(mJSONArray.size(), CHAT_SIZE); i++) {
                                //取单独的消息json体
                                JSONObject messageBody = mJSONArray.getJSONObject(i);
                                //新建消息体
                                final ChatMessage chatMessage = new ChatMessage();
                                // The user id comes as a string; a missing or non-numeric value
                                // throws, and the catch below stops the loop, while messages
                                // already posted still appear.
                                chatMessage.mUserId = Long.parseLong(messageBody.getString("userId"));
                                chatMessage.mUserNick = messageBody.getString("from");
                                chatMessage.mContent = messageBody.getString("data");
                                // The four extParam fields are copied as strings into renders for
                                // the adapter.
                                JSONObject ext = messageBody.getJSONObject("extParam");
                                chatMessage.renders.put("identity",ext.getString("identity"));
                                chatMessage.renders.put("level",ext.getString("level"));
                                chatMessage.renders.put("level_url",ext.getString("level_url"));
                                chatMessage.renders.put("isFans",ext.getString("isFans"));
                                //塞入adapter
                                // Each replayed message is posted 500 ms after the previous one
                                // so they appear one by one.
                                Handler_.getInstance().postDelayed(new Runnable() {
                                    // Posting times are DELAY_TIME plus i times 500 ms, e.g. a
                                    // delay of 2000 and three messages post at 2000, 2500 and 3000
                                    // ms; the loop caps at 15 messages, so the last lands at
                                    // DELAY_TIME plus 7000.
                                    @Override
                                    public void run() {
                                        // Unlike the polled path, these rows scroll to the bottom
                                        // regardless of the list's scroll state.
                                        mAdapter.addItem(chatMessage);
                                        //每塞一条触发一次滚动到最底部
                                        scrollToBottom();
                                    }
                                }, (long) DELAY_TIME + (long) i * CHAT_DURATION);

                            }
                        } catch (Exception e) {
                            // Any parse failure is only printed; nothing further is shown and no
                            // retry is made.
                            e.printStackTrace();
                        }
                    }
                }

                // Progress updates are ignored.
                public void onProgress(String taskID, int num, int total) {
                }
            };
        }

        /**
         * Posts the scroll 1000 ms later, so when several rows arrive 500 ms apart each scroll
         * still targets the newest row.
         */
        public void scrollToBottom() {
            Handler_.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The target index is read when the runnable runs, not when it was posted.
                    mMsgRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
                }
            }, 1000);

        }
    }

}
