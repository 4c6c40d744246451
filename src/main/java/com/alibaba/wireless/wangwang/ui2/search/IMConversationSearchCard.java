/*
 * Renders chat message search results as a card whose rows show an avatar, a display name,
 * highlighted content and an optional remark. Two Boolean flags, set through setParams before
 * build, decide whether rows are capped at three and whether the title, "more" link and divider
 * show. The root view is inflated once and refilled on each build. Tapping a row opens the chat
 * directly when it has exactly one matching message, and otherwise the list of matches; the "more"
 * link opens a fuller conversation search.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.ui.search.IMAllSearchActivity;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

/**
 * 全局搜索，聊天记录搜索卡片
 */
public class IMConversationSearchCard implements IMAllSearchActivity.ISearchCard {
    /**
     * Flag key: true caps the rows at three, and false builds every result.
     */
    public static String KEY_NUMBER_LIMIT = "key_number_limit";
    /**
     * Flag key: false hides the title, the "more" link and the divider line.
     */
    public static String KEY_SHOW_TITLE_AND_MORE = "show_titile_and_more";
    private LinearLayout root = null;
    private Object data = null;
    /**
     * Set by setParams; while it is null, both flags keep their default of true.
     */
    private Map<String, Boolean> params;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    @Override
    public void build(final Activity context, Object data, LayoutInflater inflater, final String key) {
        if (context == null || data == null || inflater == null) {
            return;
        }
        boolean showTitleAndMore = true;
        boolean showThreeDataOnly = true;
        if (params != null) {
            // A supplied map replaces both defaults, so each key is read from it.
            showTitleAndMore = params.get(KEY_SHOW_TITLE_AND_MORE);
            showThreeDataOnly = params.get(KEY_NUMBER_LIMIT);
        }
        if (root == null) {
            root = (LinearLayout) inflater.inflate(R.layout.wave_search_conversation_card, null);
        }
        final LinearLayout list = (LinearLayout) root.findViewById(R.id.ll_conversation_list);
        final List<AllSearchBaseResultData> conversations = (List<AllSearchBaseResultData>) data;
        if (CollectionUtil.isEmpty(conversations)) {
            root.setVisibility(View.GONE);
        } else {
            list.removeAllViews();
            int count = conversations.size();
            // With the limit on, 5 results give 3 rows; with it off, all 5 rows are built.
            if (showThreeDataOnly && count >= 3) {
                count = 3;
            }
            for (int i = 0; i < count; i++) {  //最多显示三行
                final AllSearchBaseResultData sb = conversations.get(i);
                if (sb == null) {
                    continue;
                }
                View item = inflater.inflate(R.layout.wave_all_search_conversation_list_item, null);
                ConverterImageView avatar = (ConverterImageView) item.findViewById(R.id.item_avatar);
                TextView name = (TextView) item.findViewById(R.id.item_name);
                TextView content = (TextView) item.findViewById(R.id.item_content);
                TextView remark = (TextView) item.findViewById(R.id.item_remark);

                if (!TextUtils.isEmpty(sb.getHeadPath())) {
                    // The head path doubles as a marker: "contact" and "tribe" select built-in
                    // avatar drawables, and any other value is loaded as an image address.
                    if (sb.getHeadPath().equals("contact")) {
                        avatar.setImageResource(R.drawable.wave_avatar_online);
                    } else if (sb.getHeadPath().equals("tribe")) {
                        avatar.setImageResource(R.drawable.wave_avatar_qun_online);
                    } else {
                        imageService.bindImage(avatar, sb.getHeadPath());
                    }
                }
                if (!TextUtils.isEmpty(sb.getName())) {
                    // The name passes through WWAliUtil.getName before display, while the content
                    // and remark are highlighted against the key.
                    name.setText(WWAliUtil.getName(sb.getName()));
                }
                if (!TextUtils.isEmpty(sb.getContent())) {
                    SearchStrUtil.showHighlightText(sb.getContent(), key, content);
                }
                if (!TextUtils.isEmpty(sb.getRemarkName())) {
                    // Made visible only when a remark exists; this method never hides it
                    // otherwise.
                    remark.setVisibility(View.VISIBLE);
                    SearchStrUtil.showHighlightText("(" + sb.getRemarkName() + ")", key, remark);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Exactly one matching message opens that chat at once, using the current
                        // user's id and the result code. Zero or several matches open the message
                        // list for the key instead.
                        if (sb.getMessageSearchModelWap().getMessageFtsList().size() == 1) {
                            IMNavHelp.navToChat(context, sb.getId(), AliMemberHelper.getService().getUserId(), sb.getCode());
                        } else {
                            IMNavHelp.goConversationMessageList(context, key, sb.getMessageSearchModelWap());
                        }
                    }
                });
                list.addView(item);
            }
            TextView tvMore = (TextView) root.findViewById(R.id.tv_more_conversation);
            // The link depends on the full list size, whatever the limit flag says: 4 results show
            // it even when all 4 rows are built.
            if (CollectionUtil.isEmpty(conversations) || conversations.size() <= 3) {
                tvMore.setVisibility(View.GONE);
            } else {
                if (conversations.size() > 3) {
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IMNavHelp.goConversationMoreSearch(context, key);
                        }
                    });
                }
            }
            // Runs after the link is set up, so hiding here overrides the size check above.
            if (!showTitleAndMore) {
                TextView title = (TextView) root.findViewById(R.id.tv_conversation_title);
                title.setVisibility(View.GONE);
                if (tvMore != null) {
                    tvMore.setVisibility(View.GONE);
                }
                View lineView = root.findViewById(R.id.view_line);
                if (lineView != null) {
                    lineView.setVisibility(View.GONE);
                }
            }
            // Reset to visible because an earlier build with empty data may have hidden the reused
            // root.
            root.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View getCardView() {
        return root;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {
        this.params = params;
    }

    /**
     * Returns 1, against 0 for the contact and net cards.
     */
    @Override
    public int getSortIndex() {
        return 1;
    }

}
