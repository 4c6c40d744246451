/*
 * Drives the live-room chat overlay: it inflates the message layout into the host container, polls
 * the live engine's message pool once per second through a weak handler, and appends each batch to
 * a bottom-stacked chat list whose oldest visible rows fade out. Live messages accepted by
 * acceptMessage and routed through handleMessage go to the top-banner, rocket and big-buy
 * managers, a pushed-goods card, a coupon card and the favor counter. Bus events and keyboard
 * state show or hide these cards, and two flags remember which cards to restore. A global layout
 * listener keeps the frame placed relative to a drag view, and lifecycle callbacks start, pause
 * and stop polling; onCreateView must run before the others because most methods dereference the
 * views and managers it creates.
 */
package com.alibaba.wireless.livecore.frame.chat;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mro.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.adapter.ChatListAdapter;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveCoreBusiness;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.LiveGetCouponsResponse;
import com.alibaba.wireless.livecore.mtop.detail.AliLiveDetailExtraData;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.AnimationUtils;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.util.StreamerLiveroomUtil;
import com.alibaba.wireless.livecore.view.popwindow.SupplierQrPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;
import com.taobao.taolive.sdk.model.common.UserAvatar;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包括topMessage和房间消息列表
 */
public class ChatFrame extends IFrame implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, IHandler{
    private static final String TAG = "ChatFrame";

    private ViewGroup mContainer;

    private TextView mChatTv;
    private ImageView mBtnBackToLive;
    private TextView mShopcart;
    private View favour_switch;
    private View liveShare;
    private TextView favorCountTv;

    //tb互动公屏
    private TRecyclerView mMsgRecyclerView;
    protected ChatListAdapter mAdapter;
    /**
     * Delivers the polling message back to handleMessage(Message); startLooper recreates it if it
     * is null, and onDestroy sets it to null.
     */
    private WeakHandler mHandler = new WeakHandler(this);
    /**
     * Start point passed to the engine's message pool; it advances to the last id of each fetched
     * batch and reset() sets it back to zero.
     */
    private Long mStartMessageId = 0l;
    private static final int MSG_GET_CHAT_MESSAGES = 1000;
    /**
     * Milliseconds between polling ticks.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_DELAY = 1000;
    /**
     * Largest number of messages fetched per tick, so at most five new chat rows appear each
     * second.
     */
    private static final int DEFAULT_GET_CHAT_MESSAGES_COUNT = 5;
    /**
     * Set once onCreateView has wired the list; onResume, onPause and onDestroy touch the handler
     * only when it is true.
     */
    private boolean mIsAttatched = false;
    /**
     * Last scroll state reported by the list; new messages scroll it to the bottom only while
     * idle, so a user reading older rows is not pulled away.
     */
    private int mRecyclerViewState = RecyclerView.SCROLL_STATE_IDLE;
    private boolean isAnchor = false;

    //商品
    private View mSingleGoodsRoot;
    private ImageView mSingleGoodsImage;
    private TextView mSingleGoodsTitle;
    private TextView mSingleGoodsPrice;
    private ImageView mSingleGoodsTag;

    //优惠券
    private View mSingleCouponsRoot;
    private View mSingleCouponsBg;
    private TextView mSingleCouponsName;
    private TextView mSingleCouponsDes;

    private View mChatLay;

    /**
     * Keyboard state from event 5035; while it is true, incoming cards are not animated in but
     * marked for later display.
     */
    private boolean hasKeyBord = false;
    /**
     * Together with couponsHide, records that a card was hidden or arrived while the keyboard was
     * up, so keyboadChanged can show it again when the keyboard closes.
     */
    private boolean goodsHide = false;
    private boolean couponsHide = false;

    private View mCybBtn;
    private SupplierQrPopupWindow mSupplierQrPopupWindow;
    private TopMessageManage topMessageManage;
    private RocketMessageManage rocketMessageManage;
    private BigBuyMessageManage bigBuyMessageManage;

    /**
     * True when no delayed favor report is pending; the first tap clears it and the delayed report
     * sets it again.
     */
    private boolean mNeedSendFavor = true;
    /**
     * Taps collected since the last report; the delayed runnable sends this total and zeroes it.
     */
    private int mMineFavoutCount;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Delay of 6000 ms that batches favor taps into one request.
     */
    private long mFavorDelayTime = 6 * 1000;

    private View mDragView;
    private View mFrameRoot;

    /**
     * Layout mode. Scenes 1, 2 and 3 pin the frame above the chat bar and hide the chat and favor
     * controls, while scene 0 follows the drag view. Only scene 1 shows pushed goods, and coupon
     * messages are accepted only when the scene is nonzero.
     */
    private int scene = 0;
    public void setScene(int scene) {
        this.scene = scene;
    }
    /**
     * Reused on every layout pass to receive the drag view's visible screen rectangle.
     */
    private Rect rect = new Rect();

