/*
 * Shows pop-ups driven by push messages in the live room: a follow guide, a shop guide, a lottery
 * window and a notice. onCreateView registers one handler for four message types, all routed to
 * handleMsg, which parses the message's JSON data into a model, closes any open pop-up and then
 * shows the matching window. Both guide kinds share one GuidePopupWindow whose content comes from
 * a GuideAction. Events 5005 and 5006 reach the notice methods, and reset and onDestroy close
 * whatever is showing.
 */
package com.alibaba.wireless.livecore.frame;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.core.RelationBusiness;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.view.popwindow.GuidePopupWindow;
import com.alibaba.wireless.livecore.view.popwindow.LotteryPopupWindow;
import com.alibaba.wireless.nav.Nav;
import com.taobao.tao.powermsg.common.PowerMessage;

public class InteractionFrame extends IFrame {
    private GuidePopupWindow mGuidePopWindow;
    private LotteryPopupWindow mLotteryPopWindow;

    public InteractionFrame(Context context, boolean landscape) {
        super(context, landscape);
    }

    @Override
    public void onCreateView(ViewGroup container) {
        super.onCreateView(container);

        // One handler serves all four message types; handleMsg branches on the type id.
        IMessageHandler handler = new IMessageHandler() {
            @Override
            public void onMessage(int what, Object object) {
                handleMsg(what, object);
            }
        };
        addMsgHandler(MessageProviderExtend.MSG_TYPE_GUIDE_FOLLOW, handler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_GUIDE_SHOP, handler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_LOTTERY, handler);
        addMsgHandler(MessageProviderExtend.MSG_TYPE_NOTICE, handler);

        // Event 5005 shows the notice and 5006 passes its string payload to setNotice.
        final IEventHandler inputEventHandler = new IEventHandler() {
            @Override
            public void onEvent(int what, InteractiveEvent event) {
                if (event.getType() == 5005) {
                    showNotice();
                } else if (event.getType() == 5006) {
                    String content = (String) event.getData();
                    setNotice(content);
                }
            }
        };

        addEventHandler(5005, inputEventHandler);
        addEventHandler(5006, inputEventHandler);
    }

