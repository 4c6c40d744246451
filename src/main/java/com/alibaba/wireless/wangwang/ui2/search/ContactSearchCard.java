/*
 * Renders contact search results as a card with at most three rows, each showing an avatar, a
 * highlighted name and an optional remark. A "more" link appears when there are more than three
 * results. build inflates the root once and refills it on later calls, so getCardView keeps
 * returning the same view. Tapping a row opens that contact's detail page, and tapping "more"
 * opens a search for the key.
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
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.ConverterImageView;

import java.util.List;
import java.util.Map;

/**
 * 全局搜索，联系人搜索卡片
 */
public class ContactSearchCard implements IMAllSearchActivity.ISearchCard {
    /**
     * Inflated on the first build and then kept, so later builds refill the same view.
     */
    private LinearLayout root = null;
    private Object data = null;
    private ImageService imageService = ServiceManager.get(ImageService.class);

    @Override
    public void build(final Activity context, Object data, LayoutInflater inflater, final String key) {
        // Returns without touching any view when an input is missing; on a first call this leaves
        // root null.
        if (context == null || data == null || inflater == null) {
            return;
        }
        if (root == null) {
            root = (LinearLayout) inflater.inflate(R.layout.wave_search_contact_card, null);
        }
        final LinearLayout list = (LinearLayout) root.findViewById(R.id.ll_contact_list);
        this.data = data;
        List<AllSearchBaseResultData> searchItems = (List<AllSearchBaseResultData>) data;
        if (CollectionUtil.isEmpty(searchItems)) {
            root.setVisibility(View.GONE);
        } else {
            root.setVisibility(View.VISIBLE);
            // Old rows are cleared so that a rebuild with a new key does not append to the
            // previous results.
            list.removeAllViews();
            int count = searchItems.size();
            // Caps the rows at three: 5 results give 3 rows, and 2 results give 2.
            if (count >= 3) {
                count = 3;
            }
            for (int i = 0; i < count; i++) {  //最多显示三行
                final AllSearchBaseResultData sb = searchItems.get(i);
                // Null entries are skipped but still count toward the three-row limit, so fewer
                // than three rows may show.
                if (sb == null) {
                    continue;
                }
                View item = inflater.inflate(R.layout.wave_all_search_contacts_list_item, null);
                ConverterImageView avatar = (ConverterImageView) item.findViewById(R.id.item_avatar);
                TextView name = (TextView) item.findViewById(R.id.item_name);
                TextView remark = (TextView) item.findViewById(R.id.item_remark_name);

                if (!TextUtils.isEmpty(sb.getHeadPath())) {
                    imageService.bindImage(avatar, sb.getHeadPath());
                } else {
                    // Without a head path, the default avatar drawable is set as the background
                    // instead of loading an image.
                    avatar.setBackgroundResource(R.drawable.wave_avatar_online_small);
                }
                if (!TextUtils.isEmpty(sb.getContent())) {
                    SearchStrUtil.showHighlightText(sb.getContent(), key, name);
                }
                if (!TextUtils.isEmpty(sb.getRemarkName())) {
                    // The remark is wrapped in parentheses before the key is highlighted inside
                    // it.
                    SearchStrUtil.showHighlightText("(" + sb.getRemarkName() + ")", key, remark);
                }
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IMNavHelp.goFriendDetail(context, sb.getId(), sb.getUserId());
                    }
                });
                list.addView(item);
            }
            TextView tvMore = (TextView) root.findViewById(R.id.tv_more_contact);
            // The link depends on the full list size, not on the rows shown: 4 results show 3 rows
            // plus the link, while 3 results hide it.
            if (CollectionUtil.isEmpty(searchItems) || searchItems.size() <= 3) {
                tvMore.setVisibility(View.GONE);
            } else {
                if (searchItems.size() > 3) {
                    tvMore.setVisibility(View.VISIBLE);
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IMNavHelp.goSearch(context, key);
                        }
                    });
                }
            }
        }

    }

    @Override
    public View getCardView() {
        return root;
    }

    @Override
    public void setParams(Map<String, Boolean> params) {

    }

    /**
     * Returns 0, while the conversation card returns 1.
     */
    @Override
    public int getSortIndex() {
        return 0;
    }

}
