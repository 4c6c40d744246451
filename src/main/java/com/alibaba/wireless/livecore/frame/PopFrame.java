/*
 * Hosts a set of LayerFrame overlays, keyed by tag name, on a CanvasLayout, and turns pushed
 * messages and interactive events into named global events for them. onCreateView must run first:
 * it keeps the container as the canvas, registers a local broadcast receiver for "finish", and
 * hooks one shared event handler to ten event types. Messages let through by acceptMessage reach
 * handleMessage, which parses the PowerMessage JSON with fastjson. fireGlobalEvent posts each
 * event to the main-thread handler, which hands it to every LayerFrame in the map. Resume, pause
 * and destroy are passed on to all layers.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.livecore.RegistryManager;
import com.alibaba.wireless.livecore.bean.StyleData;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.view.CanvasLayout;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.timestamp.TimeStampManager;
import com.taobao.tao.powermsg.common.PowerMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopFrame extends IFrame {
    /**
     * Canvas that new LayerFrames attach their views to; it is set only when onCreateView gets a
     * CanvasLayout, otherwise it stays null and layers are built with a null container.
     */
    private CanvasLayout mPopCanvas;
    /**
     * Live layers keyed by StyleData tag name; putting a layer under a tag already present
     * replaces the old one, which is then reset and destroyed, so each tag holds one layer.
     */
    private Map<String, LayerFrame> layerFrameHashMap = new HashMap<String, LayerFrame>();
    /**
     * Static, so one value is shared by all PopFrame instances; it is only written and read
     * through the static accessors.
     */
    private static long enterTime;
    /**
     * Viewport id that incoming StyleData must match; it also gates coupon messages in
     * acceptMessage and is passed to each new LayerFrame.
     */
    private int scene = 0;
    /**
     * Feed id that StyleData must equal before a layer is built; empty by default, so only
     * StyleData whose feed id equals "" pass until setFeedId is called. The checks call equals on
     * this field, so it has to stay non-null.
     */
    private String feedId = "";
    /**
     * Main-thread handler that queues global event delivery; onDestroy clears its queue, so events
     * still pending at teardown are dropped.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * On a local "finish" broadcast, resets and destroys every layer except the one stored under
     * the key "12345", which stays in the map.
     */
    private BroadcastReceiver mKillLayerFrameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("finish".equals(intent.getAction())) {
                if (layerFrameHashMap != null) {
                    // Keys are copied into a list first, because removing from a HashMap while
                    // iterating its key set would throw ConcurrentModificationException.
                    List<String> list = new ArrayList<String>();
                    for (String id : layerFrameHashMap.keySet()) {
                        if ("12345".equals(id)) continue;
                        list.add(id);
                    }
                    for (String id : list) {
                        LayerFrame layerFrame = layerFrameHashMap.remove(id);
                        if (layerFrame != null) {
                            layerFrame.reset();
                            layerFrame.onDestroy();
                        }
                    }
                }
            }
        }
    };
    
    
    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
    
    /**
     * Clears the lottery data held by the LiveDataManager singleton when the frame is built; a
     * lottery release message stores it again.
     */
    public PopFrame(Context context, boolean fixFeedHeight, boolean forwardMessage) {
        super(context, fixFeedHeight, forwardMessage);
        LiveDataManager.getInstance().setLotteryData(null);
    }
    
    public PopFrame(Context context, boolean fixFeedHeight) {
        // Delegates with forwardMessage set to true.
        this(context, fixFeedHeight, true);
    }

    public static void setEnterTime(long enterTime) {
        PopFrame.enterTime = enterTime;
    }

    public static long getEnterTime() {
        return enterTime;
    }

    @Override
    public boolean acceptMessage(int messageType) {
        // Type 1018 and the lottery, seckill and universe types are taken in every scene. A coupon
        // message is taken only when scene is 0, so with scene 1 it returns false and never
        // reaches handleMessage.
        if (messageType == 1018
                || messageType == MessageProviderExtend.MSG_TYPE_LOTTERY_RELEASE
                || messageType == MessageProviderExtend.MSG_TYPE_KK_LOTTERY
                || messageType == MessageProviderExtend.MSG_TYPE_SECKILL_BEGIN
                || messageType == MessageProviderExtend.MSG_TYPE_UNIVERSE
                || messageType == MessageProviderExtend.MSG_TYPE_SECKILL_EDN) {
            return true;
        }
        // coupon messages are only taken in scene 0
        if (messageType == MessageProviderExtend.MSG_TYPE_COUPONS && scene == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Builds a layer only when the StyleData's scene and feed id both match this frame's and its
     * tag name is non-empty. The new layer gets this frame's event center and the style data, and
     * attaches to mPopCanvas before it goes into the map. HashMap.put returns any layer already
     * under that tag, which is reset and destroyed. For example, two StyleData with tagName "a"
     * leave one layer, the second.
     */
    public void createBaseFrame(StyleData styleData) {
        if (scene != styleData.getScene()) {//根据场景信息过滤不同视口下的推送信息
            return;
        }
        if (!feedId.equals(styleData.getFeedId())) {//根据feedId过滤不同feed下的推送信息
            return;
        }
        if (!TextUtils.isEmpty(styleData.tagName)) {
            LayerFrame layerFrame = new LayerFrame(mContext,false, true, scene, styleData.tagName);
            layerFrame.setEventCenter(getEventCenter());
            layerFrame.setmStyleData(styleData);
            layerFrame.onCreateView(mPopCanvas);
            LayerFrame remove = layerFrameHashMap.put(styleData.tagName, layerFrame);
            if (remove != null) {
                remove.reset();
                remove.onDestroy();
            }
        }
    }

    @Override
    public void handleMessage(int messageType, Object data) {
        if (messageType == MessageProviderExtend.MSG_TYPE_COUPONS) {
            // Coupon messages are dropped while there are no layers, since fireGlobalEvent would
            // deliver them to nobody.
            if (layerFrameHashMap.isEmpty()) {
                return;
            }

            // data is cast to PowerMessage and its data field is parsed as JSON text; any other
            // payload type would throw ClassCastException.
            PowerMessage message = (PowerMessage) data;
            MessageProviderExtend.CouponsModel couponsModel = JSON.parseObject(message.data,
                    MessageProviderExtend.CouponsModel.class);
            HashMap params = new HashMap();
            // Layers receive the parsed coupon model under the key "data".
            params.put("data",couponsModel);
            fireGlobalEvent("live_global_event_coupons",params);
        } else if (messageType == MessageProviderExtend.MSG_TYPE_LOTTERY_RELEASE) {
            PowerMessage message = (PowerMessage) data;
            MessageProviderExtend.LotteryData lotteryData = (MessageProviderExtend.LotteryData) JSON.parseObject(
                    message.data,
                    MessageProviderExtend.LotteryData.class);
            // Proceeds only when the payload parsed and holds a lottery. The lottery is stored in
            // LiveDataManager so that the later draw message can report its id.
            if (lotteryData != null && lotteryData.lottery != null) {
                LiveDataManager.getInstance().setLotteryData(lotteryData);
                HashMap params = new HashMap();
                params.put("lotteryId", lotteryData.lottery.id);
                params.put("timerEndTime", lotteryData.lottery.countDownEndTime);
                // Server time is sent as a String here, while the draw branch puts the value in
                // the map as returned, without String.valueOf.
                String curTime = String.valueOf(TimeStampManager.getServerTime());
                params.put("curTime", curTime);
                fireGlobalEvent("live_global_event_timer_begin", params);
            }
        } else if (messageType == MessageProviderExtend.MSG_TYPE_KK_LOTTERY) {
            PowerMessage message = (PowerMessage) data;
            MessageProviderExtend.LotteryOpenData lotteryOpenData = (MessageProviderExtend.LotteryOpenData) JSON.parseObject(
                    message.data,
                    MessageProviderExtend.LotteryOpenData.class);
            if (lotteryOpenData != null) {
                HashMap params = new HashMap();
                // The draw event reports the lottery id stored at release time, not one from this
                // payload; the stored lottery is then cleared.
                params.put("lotteryId", LiveDataManager.getInstance().getLotteryId());
                params.put("curTime", TimeStampManager.getServerTime());
                fireGlobalEvent("live_global_event_lottery_end", params);
                LiveDataManager.getInstance().setLotteryData(null);
            }
        } else if (messageType == MessageProviderExtend.MSG_TYPE_SECKILL_BEGIN) {
            fireGlobalEvent("live_global_event_seckill_show", new HashMap());
        } else if (messageType == MessageProviderExtend.MSG_TYPE_SECKILL_EDN) {
            fireGlobalEvent("live_global_event_seckill_hide", new HashMap());
        } else if (messageType == MessageProviderExtend.MSG_TYPE_UNIVERSE) {
            PowerMessage message = (PowerMessage) data;
            MessageProviderExtend.UniverseModel universeModel = JSON.parseObject(message.data,
                    MessageProviderExtend.UniverseModel.class);
            // A FANS_SCORE_CHANGE message whose p2p flag parses as true with Boolean.valueOf
            // (case-insensitive "true") and whose userId is non-empty and differs from the
            // logged-in user's id is held back. If either id is empty, the message is forwarded.
            boolean isP2P = false;
            if (universeModel != null && !TextUtils.isEmpty(universeModel.actionType)) {
                if ("FANS_SCORE_CHANGE".equals(universeModel.actionType)) {
                    String flag = universeModel.p2p;
                    if (!TextUtils.isEmpty(flag) && Boolean.valueOf(flag)) {
                        String currentUserId = LoginStorage.getInstance().getUserId();
                        if (!TextUtils.isEmpty(universeModel.userId) && !TextUtils.isEmpty(currentUserId) && !universeModel.userId.equals(currentUserId)) {
                            isP2P = true;
                        }
                    }
                }
            }
            if (!isP2P) {
                // The payload is parsed again as a plain map, so layers get all of its top-level
                // JSON keys, not only the fields of UniverseModel.
                HashMap params = JSON.parseObject(message.data, HashMap.class);
                fireGlobalEvent("live_global_event_universe", params);
            }

        }
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);
        // Registered here and unregistered in onDestroy, so each onCreateView has to be paired
        // with one onDestroy.
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).registerReceiver(mKillLayerFrameReceiver, new IntentFilter("finish"));
        if (container instanceof CanvasLayout) {
            mPopCanvas = (CanvasLayout) container;
        }

        // One handler serves all registered types; it switches on event.getType(), not on the type
        // argument.
        IEventHandler handler = new IEventHandler() {
            @Override
            public void onEvent(int type, InteractiveEvent event) {
                if (event.getType() == 5022) {
                    Object object = event.getData();
                    if (object instanceof StyleData) {
                        final StyleData styleData = (StyleData) object;
                        // Same scene, feed id and tag-name checks and the same replace-and-destroy
                        // step as createBaseFrame, fired by a type 5022 event that carries
                        // StyleData.
                        if (scene != styleData.getScene()) {//根据场景信息过滤不同视口下的推送信息
                            return;
                        }
                        if (!feedId.equals(styleData.getFeedId())) {//根据feedId过滤不同feed下的推送信息
                            return;
                        }
                        if (!TextUtils.isEmpty(styleData.tagName)) {
                            LayerFrame layerFrame = new LayerFrame(mContext,false, true, scene, styleData.tagName);
                            layerFrame.setEventCenter(getEventCenter());
                            layerFrame.setmStyleData(styleData);
                            layerFrame.onCreateView(mPopCanvas);
                            LayerFrame remove = layerFrameHashMap.put(styleData.tagName, layerFrame);
                            if (remove != null) {
                                remove.reset();
                                remove.onDestroy();
                            }
                        }
                    }
                } else if (event.getType() == 5023) {
                    Object object = event.getData();
                    // A String payload is split on commas, so "a,b" removes the layers tagged a
                    // and b; tags not in the map are skipped.
                    if (object instanceof String) {
                        String tagName = (String) object;
                        String[] data = tagName.split(",");
                        for (String name : data) {
                            LayerFrame remove = layerFrameHashMap.remove(name);
                            if (remove != null) {
                                remove.reset();
                                remove.onDestroy();
                            }
                        }
                    } else if (object instanceof LayerFrame) {
                        // A LayerFrame payload is reset and destroyed first, then its key is found
                        // by an identity scan of the map and removed; a layer not in the map is
                        // still torn down.
                        LayerFrame layerFrame = ((LayerFrame) object);
                        layerFrame.reset();
                        layerFrame.onDestroy();
                        if (layerFrameHashMap != null) {
                            String key = "";
                            for (Map.Entry<String, LayerFrame> entry : layerFrameHashMap.entrySet()) {
                                if (entry.getValue() == layerFrame) {
                                    key = entry.getKey();
                                    break;
                                }
                            }
                            if (!TextUtils.isEmpty(key)) {
                                layerFrameHashMap.remove(key);
                            }
                        }
                    }
                } else if (event.getType() == 5024) {
                    if (layerFrameHashMap != null) {
                        for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                            // Every layer redoes its layout with refreshLayout(false).
                            layerFrame.refreshLayout(false);
                        }
                    }
                } else if (event.getType() == 5029) {
                    if (layerFrameHashMap != null) {
                        fireGlobalEvent("live_global_event_offerlist_open", new HashMap());
                    }
                } else if (event.getType() == 5030) {
                    if (layerFrameHashMap != null) {
                        fireGlobalEvent("live_global_event_offerlist_collopse", new HashMap());
                    }
                } else if (event.getType() == 5031) {
                    if (mPopCanvas != null) {
                        // Types 5031 and 5032 hide and show the whole canvas; nothing happens
                        // while mPopCanvas is null.
                        mPopCanvas.setVisibility(View.GONE);
                    }
                } else if (event.getType() == 5032) {
                    if (mPopCanvas != null) {
                        mPopCanvas.setVisibility(View.VISIBLE);
                    }
                } else if (event.getType() == 5033) {
                    // Events from lotteryBegin land here; this sends the same timer event as a
                    // lottery release but stores nothing in LiveDataManager.
                    MessageProviderExtend.LotteryInnerData lotteryData = (MessageProviderExtend.LotteryInnerData) event.getData();
                    if (lotteryData != null) {
                        HashMap params = new HashMap();
                        params.put("lotteryId", lotteryData.id);
                        params.put("timerEndTime", lotteryData.countDownEndTime);
                        String curTime = String.valueOf(TimeStampManager.getServerTime());
                        params.put("curTime", curTime);
                        fireGlobalEvent("live_global_event_timer_begin", params);
                    }
                } else if (event.getType() == 5037) {
                    // The payload is cast to String and sent as content.sellerUserId inside a
                    // "global_domain_event" map; each layer then refreshes its bitmap cache.
                    String mUid = (String) event.getData();
                    HashMap params = new HashMap();
                    params.put("eventname","global_domain_event");
                    params.put("domain","shortVideo");
                    params.put("type","factoryReport");
                    HashMap content = new HashMap();
                    content.put("sellerUserId",mUid);
                    params.put("content",content);
                    fireGlobalEvent("global_domain_event",params);

                    if (layerFrameHashMap != null) {
                        for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                            layerFrame.updateBitmapCache();
                        }
                    }
                } else if (event.getType() == 5041) {
                    if (layerFrameHashMap != null) {
                        // Sends the get-coupon event, then refreshes each layer's bitmap cache as
                        // the 5037 branch does.
                        fireGlobalEvent("live_global_event_get_coupon", new HashMap());
                    }
                    if (layerFrameHashMap != null) {
                        for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                            layerFrame.updateBitmapCache();
                        }
                    }
                }
            }
        };

        // The handler only hears the types registered here; a new branch above needs its own
        // addEventHandler call.
        addEventHandler(5022, handler);
        addEventHandler(5023, handler);
        addEventHandler(5024, handler);
        addEventHandler(5029, handler);
        addEventHandler(5030, handler);
        addEventHandler(5031, handler);
        addEventHandler(5032, handler);
        addEventHandler(5033, handler);
        addEventHandler(5037, handler);
        addEventHandler(5041, handler);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to every layer; onPause below does the same for pause.
        if (!layerFrameHashMap.isEmpty()) {
            for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!layerFrameHashMap.isEmpty()) {
            for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.onPause();
            }
        }
    }

    @Override
    public void reset() {

    }

    @Override
    public void onDestroy() {
        // Destroys each layer without resetting it and leaves the map filled. The receiver is then
        // unregistered and queued events are dropped, so an event fired just before this never
        // reaches a layer.
        super.onDestroy();
        RegistryManager.getInstance().reset();
        if (!layerFrameHashMap.isEmpty()) {
            for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                layerFrame.onDestroy();
            }
        }
        LocalBroadcastManager.getInstance(AppUtil.getApplication()).unregisterReceiver(mKillLayerFrameReceiver);
        mHandler.removeCallbacksAndMessages(null);
    }

    public void fireGlobalEvent(final String eventName, final HashMap params) {
        // Delivery runs later on the main looper, and the map is read when the runnable runs, not
        // when the event is fired, so a layer added in between still receives it.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LayerFrame layerFrame : layerFrameHashMap.values()) {
                    layerFrame.fireGlobalEventCallback(eventName, params);
                }
            }
        });
    }


    @Override
    public void onDataArrive(int bizType) {

    }

    /**
     * Posts a type 5033 event carrying the lottery to the default LiveEventCenter; the handler's
     * 5033 branch turns it into a timer-begin event.
     */
    public static void lotteryBegin(MessageProviderExtend.LotteryInnerData lotteryData) {
        InteractiveEvent interactiveEvent = new InteractiveEvent(5033,
                lotteryData);
        LiveEventCenter.getDefault().post(interactiveEvent);
    }
}
