/*
 * Conversation results card for the all-search page. build inflates one root view, fills it with a
 * row for each result, and wires the row clicks and a "more" link. The map given to setParams can
 * hide the title, the "more" link and the divider, and can lift the three-row cap. getCardView
 * exposes the built root, and getSortIndex reports a fixed position of 1.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.ui2.util.SearchUtil;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

/**
 * ${会话卡片逻辑}
 */

public class ConversationSearchCard implements AllSearchActivity.ISearchCard {

    /**
     * The root is inflated on the first build and reused afterwards; each later build refills the
     * same view.
     */
    private LinearLayout root = null;
    private Object data = null;
    private ImageService imageService;
    /**
     * When set, both keys are read and unboxed, so the map must contain each of them.
     */
    private Map<String,Boolean> params;
    public static String KEY_SHOW_TITLE_AND_MORE = "show_titile_and_more";
    public static String KEY_NUMBER_LIMIT = "key_number_limit";

    public ConversationSearchCard() {
        imageService = ServiceManager.get(ImageService.class);
    }

    public void build(final Activity context, Object data, LayoutInflater inflater, final String key) {
        // With a null argument the card is left as it was, and getCardView may still return null.
        if (context == null || data == null || inflater == null){
            return;
        }

        //获取配置参数
        boolean isShowTitleAndMore = true;
        // Without params the card shows its title and "more" link and caps the list at three rows.
        boolean isSmallerThan3 = true;
        if (params != null){
            isShowTitleAndMore = params.get(KEY_SHOW_TITLE_AND_MORE).booleanValue();
            isSmallerThan3 = params.get(KEY_NUMBER_LIMIT).booleanValue();
        }

        //创建卡片root
        if (root == null){
            root = (LinearLayout) inflater.inflate(R.layout.wave_search_conversation_card, null);
        }

        //准备自定义展示布局：搜索会话
        LinearLayout l = (LinearLayout) root.findViewById(R.id.ll_conversation_list);

        // data must be a List of AllSearchBaseResultData; the cast is unchecked.
        List<AllSearchBaseResultData> list = (List<AllSearchBaseResultData>) data;

        // An empty or null result list hides the whole card.
        if (CollectionUtil.isEmpty(list)){
            root.setVisibility(View.GONE);
        }else {
            //如果是显示在all search界面上，那只显示前3个,这个逻辑要独立出来
            l.removeAllViews();
            int size = list.size();

            // With the cap on, 5 results render 3 rows and 2 results render 2. With the cap off,
            // all 5 are rendered.
            if (isSmallerThan3 && size >= 3)size = 3;
            for(int i = 0; i < size; ++i){

                final AllSearchBaseResultData searchData = list.get(i);
                // A null entry is skipped but still uses one of the capped slots, so fewer than
                // three rows can appear.
                if (searchData == null){
                    continue;
                }

                View view = inflater.inflate(R.layout.wave_all_search_conversation_list_item, null);

                ConverterImageView iconAvatar = (ConverterImageView)view.findViewById(R.id.item_avatar);
                TextView tvName = (TextView)view.findViewById(R.id.item_name);
                TextView tvContent = (TextView)view.findViewById(R.id.item_content);
                TextView tvRemark = (TextView)view.findViewById(R.id.item_remark);

                if (!TextUtils.isEmpty(searchData.getHeadPath())){
                    if (searchData.getHeadPath().equals("contact")){
                        iconAvatar.setImageResource(R.drawable.wave_avatar_online);
                    }else if (searchData.getHeadPath().equals("tribe")){
                        iconAvatar.setImageResource(R.drawable.wave_avatar_qun_online);
                    }else {
                        imageService.bindImage(iconAvatar, searchData.getHeadPath());
                    }
                }

                if (!TextUtils.isEmpty(searchData.getName())){
                    tvName.setText(WWAliUtil.getName(searchData.getName()));
                }

                if (!TextUtils.isEmpty(searchData.getContent())){

                    SearchStrUtil.showHighlightText(searchData.getContent(), key, tvContent);
                }

                // Remark visibility is only switched on here; each row is freshly inflated, so the
                // layout's default applies otherwise.
                if (!TextUtils.isEmpty(searchData.getRemarkName())){
                    tvRemark.setVisibility(View.VISIBLE);
                    SearchStrUtil.showHighlightText("(" + searchData.getRemarkName() + ")", key, tvRemark);
                }

                // Messages are resolved while building, so an error toast appears when the card is
                // built rather than on click.
                final List<Message> messages = getMessages(searchData);

                view.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           if (!CollectionUtil.isEmpty(messages)){
                                               if (messages.size() == 1){
                                                   WWNavUtil.goConversationSearch(context, searchData.getConversationResultData());
                                               }else {
                                                   String conversationId = messages.get(0).getConversationId();
                                                   WWNavUtil.goConversationList(context, key, conversationId);
                                               }
                                           }
                                       }
                                   }
                );
                l.addView(view);
            }

            final TextView tvMore = (TextView)root.findViewById(R.id.tv_more_conversation);
            // "More" depends only on the total count, not on the cap. For example, 4 results show
            // it even when the cap is off.
            if (!CollectionUtil.isEmpty(list) && list.size() > 3) {
                if (list.size() > 3) {
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WWNavUtil.goConversationMoreSearch(context, key);
                        }
                    });
                }
            } else {
                tvMore.setVisibility(View.GONE);
            }

            // When the title is turned off, the "more" link and the divider line are hidden too,
            // overriding the check above.
            if (!isShowTitleAndMore){
                ((TextView)root.findViewById(R.id.tv_conversation_title)).setVisibility(View.GONE);
                if (tvMore != null){
                    tvMore.setVisibility(View.GONE);
                }

                View lineView = root.findViewById(R.id.view_line);
                if (lineView != null){
                    lineView.setVisibility(View.GONE);
                }
            }

            root.setVisibility(View.VISIBLE);
        }

    }

    private List<Message> getMessages(AllSearchBaseResultData allSearchBaseResultData){
        if (allSearchBaseResultData != null && allSearchBaseResultData.getConversationResultData() != null) {
            SearchUtil.MsgData msgData = (SearchUtil.MsgData) allSearchBaseResultData.getConversationResultData().getExtra();

            if (msgData == null){
                ToastUtil.showToast("数据异常!!");
                return null;
            }

            List<Message> messages = msgData.getMsgList();
            if (CollectionUtil.isEmpty(messages)) {
                ToastUtil.showToast("数据异常!!!");
                return null;
            }
            return messages;
        }else {
            ToastUtil.showToast("数据异常！");
            return null;
        }
    }

    /**
     * This is null until build has run once with valid arguments.
     */
    public View getCardView() {
        return root;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {
        this.params = params;
    }


    /**
     * Constant sort value the hosting search page reads for this card.
     */
    public int getSortIndex() {
        return 1;
    }
}
