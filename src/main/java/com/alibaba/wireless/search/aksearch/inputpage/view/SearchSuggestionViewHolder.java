/*
 * Binds one search-suggestion entry to a RecyclerView row and forwards taps on that row to a
 * listener. The constructor looks up the row's child views and registers the holder as the row's
 * click listener. setSuggestionModel then picks which of icon, highlighted text, keyword text,
 * count and arrow are visible from the model's type string, and remembers the model. onClick hands
 * that remembered model to the listener.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.search.aksearch.inputpage.model.SearchSuggestionModel;

public class SearchSuggestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    protected ImageView mIvIcon;
    protected TextView mTvHighlight;
    protected TextView mTvKeyword;
    protected TextView mTvCount;
    protected View mViewArrow;

    protected OnSuggestionClickListener mOnSuggestionClickListener;

    /**
     * Last model passed to setSuggestionModel; onClick forwards it, so a tap before any bind
     * reports null.
     */
    protected SearchSuggestionModel mSearchSuggestionModel;


    public SearchSuggestionViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * The row layout must contain all five ids, because findViewById returns null for a missing id
     * and setSuggestionModel calls methods on every field.
     */
    public void initView(View itemView){
        mIvIcon = itemView.findViewById(R.id.iv_suggestion_icon);
        mTvHighlight = itemView.findViewById(R.id.tv_suggestion_highlight);
        mTvKeyword = itemView.findViewById(R.id.tv_suggestion_keyword);
        mTvCount = itemView.findViewById(R.id.tv_suggestion_count);
        mViewArrow = itemView.findViewById(R.id.iv_suggestion_arrow);

        itemView.setOnClickListener(this);
    }

    public void setSuggestionModel(SearchSuggestionModel suggestionModel){
        // A null model changes nothing: the row keeps its previous content and a tap still reports
        // the previously bound model.
        if(suggestionModel == null){
            return;
        }

        mSearchSuggestionModel = suggestionModel;

        // "suggest" and "verticalProduct" rows render the same way (icon plus highlight text) and
        // differ only in whether the arrow shows.
        if("suggest".equals(suggestionModel.getType())){
            //全网搜索词
            mIvIcon.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mIvIcon, suggestionModel.getIconUrl());

            mTvHighlight.setVisibility(View.VISIBLE);
            mTvHighlight.setText(suggestionModel.getKeyword());

            mTvCount.setVisibility(View.GONE);
            mTvKeyword.setVisibility(View.GONE);

            mViewArrow.setVisibility(View.GONE);
        }else if("verticalProduct".equals(suggestionModel.getType())){
            //频道
            mIvIcon.setVisibility(View.VISIBLE);
            ImageService imageService = ServiceManager.get(ImageService.class);
            imageService.bindImage(mIvIcon, suggestionModel.getIconUrl());

            mTvHighlight.setVisibility(View.VISIBLE);
            mTvHighlight.setText(suggestionModel.getKeyword());

            mTvCount.setVisibility(View.GONE);
            mTvKeyword.setVisibility(View.GONE);

            mViewArrow.setVisibility(View.VISIBLE);
        }else {
            //后台搜索词
            mIvIcon.setVisibility(View.GONE);
            mTvHighlight.setVisibility(View.GONE);

            mTvKeyword.setVisibility(View.VISIBLE);
            // Any type other than the two above, including null, lands in this branch; "promotion"
            // gets a fixed text color, every other type gets spanned text.
            if("promotion".equals(suggestionModel.getType())){
                //活动词
                mTvKeyword.setText(suggestionModel.getKeyword());
                mTvKeyword.setTextColor(Color.parseColor("#FF5900"));
            }else {
                //普通搜索词
                if (!TextUtils.isEmpty(suggestionModel.getKeyword())) {
                    SpannableString spannableString = new SpannableString(suggestionModel.getKeyword());
                    // The span covers the whole keyword, so its color overrides any text color a
                    // previous "promotion" bind left on this recycled TextView.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#212121")), 0, suggestionModel.getKeyword().length(), 33);
                    if (suggestionModel.isNeedHighlight()) {
                        // keyStart and keyEnd are read as parallel lists with the same index, so
                        // keyEnd needs at least as many entries and each pair must lie within the
                        // keyword. Example: keyword "red shoes", starts [0], ends [3] colors "red"
                        // with the second color and leaves " shoes" in the first.
                        int size = suggestionModel.getKeyStart().size();
                        for (int i = 0; i < size; i++) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")),
                                    suggestionModel.getKeyStart().get(i), suggestionModel.getKeyEnd().get(i), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                    mTvKeyword.setText(spannableString);
                }
            }

            // The count view is hidden in every branch of this method.
            mTvCount.setVisibility(View.GONE);
            mViewArrow.setVisibility(View.VISIBLE);
        }

    }

    public void setOnSuggestionClickListener(OnSuggestionClickListener onSuggestionClickListener) {
        mOnSuggestionClickListener = onSuggestionClickListener;
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored.
        if(mOnSuggestionClickListener != null){
            mOnSuggestionClickListener.onSuggestionClick(mSearchSuggestionModel);
        }
    }


    public interface OnSuggestionClickListener{
        void onSuggestionClick(SearchSuggestionModel suggestionModel);
    }
}
