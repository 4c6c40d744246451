/*
 * Shows one chat banner message in an inflated item layout and times how long it shows.
 * setTopViewStyle stores the message and, by its type, sets text, background, height and icon.
 * Each styling path builds its line through setText, which writes a nick or a nick-plus-count
 * prefix, an optional buyer-level badge, and the type's suffix. setShowRank posts two delayed
 * messages that come back through handleMessage to lower the rank and report to the status
 * listener, and setHideRank cancels them. isAnchor must be set before styling, since it picks the
 * nick field and which of the two arrival types is shown.
 */
package com.alibaba.wireless.livecore.view;

import android.content.Context;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.frame.chat.ChatTopMessage;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

public class TopMessageView extends LinearLayout implements IHandler {
    /**
     * Used as a delay in milliseconds for the forced-hide message, which fires 3 seconds after the
     * lowering-level message.
     */
    private static final int DEFAULT_TOPMESSAGE_SHOW_SEC = 8000;
    private static final int MSG_HIDE_TOPVIEW_FORCE = 20001;
    private static final int MSG_LOWERING_LEVEL = 20000;
    private View mContentView;
    private LinearLayout topMsgItem;
    private TextView mTopMessageContent;
    private ChatTopMessage mTopMessage;
    private Context mContext;
    public float x;
    public float y;
    public float alpha;
    private ImageView iconView;
    private TopMsgShowStatusLisener mStatusLisener;
    private boolean isAnchor = false;

    /**
     * Built with this view as its IHandler, and the delayed messages posted here are handled in
     * handleMessage.
     */
    private WeakHandler mHandler = new WeakHandler(this);

    public TopMessageView(Context context) {
        this(context, null);
    }

