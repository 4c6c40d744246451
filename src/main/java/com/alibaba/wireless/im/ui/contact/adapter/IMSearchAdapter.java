/*
 * Backs a recycler list of contact search results and colors the matched query inside each row's
 * name. The caller sets the result list, the search string and an optional ViewClick; rows then
 * bind an avatar or the default one, the highlighted name, and a row tap that passes the tapped
 * item to ViewClick. getSearchResultIDs collects the IDs of the current results.
 */
package com.alibaba.wireless.im.ui.contact.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.wangwang.ui2.search.SearchStrUtil;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class IMSearchAdapter extends AliRecyclerAdapter{

    private Context mContext;
    private List<IBaseData> mSortUserModelData;
    private ImageService mImageService;
    private String searchString;
    private ViewClick mViewClick;

    public IMSearchAdapter(Context context){
        mContext = context;
        mImageService = ServiceManager.get(ImageService.class);
    }

    public void setList(List<IBaseData> list){
        this.mSortUserModelData = list;
    }

    public void setSearchString(String searchStr){
        this.searchString = searchStr;
    }

    public List<IBaseData> getList() {
        return mSortUserModelData;
    }

    public void setViewClick(ViewClick click) {
        this.mViewClick = click;
    }

    /**
     * Gives a new empty list when no results are set, otherwise one ID per result in list order,
     * with duplicates kept.
     */
    public List<String> getSearchResultIDs(){
        List<String> results = new ArrayList<>();
        if(mSortUserModelData == null){
            return results;
        }
        for(IBaseData user : mSortUserModelData){
            results.add(user.getID());
        }
        return results;
    }

    @Override
    public int getDataItemCount() {
        return mSortUserModelData == null ? 0 : mSortUserModelData.size();
    }

    public IBaseData getItem(int position){
        // null only when no list is set; a position out of range throws.
        return mSortUserModelData == null ? null: mSortUserModelData.get(position);
    }

    @Override
    public AliViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wave_home_contacts_list_item, parent, false);
        SearchViewHolder holder = new SearchViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(AliViewHolder holder, int position) {
        final IBaseData user = getItem(position);
        SearchViewHolder searchHolder = (SearchViewHolder)holder;
        if(user == null){
            return;
        }
        String headPath = user.getHeadPath();
        // Without a head path the default avatar is set explicitly, so a recycled row does not
        // keep the previous result's image.
        if (!TextUtils.isEmpty(headPath)){
            mImageService.bindImage(searchHolder.headImg, headPath);
        } else{
            searchHolder.headImg.setImageResource(R.drawable.wave_avatar_online_small);
        }

        showHighlightText(searchHolder.name, user, searchString);

        searchHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so setViewClick can be called after rows are
                // bound.
                if (mViewClick != null) {
                    mViewClick.onViewClick(view, user);
                }
            }
        });
    }

    private void showHighlightText(TextView name, IBaseData user, String search){
        // With no search string or view the name is left unchanged.
        if(search == null || name == null)
            return;
        String searchString = SearchStrUtil.getSearchString(user);
        // Only the first, case-sensitive match is colored; for text "zhangsan" and search "san",
        // start is 5 and end 8, coloring characters 5 to 7.
        int start = searchString.indexOf(search);
        // When the query is absent the plain text is shown with no span.
        if(start < 0){
            name.setText(searchString);
            return;
        }
        int end = start + search.length();
        int hColor = Color.parseColor("#4482FF");
        SpannableString spanString = new SpannableString (searchString);
        // Exclusive at both ends, so text later inserted at either edge is not colored.
        spanString.setSpan(new ForegroundColorSpan(hColor) , start , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setText(spanString);
    }

    public interface ViewClick {
        void onViewClick(View view, IBaseData contact);
    }

    protected static class SearchViewHolder extends AliViewHolder{

        ConverterImageView headImg;
        TextView name;

        public SearchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initViews(View itemView) {
            headImg = (ConverterImageView) itemView.findViewById(R.id.item_avatar);
            name = (TextView) itemView.findViewById(R.id.item_name);
            // The detail line of this shared layout is hidden once at creation, leaving only
            // avatar and name.
            View detailInfo = itemView.findViewById(R.id.item_detail);
            detailInfo.setVisibility(View.GONE);
        }
    }
}