    /**
     * Runs on each layout pass of the container and repositions the frame root, either above the
     * chat bar or just above the visible top of the drag view.
     */
    @Override
    public void onGlobalLayout() {
        if (mFrameRoot == null || mDragView == null) {
            return;
        }
        // Returns when the drag view has no visible area, leaving the frame where it was.
        if (!mDragView.getGlobalVisibleRect(rect)) {
            return;
        }

        RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) mFrameRoot.getLayoutParams();

        if (scene == 1
                || scene == 2
                || scene == 3) {
            // The rule is added only when missing; the existing parameters object is edited in
            // place.
            if (layoutParam.getRules()[RelativeLayout.ABOVE] != R.id.taolive_chat_bar) {
                layoutParam.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
            }
            return;
        }

        // Outside scenes 1 to 3 the frame is bottom-aligned, and its bottom margin below sets its
        // height above the window bottom.
        if (layoutParam.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] == 0) {
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        // 计算dragView可见部分的高度
        // 不超过123dp时，显示公屏
        // 否则，隐藏公屏
        if (rect.bottom - rect.top <= DisplayUtil.dipToPixel(123f)) {
            // Places the frame's bottom 10dp above the drag view's top edge. Example: activity
            // height 2000px, rect.top 1700px, 10dp = 30px, giving a bottom margin of 330px.
            int bottomMargin = DisplayUtil.getActivityHeight((Activity)mContext) - rect.top + DisplayUtil.dipToPixel(10f);

            // Layout params are reapplied only when the margin changes, because setLayoutParams
            // requests a new layout and would otherwise trigger this listener again on every pass.
            if (bottomMargin != layoutParam.bottomMargin) {
                layoutParam.bottomMargin = bottomMargin;
                mFrameRoot.setLayoutParams(layoutParam);
            }
            if (mFrameRoot != null && mFrameRoot.getVisibility() != View.VISIBLE) {
                mFrameRoot.setVisibility(View.VISIBLE);
            }
        } else {
            // A drag view taller than 123dp on screen hides the whole frame.
            if (mFrameRoot != null && mFrameRoot.getVisibility() != View.GONE) {
                mFrameRoot.setVisibility(View.GONE);
            }
        }
    }
    public ChatFrame(Context context, boolean clearBg) {
        super(context, clearBg);
    }


    /**
     * Filters which live messages reach handleMessage; numeric and named types are routed to the
     * banners, cards and favor counter, and coupon pushes are ignored in scene 0.
     */
    @Override
    public boolean acceptMessage(int messageType) {
        return messageType == 1011
            || messageType == 1003
            || messageType == MessageProviderExtend.MSG_TYPE_FOLLOW
            || messageType == MessageProviderExtend.MSG_TYPE_EXPLAIN
            || messageType == MessageProviderExtend.MSG_TYPE_GOODS
            || messageType == 1002
            || messageType == 1013
            || messageType == MessageProviderExtend.MSG_TYPE_LIKE_OFFER
            || messageType == MessageProviderExtend.MSG_TYPE_BIG_B
            || (messageType == MessageProviderExtend.MSG_TYPE_COUPONS && scene != 0);
    }

    @Override
    public void handleMessage(int messageType, Object data) {
        if (messageType == 1011) {
            addInteractionItem(1011, data);
        } else if (messageType == 1003) {
            // For type 1003 the data is a list of avatars; only the last entered user is shown in
            // the top banner, but every name is passed to the real-time report.
            ArrayList<UserAvatar> users = (ArrayList) data;
            if (users != null && users.size() > 0) {
                addInteractionItem(1003, users.get(users.size() - 1));
                List<String> nickList = new ArrayList<>();
                for (UserAvatar user : users) {
                    nickList.add(user.name);
                }
                RealTimeReportHelper.reportAudienceEnter(nickList);
            }
        } else if (messageType == MessageProviderExtend.MSG_TYPE_BIG_B) {
            // Big-B messages go to both the rocket manager and the top banner, keyed by the
            // PowerMessage's own type rather than the routing type.
            PowerMessage msg = (PowerMessage) data;
            addRocketItem(msg.type, data);
            addInteractionItem(msg.type, data);
        } else if (messageType == MessageProviderExtend.MSG_TYPE_FOLLOW
                || messageType == MessageProviderExtend.MSG_TYPE_EXPLAIN
                || messageType == MessageProviderExtend.MSG_TYPE_LIKE_OFFER) {
            PowerMessage msg = (PowerMessage) data;
            addInteractionItem(msg.type, data);
        } else if (messageType == MessageProviderExtend.MSG_TYPE_GOODS) {
            PowerMessage msg = (PowerMessage) data;
            // The goods payload is JSON in msg.data. It is dropped when the view is not created,
            // parsing yields null, the sender type is "asst_speed", or the scene is not 1;
            // otherwise the card is shown and event 5045 rebroadcasts the model.
            MessageProviderExtend.OfferModel model = JSON.parseObject(msg.data, MessageProviderExtend.OfferModel.class);
            if (mContainer == null || model == null) {
                return;
            }
            if ("asst_speed".equals(model.senderType)) {
                return;
            }
            if (scene != 1) {
                return;
            }
            if (model != null) {
                showSingleGoods(model);
                LiveEventCenter.getDefault().post(new InteractiveEvent<MessageProviderExtend.OfferModel>(5045, model));
            }
        } else if (messageType == MessageProviderExtend.MSG_TYPE_COUPONS) {
            PowerMessage msg = (PowerMessage) data;
            // The coupon card is shown for any parsed payload; acceptMessage has already limited
            // these messages to nonzero scenes.
            MessageProviderExtend.CouponsModel model = JSON.parseObject(msg.data, MessageProviderExtend.CouponsModel.class);
            if (model != null) {
                showSingleCoupons(model);
            }
        } else if (messageType == 1002) {
            // Type 1002 carries the favor total as a Long, while 1013 carries a ChatRoomInfo whose
            // favorNum is used.
            updateFavorCount((Long) data);
        } else if (messageType == 1013) {
            updateFavorCount(((ChatRoomInfo)data).favorNum);
        }
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        if (container != null) {
            mContainer = container;
            // Inflated without a parent and then added, so the layout params set below replace any
            // from the XML root.
            View view = LayoutInflater.from(mContext).inflate(R.layout.live_frame_message, null);
            container.addView(view);

            ViewGroup bsBoardContainer = (ViewGroup) view.findViewById(R.id.bobo_anchor_offer_rank);

            // The same rank-board container is registered for both the refresh and the dismiss
            // missions.
            BoBoRuntime.INSTANCE.registerCanvas(Mission.REFRESH_ANCHOR_OFFER_RANK_BOARD.getValue(), bsBoardContainer);
            BoBoRuntime.INSTANCE.registerCanvas(Mission.DISMISS_ANCHOR_OFFER_RANK_BOARD.getValue(), bsBoardContainer);

            // This root is the view that onGlobalLayout later moves and hides.
            mFrameRoot = view;
            // Must run before the scene branch below, which uses mChatLay and favour_switch that
            // this call looks up.
            initFlyViews(view);
            RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int topMargin = AndroidUtils.dipToPixel(12f);
            int bottomMargin;
            if (scene == 1
                    || scene == 2
                    || scene == 3) {

                layoutParam.addRule(RelativeLayout.ABOVE, R.id.taolive_chat_bar);
                mChatLay.setVisibility(View.GONE);
                favour_switch.setVisibility(View.GONE);
                bottomMargin = 0;
            } else {
                layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Initial 136dp margin for scene 0; onGlobalLayout replaces it once the drag view
                // is visible and short enough.
                bottomMargin = DisplayUtil.dipToPixel(136f);
            }
            layoutParam.setMargins(0, topMargin, 0, bottomMargin);//左，上，右，下
            view.setLayoutParams(layoutParam);

            mMsgRecyclerView = (TRecyclerView) view.findViewById(R.id.taolive_chat_message);
            ViewGroup.LayoutParams lp = mMsgRecyclerView.getLayoutParams();
            //设置RecyclerView的宽度为屏幕宽度的60%。
            lp.width = (int) (DisplayUtil.getScreenWidth() * 0.6);
            mMsgRecyclerView.setLayoutParams(lp);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            // Stacking from the end keeps the newest messages at the bottom and lets a short list
            // sit at the bottom edge.
            layoutManager.setStackFromEnd(true);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            mMsgRecyclerView.setLayoutManager(layoutManager);
            // Anonymous adapter subclass that refreshes the fading whenever a row is attached, so
            // newly added rows get the right alpha before any scroll.
            mAdapter = new ChatListAdapter(mContext) {
                @Override
                public void onViewAttachedToWindow(MsgItemViewHolder holder) {
                    super.onViewAttachedToWindow(holder);
                    changeItemAlpha(layoutManager);
                }
            };
            mMsgRecyclerView.setAdapter(mAdapter);
            mMsgRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Stores the state that onGetMessages and event 5001 check before
                    // auto-scrolling.
                    mRecyclerViewState = newState;
                    changeItemAlpha(layoutManager);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    changeItemAlpha(layoutManager);
                }
            });
            mIsAttatched = true;
            // Pressing the list hides the soft keyboard; returning false leaves the touch to the
            // list so scrolling still works.
            mMsgRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            KeyboardUtils.hideKeyboard((Activity) mContext);
                            break;
                    }
                    return false;
                }
            });

            // All three managers draw into the same host container; the top banner gets the anchor
            // flag stored before creation.
            topMessageManage = new TopMessageManage(mContainer);
            topMessageManage.setAnchor(isAnchor);
            rocketMessageManage = new RocketMessageManage(mContainer);
            bigBuyMessageManage = new BigBuyMessageManage(mContainer);

            // Begins polling as soon as the list and adapter exist.
            startLooper();

            fetchConf();
        }
    }

    private void fetchConf() {
        // Loads the room configuration asynchronously; the rocket manager receives the big-buy and
        // slam strings as well as its own.
        StreamerLiveroomUtil.getStreamerLiveroomConf(new StreamerLiveroomUtil.DataListener() {
            @Override
            public void onDataArrive(String rocket, String bigBuy, String slamConf, boolean isReady) {
                rocketMessageManage.setConf(rocket, bigBuy, slamConf, isReady);
                bigBuyMessageManage.setConf(bigBuy, slamConf, isReady);
            }
        });
    }



    /**
     * 设置消息的可见度
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void changeItemAlpha(RecyclerView.LayoutManager layoutManager) {
        // With four or more items, the first visible row gets alpha 0.2, the second 0.6 and all
        // others 1. Example: rows 7 to 12 visible gives 7 at 0.2, 8 at 0.6 and 9 to 12 at 1. With
        // fewer than four items no row is changed.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int itemCount = mAdapter.getItemCount();
            if (itemCount >= 4) {
                int childCount = linearLayoutManager.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = linearLayoutManager.getChildAt(i);
                    View firstVisibleView = linearLayoutManager.findViewByPosition(firstItemPosition);
                    View secondVisibleView = linearLayoutManager.findViewByPosition(firstItemPosition + 1);
                    if (view != null) {
                        if (view == firstVisibleView) {
                            view.setAlpha(0.2f);
                        } else if (view == secondVisibleView) {
                            view.setAlpha(0.6f);
                        } else {
                            view.setAlpha(1f);
                        }
                    }
                }
            }
        }
    }

    public void setAnchor(boolean anchor) {
        // The flag is stored so onCreateView can pass it to the top-message manager if this runs
        // first; the adapter is updated only if it already exists.
        isAnchor = anchor;
        if (topMessageManage != null) {
            topMessageManage.setAnchor(isAnchor);
        }
        if (mAdapter != null) {
            mAdapter.setAnchor(anchor);
        }
    }

    private void initFlyViews(View view) {
        mSingleGoodsRoot = view.findViewById(R.id.live_goods_container);
        mSingleGoodsImage = (ImageView) view.findViewById(R.id.live_goods_img);
        mSingleGoodsTitle = (TextView) view.findViewById(R.id.live_goods_des);
        mSingleGoodsPrice = (TextView) view.findViewById(R.id.live_goods_price);
        mSingleGoodsTag = (ImageView) view.findViewById(R.id.live_goods_label);
        // The goods and coupon cards start hidden and appear only through showSingleGoods and
        // showSingleCoupons.
        View goodsClose = view.findViewById(R.id.live_goods_close);
        goodsClose.setOnClickListener(this);
        mSingleGoodsRoot.setVisibility(View.GONE);

        mSingleCouponsRoot = view.findViewById(R.id.live_coupons_container);
        mSingleCouponsBg = view.findViewById(R.id.live_coupons_bg);
        mSingleCouponsName = (TextView) view.findViewById(R.id.live_coupons_name);
        mSingleCouponsDes = (TextView) view.findViewById(R.id.live_coupons_des);
        View couponsClose = view.findViewById(R.id.live_coupons_close);
        couponsClose.setOnClickListener(this);
        mSingleCouponsRoot.setVisibility(View.GONE);

        mChatLay = view.findViewById(R.id.chat_lay);
        mChatTv = (TextView) view.findViewById(R.id.chat);
        mBtnBackToLive = (ImageView) view.findViewById(R.id.btn_back_to_live);
        mBtnBackToLive.setImageURI(Uri.parse("res://" + mContext.getPackageName() + "/" + R.drawable.live_back_to_live));
        mShopcart = (TextView) view.findViewById(R.id.shopcart_btn);
        favour_switch = view.findViewById(R.id.favour_switch_btn);
        favorCountTv = (TextView) view.findViewById(R.id.favor_count);
        liveShare = view.findViewById(R.id.taolive_share_btn);
        // The drag view is found from the window root because it is outside this frame's layout;
        // it may be null, which onGlobalLayout checks.
        mDragView = mContainer.getRootView().findViewById(R.id.dragView);
        // Registered on the container and removed in onDestroy.
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);

        View taolive_share_btn = view.findViewById(R.id.taolive_share_btn);
        taolive_share_btn.setOnClickListener(this);
        if (scene == 0) {
            // The share button is registered under "110001" only in scene 0.
            RegistryManager.getInstance().register("110001", taolive_share_btn);
        }

        mChatTv.setOnClickListener(this);
        mBtnBackToLive.setOnClickListener(this);
        mShopcart.setOnClickListener(this);
        favour_switch.setOnClickListener(this);
        liveShare.setOnClickListener(this);
        mCybBtn = view.findViewById(R.id.taolive_cyb_btn);
        // When AndroidUtils.isCyb() is true the button starts hidden, and event 5008 is ignored so
        // it stays hidden.
        if (AndroidUtils.isCyb()) {
            mCybBtn.setVisibility(View.GONE);
        }
        mCybBtn.setOnClickListener(this);
    }

    @Override
    public void onDataArrive(int state) {
        // State 1 clears all three managers, hides the list while keeping its space, and dismisses
        // both cards. Any other state shows the list, restarts polling and refreshes the favor
        // count from the engine's video info.
        if (state == 1) {
            //重置顶部消息，隐藏ui视图
            topMessageManage.reset();
            rocketMessageManage.reset();
            bigBuyMessageManage.reset();
            mMsgRecyclerView.setVisibility(View.INVISIBLE);
            dismissAll();
        } else {
            mMsgRecyclerView.setVisibility(View.VISIBLE);
            startLooper();

            TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
            if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
                final TBLiveDataModel model = liveDataModel;
                // The favor update is posted through Handler_ rather than run inline, reading
                // praiseCount from the captured model.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        updateFavorCount(model.mVideoInfo.praiseCount);
                    }
                });
            }
        }
    }

    /**
     * 键盘状态改变，
     *
     * @param showed:true 弹出，false 收起
     */
    private void keyboadChanged(boolean showed) {
        // Opening the keyboard records which cards were visible, hides both and posts 5031.
        // Closing posts 5032 and restores the recorded cards, goods only in scene 1 and coupons
        // without animation.
        if (showed) {
            if (mSingleGoodsRoot.getVisibility() == View.VISIBLE) {
                goodsHide = true;
            }
            if (mSingleCouponsRoot.getVisibility() == View.VISIBLE) {
                couponsHide = true;
            }
            dismissAll();
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5031, null));
        } else {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5032, null));
            if (goodsHide) {
                goodsHide = false;
                if (scene == 1) {
                    mSingleGoodsRoot.setVisibility(View.VISIBLE);
                }
            }
            if (couponsHide) {
                couponsHide = false;
                mSingleCouponsRoot.setVisibility(View.VISIBLE);

            }

        }
    }

    //房间顶部消息
    private void addInteractionItem(int type, Object data) {
        // Every top-banner item, including 1003 entries and PowerMessage types, is displayed
        // through TopMessageManage.
        topMessageManage.showTopMessage(type, data);
    }

    //火箭
    private void addRocketItem(int type, Object data) {
        rocketMessageManage.showRocketMessage(type, data);
    }

    //bigBuy
    private void addBigBuyItem(ChatMessage message) {
        // Called for every polled chat message; the manager receives each one.
        bigBuyMessageManage.showBigBuyMessage(message);
    }

    //私信推送商品
    private void showSingleGoods(final MessageProviderExtend.OfferModel product) {
        // Hides any current card first so a new product replaces the old one.
        dismissGoods();

        mSingleGoodsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsClick(product);
            }
        });
        if (!TextUtils.isEmpty(product.picUrl)) {
            ServiceManager.get(ImageService.class).bindImage(mSingleGoodsImage, product.picUrl);
        } else {
            // Falls back to a bundled placeholder image when the product has no picture URL.
            ServiceManager.get(ImageService.class).bindImage(mSingleGoodsImage, "res://" + mContext.getPackageName() + "/" + R.drawable.live_miss);
        }
        mSingleGoodsTitle.setText(product.title);
        if (!TextUtils.isEmpty(product.price)) {
            // The price gets a currency-sign prefix; an empty price clears the text.
            mSingleGoodsPrice.setText(String.format("\uffe5%s", product.price));
        } else {
            mSingleGoodsPrice.setText("");
        }
        // With the keyboard down the card animates in. With the keyboard up it stays hidden and
        // goodsHide is set so keyboadChanged shows it when the keyboard closes.
        if (!hasKeyBord) {
            AnimationUtils.startGoodsShowAnimation(mContainer.findViewById(R.id.taolive_product), mSingleGoodsRoot);
            goodsHide = false;
        } else {
            goodsHide = true;
        }
        // The tag icon is shown only when a tag URL is present and is otherwise removed from
        // layout.
        if (!TextUtils.isEmpty(product.tagIconUrl)) {
            ServiceManager.get(ImageService.class).bindImage(mSingleGoodsTag, product.tagIconUrl);
            mSingleGoodsTag.setVisibility(View.VISIBLE);
        } else {
            mSingleGoodsTag.setVisibility(View.GONE);
        }
    }


    protected void goodsClick(MessageProviderExtend.OfferModel product) {
        // Opens the offer URL, records a trade action, then logs the click with offerId plus the
        // shared tracking arguments.
        Nav.from(null).to(Uri.parse(product.offerUrl));
        LiveCoreBusiness.tradeMessage();
        HashMap param = new HashMap();
        param.put("action", "open_offer_detail");
        param.put("offerId", product.offerId);
        param.putAll(UTCoreTypes.getUtArgs());
        UTLog.pageButtonClickExt("Live_LiveRoomPopOfferClick", param);
    }

    //优惠券推送
    private void showSingleCoupons(final MessageProviderExtend.CouponsModel coupons) {
        // As with goods, the previous coupon card is hidden before the new one's text and
        // background are filled in.
        dismissCoupons();
        mSingleCouponsRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                couponsClick(coupons);
            }
        });
        mSingleCouponsName.setText(coupons.couponName);
        mSingleCouponsDes.setText(coupons.couponDesc);
        // The coupon type string picks the background: "0", "1" or "8"; any other type keeps the
        // previous background.
        if ("0".equals(coupons.type)) {
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_shop_bg);
        } else if ("1".equals(coupons.type)) {
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_offer_bg);
        } else if ("8".equals(coupons.type)) {
            mSingleCouponsBg.setBackgroundResource(R.drawable.live_coupons_default_bg);
        }
        if (!hasKeyBord) {
            AnimationUtils.startCouponsShowAnimation(mSingleCouponsRoot);
            couponsHide = false;
        } else {
            couponsHide = true;
        }
    }


    protected void couponsClick(MessageProviderExtend.CouponsModel coupons) {
        // Requests the coupon and reports the outcome in a toast. Failure covers a null response,
        // a failed request or API, or any missing level of data down to the model, and the click
        // is logged with CouponStatus "0" or "1".
        LiveCoreBusiness.getCoupons(coupons.userId, coupons.couponId, coupons.type, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult mtopResponse) {
                HashMap<String, String> arg = new HashMap<>();
                if (mtopResponse == null || !mtopResponse.isSuccess() || !mtopResponse.isApiSuccess() || mtopResponse.getData() == null || ((LiveGetCouponsResponse) mtopResponse.getData()).getData() == null || ((LiveGetCouponsResponse) mtopResponse.getData()).getData().model == null) {
                    ToastUtil.showToast("领取失败");
                    arg.put("CouponStatus", "0");
                } else {
                    LiveGetCouponsResponse response = (LiveGetCouponsResponse) mtopResponse.getData();
                    ToastUtil.showToast(response.getData().model.message);
                    arg.put("CouponStatus", "1");
                }
                arg.put("CouponId", coupons.couponId);
                arg.putAll(UTCoreTypes.getUtArgs());
                UTLog.pageButtonClickExt("Live_LiveRoomCouponPopBtnClick", arg);
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private void dismissGoods() {
        // Stops any running view animation before hiding, so an animation in progress cannot leave
        // the card showing.
        mSingleGoodsRoot.clearAnimation();
        mSingleGoodsRoot.setVisibility(View.GONE);
    }

    private void dismissCoupons() {
        mSingleCouponsRoot.clearAnimation();
        mSingleCouponsRoot.setVisibility(View.GONE);
    }

    private void dismissAll() {
        dismissGoods();
        dismissCoupons();
    }

    @Override
    public void handleMessage(Message msg) {
        // Each tick fetches up to five messages after mStartMessageId, appends them to the list,
        // hands each to the big-buy manager, and then schedules the next tick 1000 ms later
        // whether or not anything arrived.
        if (msg.what == MSG_GET_CHAT_MESSAGES) {
            ArrayList<ChatMessage> messages = getMessages(mStartMessageId);
            if (messages != null && messages.size() > 0) {
                onGetMessages(messages);
                for (ChatMessage chatMessage :messages) {
                    addBigBuyItem(chatMessage);
                }
            }
            // 循环取数据
            mHandler.sendEmptyMessageDelayed(MSG_GET_CHAT_MESSAGES, DEFAULT_GET_CHAT_MESSAGES_DELAY);
        }
    }

    /**
     * 从消息池获取房间消息
     */
    private ArrayList<ChatMessage> getMessages(long nextMessageId) {
        // Asks the engine's pool for up to DEFAULT_GET_CHAT_MESSAGES_COUNT messages starting from
        // nextMessageId.
        ArrayList<ChatMessage> messages = TBLiveVideoEngine.getInstance().getMessagesFromPool(nextMessageId, DEFAULT_GET_CHAT_MESSAGES_COUNT);
        if (messages != null && messages.size() > 0) {
            for (ChatMessage chatMessage : messages) {
                // Content that starts with the fixed three-character marker is typed FOLLOW; all
                // other messages, including empty ones, become TXT.
                if (!TextUtils.isEmpty(chatMessage.mContent) && chatMessage.mContent.startsWith("\u2042\u2230\u23c7")) {
                    chatMessage.mType = ChatMessage.MessageType.FOLLOW;
                } else {
                    chatMessage.mType = ChatMessage.MessageType.TXT;
                }
            }
            // Advances the start id to the last message in the batch; a null or empty batch leaves
            // it unchanged, so the next tick asks from the same point.
            mStartMessageId = messages.get(messages.size() - 1).mMessageId;
        }
        return messages;
    }

    /**
     * 获取房间消息后的ui操作
     */
    private void onGetMessages(ArrayList<ChatMessage> messages) {
        mAdapter.addItems(messages);
        // While the user is scrolling or the list is flinging, new rows are added without jumping
        // to the bottom.
        if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
            mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
        }
    }


    /**
     * 开始轮询，每隔一秒请求一次消息
     */
    private void startLooper() {
        // The handler may be null after onDestroy, so it is recreated before use.
        if (mHandler == null) {
            mHandler = new WeakHandler(ChatFrame.this);
        }
        // Clears pending ticks before sending one immediately, so repeated calls from
        // onCreateView, onResume and onDataArrive never run two polling chains.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessage(MSG_GET_CHAT_MESSAGES);
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // Event 5001 appends a single chat message directly, bypassing the pool, and scrolls to it
        // when the list is idle.
        if (event.getType() == 5001) {
            mAdapter.addItem((ChatMessage) event.getData());
            if (mRecyclerViewState == RecyclerView.SCROLL_STATE_IDLE) {
                mMsgRecyclerView.getLayoutManager().scrollToPosition(mAdapter.getItemCount() - 1);
            }
        } else if (event.getType() == 5002) {
            if (scene != 1) {
                return;
            }
            showSingleGoods((MessageProviderExtend.OfferModel) event.getData());
        } else if (event.getType() == 5035) {
            // Event 5035 carries a Boolean keyboard state; the stored flag also affects how later
            // cards are shown.
            hasKeyBord = (boolean) event.getData();
            keyboadChanged(hasKeyBord);
        } else if (event.getType() == 5008) {
            // Event 5008 toggles the button by its Boolean payload unless the button is missing or
            // isCyb() holds.
            if (mCybBtn == null || AndroidUtils.isCyb()) {
                return;
            }
            if ((boolean) event.getData()) {
                mCybBtn.setVisibility(View.VISIBLE);
            } else {
                mCybBtn.setVisibility(View.GONE);
            }
        } else if (event.getType() == 5018) {
            // Events 5018 and 5019 swap the chat entry and the back-to-live button.
            mChatTv.setVisibility(View.GONE);
            mBtnBackToLive.setVisibility(View.VISIBLE);
        } else if (event.getType() == 5019) {
            mBtnBackToLive.setVisibility(View.GONE);
            mChatTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        if (mIsAttatched) {  // 判断Adapter是否已经被关联
            startLooper();
        }
    }

    @Override
    public void onPause() {
        // Only pending ticks are removed; the handler is kept so onResume can restart polling.
        if (mIsAttatched) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    @TargetApi(16)
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The managers are destroyed unconditionally, so this expects onCreateView to have created
        // them.
        topMessageManage.onDestroy();
        rocketMessageManage.onDestroy();
        bigBuyMessageManage.onDestroy();
        //取消轮询
        if (mIsAttatched) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                // Nulling the handler stops any further ticks; a later startLooper would create a
                // new one.
                mHandler = null;
            }
        }
        if (mContainer != null) {
            mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void reset() {
        // Clears the list and restarts reading from id 0; polling itself keeps its current
        // schedule.
        mStartMessageId = 0l;
        mMsgRecyclerView.setVisibility(View.VISIBLE);
        mAdapter.clear();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.live_goods_close) { //商品关闭
            // The close animation moves the card out, and the flag is cleared so closing the
            // keyboard does not bring it back.
            AnimationUtils.startGoodsCloseAnimation(mSingleGoodsRoot, mContainer.findViewById(R.id.taolive_product));
            goodsHide = false;
        } else if (vid == R.id.live_coupons_close) { //优惠券关闭
            AnimationUtils.startCouponsCloseAnimation(mSingleCouponsRoot);
            couponsHide = false;
        } else if (vid == R.id.btn_back_to_live) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5019, null));
        } else if (vid == R.id.chat) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5011, null));
            HashMap param = new HashMap();
            param.put("action", "send_message");
            param.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_send_message", param);
        } else if (vid == R.id.favour_switch_btn) {
            // Plays a short shrink animation on the button, counts the tap and logs the like.
            showAnimator(v);
            sendFavor();

            HashMap param = new HashMap();
            param.put("action", "like");
            param.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_like", param);
        } else if (vid == R.id.shopcart_btn) {
            // Opens the cart page and logs the action.
            Nav.from(null).to(Uri.parse("http://cart.m.1688.com/page/popCart.html"));

            HashMap param = new HashMap();
            param.put("action", "open_shopcart");
            param.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_open_shopcart", param);
        } else if (v.getId() == R.id.taolive_cyb_btn) {
            showCybPackage();

            HashMap param = new HashMap();
            param.put("action", "open_microsupply_qrcode");
            param.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_LiveRoomCybBtnClick", param);
        } else if (v.getId() == R.id.taolive_share_btn) {
            LiveEventCenter.getDefault().post(new InteractiveEvent<>(5017, null));
        }
    }

    private void sendFavor() {
        // Each tap posts event 5000 with a count of 1 and adds one to the batch. Only the first
        // tap in a window schedules the report, which sends the batch total after 6 s. Example:
        // four taps within 6 s give one addFavor call with 4.
        LiveEventCenter.getDefault().post(new InteractiveEvent<>(5000, 1));
        ++mMineFavoutCount;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;

            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (liveDataModel == null || liveDataModel.mVideoInfo == null) {
                        return;
                    }
                    // The report goes to the current video's topic; when no model or video info
                    // exists the batch is kept and the pending flag stays false.
                    mInteractBusiness.addFavor(liveDataModel.mVideoInfo.topic, mMineFavoutCount, new IPowerMsgCallback() {
                        @Override
                        public void onResult(int code, Map<String, Object> result, Object... context) {

                        }
                    });
                    mMineFavoutCount = 0;
                    mNeedSendFavor = true;
                }
            }, mFavorDelayTime);
        }
        if (favorCountTv != null) {
            Object tag = favorCountTv.getTag();
            // The shown total is read from the label's tag, which holds the last count set by
            // updateFavorCount, plus one; a missing tag gives 1.
            long num = (tag == null ? 0 : (long) tag) + 1;
            updateFavorCount(num);
        }
    }

    private void updateFavorCount(long count) {
        if (favorCountTv == null) {
            return;
        }
        // Counts of zero or less hide the label and leave the old tag in place.
        if (count > 0) {
            favorCountTv.setVisibility(View.VISIBLE);
            favorCountTv.setTag(count);
            favorCountTv.setText(NumberUtils.formatOnLineNumber(count));
        } else {
            favorCountTv.setVisibility(View.GONE);
        }
    }

    protected void showCybPackage() {
        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        // Needs the broadcaster's accountId and the extra data's QR code and redirect URL, and
        // returns without showing anything if the model, video info, broadcaster or extra data is
        // missing.
        if (liveDataModel == null || liveDataModel.mVideoInfo == null || liveDataModel.mVideoInfo.broadCaster == null) {
            return;
        }
        String accountId = liveDataModel.mVideoInfo.broadCaster.accountId;
        AliLiveDetailExtraData extraData = LiveDataManager.getInstance().getExtraData();
        if (extraData == null) {
            return;
        }
        String qr = extraData.msQrcode;
        String redirectUrl = extraData.msRedirectUrl;
        showSupplierQr(accountId, qr, redirectUrl);
    }

    private void showSupplierQr(String accountId, String msQrcode, String msRedirectUrl) {
        // The popup is created on first use and reused, with fresh data set before each show.
        if (mSupplierQrPopupWindow == null) {
            mSupplierQrPopupWindow = new SupplierQrPopupWindow(mContext);
        }
        mSupplierQrPopupWindow.setData(accountId, msQrcode, msRedirectUrl);
        mSupplierQrPopupWindow.show();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showAnimator(final View view) {
        // Animates the value from 100 to 85 and divides it by 100 for the scale, so the view
        // shrinks from 1.0 to 0.85 and snaps back to 1.0 when the animation ends.
        ValueAnimator va = ValueAnimator.ofFloat(100, 85);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (Float) valueAnimator.getAnimatedValue();
                view.setScaleX(value / 100);
                view.setScaleY(value / 100);
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
            }
        });
        va.start();
    }

}