    public TopMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init();
    }

    private void init() {
        // Inflated without attaching and then added explicitly, so the item layout becomes this
        // LinearLayout's child.
        mContentView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_top_msg_item, this, false);

        topMsgItem = mContentView.findViewById(R.id.top_msg_item);
        mTopMessageContent = (TextView)mContentView.findViewById(R.id.taolive_chat_item_content);
        mTopMessageContent.setMaxLines(1);
        iconView = (ImageView)mContentView.findViewById(R.id.icon);
        addView(mContentView);
    }

    public void setBackground(int drawable) {

        // Applies the resource to the content TextView, not to the item container that the type
        // styles paint. Any exception is swallowed and the old background stays.
        try {
            mTopMessageContent.setBackgroundResource(drawable);

        } catch (Exception e) {

        }

    }

    /**
     * 显示等级
     */
    public void setShowRank() {
        if (mTopMessage != null) {
            mTopMessage.setShowRank();
        }
        // Removing before sending makes repeated calls restart both timers instead of queueing
        // extra messages. The rank is lowered after 5 s and the forced hide fires after 8 s.
        mHandler.removeMessages(MSG_LOWERING_LEVEL);
        mHandler.sendEmptyMessageDelayed(MSG_LOWERING_LEVEL, 5 * 1000);
        mHandler.removeMessages(MSG_HIDE_TOPVIEW_FORCE);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOPVIEW_FORCE, DEFAULT_TOPMESSAGE_SHOW_SEC);
    }

    /**
     * 隐藏等级
     */
    public void setHideRank() {
        // Cancels every pending message on the handler, so neither status callback fires after
        // this.
        mHandler.removeCallbacksAndMessages(null);
        if (mTopMessage != null) {
            mTopMessage.setHideRank();
        }
    }

    public String getText() {
        return String.valueOf(mTopMessageContent.getText());
    }

    @Override
    public void handleMessage(Message msg) {
        // Both cases first lower the rank on the current message. They differ only in the listener
        // callback, which is show-end at 5 s or forced hide at 8 s after setShowRank.
        switch (msg.what) {
            case MSG_LOWERING_LEVEL:
                if (mTopMessage != null) {
                    mTopMessage.setHideRank();
                }

                if (mStatusLisener != null) {
                    mStatusLisener.onTopViewShowEnd();
                }
                break;

            case MSG_HIDE_TOPVIEW_FORCE:
                if (mTopMessage != null) {
                    mTopMessage.setHideRank();
                }

                if (mStatusLisener != null) {
                    mStatusLisener.onTopViewHideForce();
                }

                break;
        }
    }

    public void setMessage(ChatTopMessage message) {
        mTopMessage = message;
    }

    public ChatTopMessage getMessage() {
        return mTopMessage;
    }

    public void setShowStatusLisener(TopMsgShowStatusLisener lisener) {
        mStatusLisener = lisener;
    }

    /**
     * 是否是主播
     * @param b
     */
    public void isAnchor(boolean b) {
        // Read when the text and visibility are built, so it takes effect only if set before
        // setTopViewStyle.
        isAnchor = b;
    }

    private void setTopMessageView4Follow(ChatTopMessage message, int cnt) {
        if (message == null) {
            return;
        }

        setText(message, cnt, "关注了主播！");

        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_follow_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.live_msg_follow_icon);
        }
    }

    private void setTopMessageView4OpenOfferList(ChatTopMessage message, int cnt) {
        if (message == null) {
            return;
        }

        setText(message, cnt, "正在采购中");

        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_open_offerlist_bg);
        }
        if (topMsgItem != null) {
            // This style sets the container's layout height instead of the text view height, so a
            // text view height set by an earlier style is kept.
            LinearLayout.LayoutParams params = (LayoutParams)topMsgItem.getLayoutParams();
            params.height = DisplayUtil.dipToPixel(24);
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
        }
    }

    private void setTopMessageView4Trade(ChatTopMessage message, int cnt) {
        if (message == null) {
            return;
        }

        setText(message, cnt, "去拿货了");

        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_trade_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
        }
        // Trade is the only style that makes the icon visible.
        if (iconView != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(R.drawable.live_trade_show_icon);
        }
    }

    private void setTopMessageView4Explain(ChatTopMessage message, int cnt) {
        if (message == null) {
            return;
        }

        PowerMessage msg = message.msg;
        // The payload bytes are decoded with the platform charset and parsed as a JSON object. Its
        // index field fills the tip, so index 3 gives 发起3号商品求讲解.
        JSONObject data = (JSONObject)JSON.parse(new String(msg.data));
        String index = data.getString("index");
        String tips = "发起" + index + "号商品求讲解";

        setText(message, cnt, tips);

        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_explain_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(28));
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.live_microphone_icon);
        }
    }

    private void setTopMessageView4LikeOffer(ChatTopMessage message, int cnt) {
        if (message == null) {
            return;
        }

        PowerMessage msg = message.msg;
        JSONObject data = (JSONObject)JSON.parse(new String(msg.data));
        String index = data.getString("index");
        // Same payload parsing as the explain style, so index 5 gives 看好5号商品.
        String tips = "看好" + index + "号商品";

        setText(message, cnt, tips);

        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_likeoffer_bg_i);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(28));
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.live_microphone_icon);
        }
    }

    private void setTopMessageView4GroupOnSale(ChatTopMessage message, int cnt) {
        if (message == null) {
            return;
        }

        String text = "去拼团了，赚钱啦！";
        setText(message, cnt, text);

        if (topMsgItem != null) {
            topMsgItem.setBackgroundResource(R.drawable.live_top_msg_groupon_bg_i);
            // Both the container and the text view get 40 dp, taller than the 24 to 28 dp of the
            // other styles.
            topMsgItem.getLayoutParams().height = DisplayUtil.dipToPixel(40);
        }
        if (mTopMessageContent != null) {
            mTopMessageContent.setHeight(DisplayUtil.dipToPixel(40));
        }
        if (iconView != null) {
            iconView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.live_microphone_icon);
        }
    }

    private void setText(ChatTopMessage message, int cnt, String text) {
        if (message == null) {
            return;
        }

        if (mTopMessageContent != null) {
            // Cleared first because everything below appends, so each call rebuilds the whole
            // line.
            mTopMessageContent.setText("");

            // An aggregated message names one user plus the count, so cnt 3 gives the nick, then
            // 等3人, then the suffix. No badge is drawn in this case. Anchors see the original user
            // nick, and viewers see mUserNick.
            if (cnt > 1) {
                if (isAnchor) {
                    mTopMessageContent.append(message.getOriginUserNick() + "等" + cnt + "人");
                } else {
                    mTopMessageContent.append(message.mUserNick + "等" + cnt + "人");
                }
            } else {
                if (message.msg != null && message.msg.data != null) {
                    JSONObject jsonObject = (JSONObject)JSON.parse(new String(message.msg.data));
                    if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("buyerLevelPic"))) {
                        // The helper returns the badge or null. The listener later restyles
                        // through setTopViewStyle with whatever mTopMessage holds at that moment,
                        // rebuilding the whole banner.
                        TitleTagBean tagBean = TagDrawableHelper.getTagDrawable(mContext, jsonObject.getString("buyerLevelPic"),
                            new TagDrawableHelper.UIDataListener() {
                                @Override
                                public void onUIDataArrive() {
                                    setTopViewStyle(mTopMessage);
                                }
                            });
                        if (tagBean != null) {
                            // On screen the placeholder text is replaced by the 13 dp square badge
                            // image, and a space follows before the nick.
                            SpannableString content = new SpannableString("[fanslevel]");
                            tagBean.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(13));
                            content.setSpan(new ChatImageSpan(tagBean.drawable), 0, content.length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            mTopMessageContent.append(content);
                            mTopMessageContent.append(" ");
                        }
                    }
                }
                if (isAnchor) {
                    mTopMessageContent.append(message.getOriginUserNick());
                } else {
                    mTopMessageContent.append(message.mUserNick);
                }
            }

            // The suffix is joined with no separator, so suffixes like the arrival text carry
            // their own leading space.
            mTopMessageContent.append(text);
        }
    }

    public void setTopViewStyle(ChatTopMessage cMsg) {
        if (cMsg == null) {
            return;
        }
        // Stored before dispatch so the badge callback and the timers act on this message.
        mTopMessage = cMsg;
        int msgType = mTopMessage.getType();
        // For types not matched below, the banner keeps its previous content and only the stored
        // message changes.
        if (msgType == MessageProviderExtend.MSG_TYPE_FOLLOW) {
            // 关注
            setTopMessageView4Follow(mTopMessage, mTopMessage.getMsgCnt());

        } else if (msgType == 1011) {
            // 拿货
            setTopMessageView4Trade(mTopMessage, mTopMessage.getMsgCnt());

        } else if (msgType == MessageProviderExtend.MSG_TYPE_EXPLAIN) {
            // 求讲解
            setTopMessageView4Explain(mTopMessage, mTopMessage.getMsgCnt());

        } else if (msgType == MessageProviderExtend.MSG_TYPE_LIKE_OFFER) {
            // 看好商品
            setTopMessageView4LikeOffer(mTopMessage, mTopMessage.getMsgCnt());

        } else if (msgType == MessageProviderExtend.MSG_TYPE_GROUPON_SALE) {
            // 拼团
            setTopMessageView4GroupOnSale(mTopMessage, mTopMessage.getMsgCnt());

        } else if (msgType == 1003) {
            // 进入直播间，主播端不显示
            if (!isAnchor) {
                setText(mTopMessage, mTopMessage.getMsgCnt(), " 进入直播间");

                if (topMsgItem != null) {
                    topMsgItem.setBackgroundResource(R.drawable.live_top_msg_item_bg_i);
                }
                if (mTopMessageContent != null) {
                    mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
                    mTopMessageContent.setPadding(0, 0, 0, 0);
                }
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // For anchors the whole banner is hidden on type 1003, and this class has no call
                // that shows it again.
                setVisibility(View.GONE);
            }
        } else if (msgType == MessageProviderExtend.MSG_TYPE_BIG_B) {
            // 进入直播间，仅主播端显示
            if (isAnchor) {
                setText(mTopMessage, mTopMessage.getMsgCnt(), " 进入直播间");

                if (topMsgItem != null) {
                    topMsgItem.setBackgroundResource(R.drawable.live_top_msg_item_bg_i);
                }
                if (mTopMessageContent != null) {
                    mTopMessageContent.setHeight(DisplayUtil.dipToPixel(27));
                    mTopMessageContent.setPadding(0, 0, 0, 0);
                }
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
        } else if (msgType == MessageProviderExtend.MSG_TYPE_OPEN_OFFER_LIST) {
            // 采购中
            setTopMessageView4OpenOfferList(mTopMessage, mTopMessage.getMsgCnt());
        }

    }

    /**
     * Callbacks fired from handleMessage when the timed display ends or the forced hide expires.
     */
    public interface TopMsgShowStatusLisener {
        public void onTopViewHideForce();
        public void onTopViewShowEnd();
    }
}
