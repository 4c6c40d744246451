/*
 * Shows a live room's chat feed as styled text rows and keeps at most 200 text messages. Messages
 * come in through addItem or addItems, which drop non-text ones, trim the oldest entries from the
 * front and post a full refresh through Handler_; clear and both removeItem methods edit the same
 * list. On bind, each row is built from spans: optional level and identity badges, a colored nick
 * (masked unless the viewer is the anchor) and the message. Some messages from other users also
 * get an action icon and a click handler. Badge images that arrive later call
 * notifyDataSetChanged, which rebuilds the rows.
 */
package com.alibaba.wireless.livecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.livecore.bean.TitleTagBean;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.component.TopComponent;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.event.LiveEventCenter;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.StringUtil;
import com.alibaba.wireless.livecore.util.TagDrawableHelper;
import com.alibaba.wireless.livecore.view.ChatImageSpan;
import com.alibaba.wireless.livecore.view.TagSpan;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.MsgItemViewHolder> {

    /**
     * Used to inflate rows and to load colors and drawables.
     */
    private Context mContext;

    /**
     * Oldest message is at index 0 and the newest at the end. The list is created in the
     * constructor and never reassigned.
     */
    private ArrayList<ChatMessage> mMessageList;
    /**
     * Cap on stored messages: adding the 201st message drops the one at index 0.
     */
    private static final int MAX_SIZE = 200;
    /**
     * Optional long-press callback; while it is null, long presses are not consumed.
     */
    private ChatItemLongClick longClick;
    /**
     * When true, nicks are shown in full and no action icons are offered.
     */
    private boolean isAnchor = false;
    protected ImageService imageService = ServiceManager.get(ImageService.class);

    /**
     * A message from another user that contains this text gets the chat icon and a click that
     * opens a chat with the streamer.
     */
    public static final String TO_CHAT_INPUT_TEXT = "在洽谈中";

    public ChatListAdapter(Context clx) {
        this.mContext = clx;
        mMessageList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    public void setAnchor(boolean anchor){
        isAnchor = anchor;
    }

    public void setLongClick(ChatItemLongClick l){
        this.longClick = l;
    }

    /**
     * Only TXT messages pass; null and every other type are rejected, so they never enter the
     * list.
     */
    private boolean isValid(ChatMessage chatMessage){
        if(chatMessage!=null&&chatMessage.mType== ChatMessage.MessageType.TXT){
            //文本消息
            return true;
        }
        return false;
    }

    /**
     * Refreshes at once, unlike the add methods, which post their refresh.
     */
    public void clear(){
        if(mMessageList!=null){
            mMessageList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Filters the batch first, so the list grows only if at least one text message is present,
     * then trims from the front until the size is at most MAX_SIZE. For example, 190 stored plus
     * 20 valid gives 210, and the ten oldest are removed.
     */
    public void addItems(ArrayList<ChatMessage> messageList){
        if(messageList!=null&&messageList.size()>0){
            final ArrayList<ChatMessage>mList = new ArrayList<>();
            for(ChatMessage msg : messageList){
                if(isValid(msg)){
                    mList.add(msg);
                }
            }
            if(mList.size()>0){
                mMessageList.addAll(mList);
                if(mMessageList.size() > MAX_SIZE){
                    while (mMessageList.size() > MAX_SIZE){
                        mMessageList.remove(0);
                    }
                }
                // The refresh is posted through Handler_ instead of being called directly.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * The list held at most MAX_SIZE before this single add, so removing one entry is enough to
     * restore the cap.
     */
    public void addItem(final ChatMessage message) {
        if (message == null || mMessageList == null){
            return;
        }
        if(!isValid(message)){
            return;
        }
        mMessageList.add(message);
        if (mMessageList.size() > MAX_SIZE) {
            mMessageList.remove(0);
        }
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });

    }

    /**
     * Returns null for any index outside the list instead of throwing.
     */
    public ChatMessage getItem(int position) {
        if (mMessageList == null || mMessageList.size() <= 0 || position < 0 || position >= mMessageList.size()) {
            return null;
        }
        return mMessageList.get(position);
    }

    /**
     * Drops the oldest message and animates only that row.
     */
    public void removeItem() {
        if (mMessageList == null || mMessageList.size() <= 0) {
            return;
        }
        mMessageList.remove(0);
        notifyItemRemoved(0);
    }

    /**
     * Finds the first equal entry with indexOf; nothing happens when the message is absent.
     */
    public void removeItem(ChatMessage chatMessage) {
        if (mMessageList != null) {
            int index = mMessageList.indexOf(chatMessage);
            if (index >= 0) {
                mMessageList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Holds the single TextView of a row; bindData rebuilds its content each time.
     */
    public class MsgItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mContent;

        public MsgItemViewHolder(View view) {
            super(view);
            mContent = view.findViewById(R.id.taolive_chat_item_content);
        }

        /**
         * A null message or a non-TXT type leaves the view as it was.
         */
        public void bindData(final ChatMessage msg) {
            if (msg == null) {
                return;
            }
            switch (msg.mType) {
                case TXT:
                    // Text and click listener are reset first because holders are recycled and
                    // content is appended below; without this, badges and a click action from an
                    // earlier message would carry over.
                    mContent.setText(null);
                    itemView.setOnClickListener(null);
                    mContent.setTextColor(Color.parseColor("#FFFFFF"));
                    mContent.setBackgroundResource(R.drawable.live_chat_item_bg);
                    // A message with no nick and no nick color is shown as a plain notice: normal
                    // weight, up to 99 lines, content only.
                    if (TextUtils.isEmpty(msg.mUserNick) && msg.mNickColor == 0) {
                        mContent.setMaxLines(99);
                        mContent.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        mContent.setText(msg.mContent);
                    } else {
                        mContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        // Badges are appended in a fixed order (buyer level, fans level,
                        // identity), each followed by a space. Each one is skipped when its getter
                        // returns null or when AndroidUtils.isCyb() is true.
                        SpannableString spannableString = getBuyerLevelIcon(msg.renders);
                        if(spannableString!=null&&!AndroidUtils.isCyb()){
                            mContent.append(spannableString);
                            mContent.append(" ");
                        }
                        spannableString = getFansLevelIcon(msg.renders);
                        if(spannableString!=null&&!AndroidUtils.isCyb()){
                            mContent.append(spannableString);
                            mContent.append(" ");
                        }
                        spannableString = getCommentIdentityIcon(msg.renders);
                        if(spannableString!=null&&!AndroidUtils.isCyb()){
                            mContent.append(spannableString);
                            mContent.append(" ");
                        }
                        String nick;
                        // The anchor sees the raw nick and others see StringUtil.hideNick's form.
                        // Either way ": " is appended, and that full length sets where the color
                        // span ends.
                        if(isAnchor){
                            nick = msg.mUserNick + ": ";
                        } else{
                            nick = StringUtil.hideNick(msg.mUserNick) + ": ";
                        }
                        String text = nick + msg.mContent;
                        spannableString = new SpannableString(text);
                        // Only the range 0 to nick.length() takes msg.mNickColor, which is used as
                        // a color resource id. For a nick of "ab: ", characters 0 to 4 are colored
                        // and the content keeps the white set above.
                        spannableString.setSpan(
                                new ForegroundColorSpan(mContext.getResources().getColor(msg.mNickColor)),
                                0, nick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mContent.append(spannableString);
                        // Action icons are offered only for non-empty content, when the viewer is
                        // not the anchor and the sender's nick differs from the logged-in user's
                        // nick.
                        if(!TextUtils.isEmpty(msg.mContent)&&!isAnchor&&msg.mUserNick!=null&&!msg.mUserNick.equals(LoginStorage.getInstance().getNick())){
                            if(msg.mContent.contains(TO_CHAT_INPUT_TEXT)){
                                //洽谈图标
                                mContent.append(" ");
                                mContent.append(getActionIcon(R.drawable.chat_to_ww_icon));
                                // This click listener is set only in this branch and is
                                // cleared at the start of every bind.
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent =new Intent();
                                        intent.putExtra("referrer","Offerdetail");
                                        // Opens the chat page with the streamer's login id and
                                        // user id from LiveDataManager, then logs the click to
                                        // UTLog with the shared UT args and reports it through
                                        // RealTimeReportHelper.
                                        Navn.from().to(Uri.parse("http://im.example/chat?siteid=cnalichn" + "&&clientID=" + LiveDataManager.getInstance().getStreamerLoginId() + "&referrer=" + "AMLive" + "&sellerId=" + LiveDataManager.getInstance().getStreamerUserId()), intent);
                                        HashMap<String, String> args = new HashMap<>();
                                        args.put("action", "enquiry_click");
                                        args.putAll(UTCoreTypes.getUtArgs());
                                        UTLog.pageButtonClickExt("live_room_click_enquirybtn", args);
                                        RealTimeReportHelper.reportToWW(args);
                                    }
                                });
                                mContent.setPadding(DisplayUtil.dipToPixel(6), DisplayUtil.dipToPixel(3), DisplayUtil.dipToPixel(6), DisplayUtil.dipToPixel(3));
                            } else if(msg.mContent.contains("关注了商家")&&!TopComponent.hasFollow){
                                //关注图标
                                mContent.append(" ");
                                // The follow icon appears only while TopComponent.hasFollow is
                                // false and the content contains the follow phrase; the chat
                                // branch above takes precedence when both texts are present.
                                mContent.append(getActionIcon(R.drawable.chat_to_follow_icon));
                                itemView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // follow event
                                        LiveEventCenter.getDefault().post(new InteractiveEvent(5040, null));
                                    }
                                });
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds the five-character placeholder "[tag]", and the span from length minus 5 to the end
     * covers all of it with the drawable sized 51 by 14 dp.
     */
    private SpannableString getActionIcon(int resId){
        Drawable drawable = mContext.getResources().getDrawable(resId);
        SpannableString spannableString = new SpannableString("[tag]");
        drawable.setBounds(0, 0, DisplayUtil.dipToPixel(51f), DisplayUtil.dipToPixel(14f));
        ImageSpan span = new ChatImageSpan(drawable);
        spannableString.setSpan(span, spannableString.length() - 5,
                spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Yields a badge only when renders has a non-empty "level" and "isFans" is exactly "true".
     * With a drawable for level_url, a 34 by 14 dp image covers the 11-character "[fanslevel]",
     * hence length minus 11. With no level_url, the level text padded by spaces is drawn as a
     * TagSpan. If a url is given but no drawable comes back, it returns null, and the listener
     * refreshes all rows when data arrives.
     */
    private SpannableString getFansLevelIcon(HashMap<String, String> renders) {
        SpannableString spannableString = null;
        if (renders != null
                && !renders.isEmpty()
                && !TextUtils.isEmpty(renders.get("level"))
                && "true".equals(renders.get("isFans"))) {
            String fontLevel = renders.get("level");
            TitleTagBean tagDrawable = TagDrawableHelper.getTagDrawable(mContext, renders.get("level_url"), new TagDrawableHelper.UIDataListener() {
                @Override
                public void onUIDataArrive() {
                    notifyDataSetChanged();
                }
            });
            if (tagDrawable != null && tagDrawable.drawable != null) {
                spannableString = new SpannableString("[fanslevel]");
                tagDrawable.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(34), DisplayUtil.dipToPixel(14));
                ImageSpan span = new ChatImageSpan(tagDrawable.drawable);
                spannableString.setSpan(span, spannableString.length() - 11,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if(TextUtils.isEmpty(renders.get("level_url"))){
                String text = " " + fontLevel + " ";
                spannableString = new SpannableString(text);
                TagSpan span1 = new TagSpan(Color.parseColor("#FD5E1F"), Color.parseColor("#FFEDDB"), 9, 14, 7, true);
                spannableString.setSpan(span1, 0,text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return spannableString;
    }

    /**
     * Needs a non-empty "buyerLevelPic". It reuses the "[fanslevel]" placeholder at 13 by 13 dp
     * and returns null until a drawable is available; the listener refreshes all rows when data
     * arrives.
     */
    private SpannableString getBuyerLevelIcon(HashMap<String, String> renders) {
        SpannableString spannableString = null;
        if (renders != null
                && !renders.isEmpty()
                && !TextUtils.isEmpty(renders.get("buyerLevelPic"))) {
            TitleTagBean tagDrawable = TagDrawableHelper.getTagDrawable(mContext, renders.get("buyerLevelPic"), new TagDrawableHelper.UIDataListener() {
                @Override
                public void onUIDataArrive() {
                    notifyDataSetChanged();
                }
            });
            if (tagDrawable != null && tagDrawable.drawable != null) {
                spannableString = new SpannableString("[fanslevel]");
                tagDrawable.drawable.setBounds(0, 0, DisplayUtil.dipToPixel(13), DisplayUtil.dipToPixel(13));
                ImageSpan span = new ChatImageSpan(tagDrawable.drawable);
                spannableString.setSpan(span, spannableString.length() - 11,
                        spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Pads the "identity" value with one space on each side and draws the whole text with a
     * TagSpan; returns null when the value is absent or empty.
     */
    private SpannableString getCommentIdentityIcon(HashMap<String, String> renders){
        if(renders!=null&&!renders.isEmpty()&&!TextUtils.isEmpty(renders.get("identity"))){
            String identity = renders.get("identity");
            String text = " "+identity+" ";
            SpannableString spannableString = new SpannableString(text);
            TagSpan span = new TagSpan(Color.parseColor("#4Cffffff"), Color.parseColor("#ffffff"), 9, 15, 7, true);
            spannableString.setSpan(span, 0, text.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        return null;
    }

    /**
     * The long-press listener is installed on each bind so it captures this position's message. It
     * returns true only when a callback is set.
     */
    @Override
    public void onBindViewHolder(MsgItemViewHolder msgItemViewHolder, int position) {
        final ChatMessage chatMsg = mMessageList.get(position);
        msgItemViewHolder.bindData(chatMsg);
        msgItemViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(longClick!=null){
                    longClick.onLongClick(chatMsg);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Every row uses the same layout, so the view type argument is ignored.
     */
    @Override
    public MsgItemViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View msgItemView = LayoutInflater.from(mContext).inflate(R.layout.live_msg_item, parent, false);
        return new MsgItemViewHolder(msgItemView);
    }

    /**
     * Receives the message under a long-pressed row.
     */
    public interface ChatItemLongClick{
        void onLongClick(ChatMessage chatMessage);
    }
}