    /**
     * Each branch casts the object to PowerMessage and parses its data with fastjson; dismissAll
     * runs before the null check, so even a message that parses to null closes open pop-ups.
     */
    public void handleMsg(int what, Object object) {
        if (what == MessageProviderExtend.MSG_TYPE_GUIDE_FOLLOW) {
            PowerMessage message = (PowerMessage) object;
            final MessageProviderExtend.GuideFollowModel followModel = JSON.parseObject(message.data, MessageProviderExtend.GuideFollowModel.class);
            dismissAll();
            if (followModel== null) {
                return;
            }

            // Follow guide: the fan count falls back to "0" when empty, and the action follows the
            // streamer, posting 5004 with true and closing the guide on success; a failure changes
            // nothing.
            showGuide(new GuidePopupWindow.GuideAction() {
                @Override
                public String getAvatarSrc() {
                    return followModel.logoURI;
                }

                @Override
                public String getCount() {
                    if (!TextUtils.isEmpty(followModel.fanNum)) {
                        return followModel.fanNum;
                    }

                    return "0";
                }

                @Override
                public void action() {
                    RelationBusiness.follow(followModel.loginId, followModel.liveId, new RelationBusiness.RelationCallBack() {
                        @Override
                        public void success() {
                            LiveEventCenter.getDefault().post(new InteractiveEvent(5004, true));
                            if (mGuidePopWindow != null) {
                                mGuidePopWindow.dismiss();
                            }
                        }

                        @Override
                        public void fail() {

                        }
                    });
                }

                @Override
                public String actionName() {
                    return "关注";
                }

                @Override
                public String getName() {
                    return "关注我们动态早知道";
                }
            });

        } else if (what == MessageProviderExtend.MSG_TYPE_GUIDE_SHOP) {
            PowerMessage message = (PowerMessage) object;
            final MessageProviderExtend.GuideShopModel shopModel = JSON.parseObject(message.data, MessageProviderExtend.GuideShopModel.class);
            dismissAll();
            if (shopModel== null) {
                return;
            }

            // The shop guide is shown only when a shop URI is present; its action navigates there
            // and closes the guide.
            if (!TextUtils.isEmpty(shopModel.shopURI)) {
                showGuide(new GuidePopupWindow.GuideAction() {
                    @Override
                    public String getAvatarSrc() {
                        return shopModel.logoURI;
                    }

                    @Override
                    public String getCount() {
                        if (!TextUtils.isEmpty(shopModel.fanNum)) {
                            return shopModel.fanNum;
                        }

                        return "0";
                    }

                    @Override
                    public void action() {
                        Nav.from(null).to(Uri.parse(shopModel.shopURI));
                        if (mGuidePopWindow != null) {
                            mGuidePopWindow.dismiss();
                        }
                    }

                    @Override
                    public String actionName() {
                        return "进店";
                    }

                    @Override
                    public String getName() {
                        return "看不过瘾去店铺逛逛";
                    }
                });
            }

        } else if (what == MessageProviderExtend.MSG_TYPE_LOTTERY) {
            PowerMessage message = (PowerMessage) object;
            final MessageProviderExtend.LotteryModel model = JSON.parseObject(message.data, MessageProviderExtend.LotteryModel.class);
            dismissAll();
            if (model== null) {
                return;
            }
            showLottery(model);

        } else if (what == MessageProviderExtend.MSG_TYPE_NOTICE) {
            PowerMessage message = (PowerMessage) object;
            final MessageProviderExtend.NoticeModel model = JSON.parseObject(message.data, MessageProviderExtend.NoticeModel.class);
            dismissAll();
            if (model== null) {
                return;
            }

            // A notice is shown only when it has content and is not flagged as deleted.
            if (!TextUtils.isEmpty(model.announcementContent) && !model.isDelete) {
                showNotice(model);
            }
        }
    }


    @Override
    public void onDataArrive(int status) {

    }

    @Override
    public void reset() {
        // Dismisses only windows that exist and are showing.
        if (mGuidePopWindow != null && mGuidePopWindow.isShowing()) {
            mGuidePopWindow.dismiss();
        }
        if (mLotteryPopWindow !=null && mLotteryPopWindow.isShowing()) {
            mLotteryPopWindow.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown so no pop-up outlives the frame.
        reset();
    }

    /**
     * The guide window is created once and reused; its GuideAction is replaced before every show.
     */
    private void showGuide(GuidePopupWindow.GuideAction guideAction) {
        if (mGuidePopWindow == null) {
            mGuidePopWindow = new GuidePopupWindow(mContext);
        }
        mGuidePopWindow.setGuideAction(guideAction);
        mGuidePopWindow.show();
    }

    private void showLottery(MessageProviderExtend.LotteryModel model) {
        if (mLotteryPopWindow == null) {
            mLotteryPopWindow = new LotteryPopupWindow(mContext);
        }

        // A lottery already on screen is dismissed first so the new data is shown in a fresh
        // window.
        if (mLotteryPopWindow.isShowing()) {
            mLotteryPopWindow.dismiss();
        }

        mLotteryPopWindow.setData(model);
        mLotteryPopWindow.show();
    }

    private void showNotice(MessageProviderExtend.NoticeModel model) {
        setNotice(model.announcementContent);
        showNotice();
    }

    private void setNotice(String content) {
    }

    private void showNotice() {
    }

    /**
     * Dismisses both windows whenever they exist, without checking whether they are showing.
     */
    private void dismissAll() {
        if (mLotteryPopWindow != null) {
            mLotteryPopWindow.dismiss();
        }

        if (mGuidePopWindow != null) {
            mGuidePopWindow.dismiss();
        }
    }
}
