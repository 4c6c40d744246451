/*
 * Feeds a list of related anchor items to a RecyclerView that shows one of these row kinds: a
 * single empty row, anchor rows, and a trailing button row. The button row offers show-more with
 * fold, or fold alone. getItemCount decides whether the button row exists, getItemViewType picks
 * its layout from hasmore, and onBindViewHolder repeats the same test to choose a bind method.
 * Button taps go to listeners set by the owner, which swaps the list with setItems and then calls
 * notifyDataChanged. Follow taps pass the adapter, position and holder to
 * SendSearchResultAnchorFollowMessage.
 */
package com.alibaba.wireless.search.aksearch.resultpage.relativeAnchor;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.List;

public class SearchResultRelativeAnchorAdapter extends RecyclerView.Adapter {

    /**
     * Fetched once in the constructor; loads both the icons and the live badge.
     */
    private ImageService imageService;
    /**
     * View types: RECYCLE_BTNS holds both buttons, while RECYCLE_ONLY_FOLD_BTN holds the fold
     * button alone.
     */
    private static final int RECYCLE_EMPTY = 0;
    private static final int RECYCLE_BTNS = 1;
    private static final int RECYCLE_RELATIVE_ANCHOR = 2;
    private static final int RECYCLE_ONLY_FOLD_BTN = 3;
    /**
     * Shared with the owner: setItems swaps the reference, and setFollowBtn flips follow on
     * entries in place.
     */
    protected List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items;
    /**
     * Read by getItemCount and getItemViewType. The owner also writes it directly before
     * refreshing.
     */
    protected boolean hasmore;
    /**
     * Rows shown before any expansion. With hasmore false and no more than this many items, no
     * button row is added.
     */
    private final int ITEM_ORIGINAL_COUNT = 3;
    protected OnShowMoreBtnClickListener onShowMoreBtnClickListener;
    protected OnFoldBtnClickListener onFoldBtnClickListener;

    public SearchResultRelativeAnchorAdapter(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        this.items = items;
        imageService = ServiceManager.get(ImageService.class);
    }



    public void setHasMore(boolean hasMore){
        this.hasmore = hasMore;
    }

    public void setItems(List<SearchResultRelativeAnchorComponentDto.ItemsDTO> items) {
        this.items = items;
    }

    /**
     * When inserting, the new items are assumed to sit just before the trailing button row, and
     * the range is capped at 5. Example: 3 items plus 5 new ones with hasmore true gives a count
     * of 9, so the insertion starts at 9-1-5 = 3 and covers 5 rows. Otherwise the whole list is
     * refreshed.
     */
    public void notifyDataChanged(boolean insertBetween, int size){
        if (insertBetween){
            notifyItemRangeInserted(getItemCount() - 1 - Math.min(5,size), Math.min(5,size));
        }else {
            notifyDataSetChanged();
        }
    }

    public void setOnShowMoreBtnClickListener(OnShowMoreBtnClickListener onShowMoreBtnClickListener){
        this.onShowMoreBtnClickListener = onShowMoreBtnClickListener;
    }

    public void setOnFoldBtnClickListener(OnFoldBtnClickListener onFoldBtnClickListener){
        this.onFoldBtnClickListener = onFoldBtnClickListener;
    }

    /**
     * Each view type maps to one layout and one holder class. Any type not matched above becomes
     * an anchor row.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == RECYCLE_EMPTY) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_empty, parent, false);
            return new EmptyViewHolder(view);
        }else if (viewType == RECYCLE_BTNS || viewType == RECYCLE_ONLY_FOLD_BTN){
            // The button layout follows the view type, which reflects the hasmore value.
            if (viewType == RECYCLE_BTNS){
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_btn,parent,false);
                return new BtnViewHolder(view);

            }else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_only_fold_btn,parent,false);
                return new OnlyFoldBtnViewHolder(view);
            }

        }else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_result_relative_anchor_item, parent, false);
            return new AnchorViewHolder(view);
        }
    }

    /**
     * The last position is the button row only when the row count exceeds the item count. Example:
     * 3 items with hasmore false gives 3 rows, so position 2 is an anchor. 3 items with hasmore
     * true gives 4 rows, and position 3 is RECYCLE_BTNS. A null or empty list makes its single row
     * RECYCLE_EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || items.size() == 0) {
            return RECYCLE_EMPTY;
        }else if (position == getItemCount() - 1 && getItemCount() > items.size()){//最后一位为按钮布局
            return hasmore ? RECYCLE_BTNS : RECYCLE_ONLY_FOLD_BTN;
        }else {
            return RECYCLE_RELATIVE_ANCHOR;
        }

    }

    /**
     * The listener is called without a null check, so setOnShowMoreBtnClickListener must be called
     * before a button row can be tapped.
     */
    protected void onShowmoreBtnClick(){
        onShowMoreBtnClickListener.onClick();
    }

    /**
     * Likewise, setOnFoldBtnClickListener must be called before a fold button can be tapped.
     */
    protected void onFoldBtnClick(){
        onFoldBtnClickListener.onClick();
    }

    public interface OnShowMoreBtnClickListener{
        void onClick();
    }

    public interface OnFoldBtnClickListener{
        void onClick();
    }


    /**
     * Repeats getItemViewType's last-row test, then dispatches on the holder's class rather than
     * on the view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() == 0) {
            onBindViewHolderEmpty(holder);
        } else if (position == getItemCount() - 1 && getItemCount() > items.size()) {
            if (holder instanceof OnlyShowmoreBtnViewHolder){
                onBindViewHolderOnlyShowmoreBtn(holder);
            }else if (holder instanceof OnlyFoldBtnViewHolder){
                onBindViewHolderOnlyFoldBtn(holder);
            }else if (holder instanceof BtnViewHolder){
                onBindViewHolderBtns(holder);
            }
        } else {
            onBindViewHolderAnchor(holder,position);
        }
    }

    protected void onBindViewHolderBtns(@NonNull RecyclerView.ViewHolder holder) {
        BtnViewHolder btnViewHolder = (BtnViewHolder) holder;

        btnViewHolder.showmore_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowmoreBtnClick();
            }
        });

        btnViewHolder.fold_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFoldBtnClick();
            }
        });
    }
    protected void onBindViewHolderOnlyShowmoreBtn(@NonNull RecyclerView.ViewHolder holder) {
        OnlyShowmoreBtnViewHolder onlyShowmoreBtnViewHolder = (OnlyShowmoreBtnViewHolder) holder;
        onlyShowmoreBtnViewHolder.showmore_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShowmoreBtnClick();
            }
        });
    }
    protected void onBindViewHolderOnlyFoldBtn(@NonNull RecyclerView.ViewHolder holder) {
        OnlyFoldBtnViewHolder onlyFoldBtnViewHolder = (OnlyFoldBtnViewHolder) holder;
        onlyFoldBtnViewHolder.fold_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFoldBtnClick();
            }
        });
    }
    /**
     * Reads items by position, so position must be an anchor row and not the button row.
     */
    protected void onBindViewHolderAnchor(@NonNull RecyclerView.ViewHolder holder, int position) {
        SearchResultRelativeAnchorComponentDto.ItemsDTO item = items.get(position);
        AnchorViewHolder anchorViewHolder = (AnchorViewHolder)holder;
        setIconUrl(anchorViewHolder,item);
        setItemText(anchorViewHolder,item);
        // A recycled holder may have shown a followed or live item, so the other case puts back
        // the look the layout gives.
        if (item.follow){
            anchorViewHolder.follow_btn.setText("已关注");
            anchorViewHolder.follow_btn.setTextColor(Color.parseColor("#979797"));
            anchorViewHolder.follow_btn.setBackgroundResource(R.drawable.search_result_followed_btn);
        } else {
            anchorViewHolder.follow_btn.setText(anchorViewHolder.unfollowedText);
            anchorViewHolder.follow_btn.setTextColor(anchorViewHolder.unfollowedTextColors);
            anchorViewHolder.follow_btn.setBackground(anchorViewHolder.unfollowedBackground);
        }
        if (item.livingNow) {
            imageService.bindImage(anchorViewHolder.livingNowImage,"https://img.alicdn.com/imgextra/i1/O1CN01XyqzKv1sPDClxAbgn_!!6000000005758-1-tps-36-36.gif");
            anchorViewHolder.livingBackground.setVisibility(View.VISIBLE);
        } else {
            anchorViewHolder.livingNowImage.setImageDrawable(null);
            anchorViewHolder.livingBackground.setVisibility(anchorViewHolder.notLivingVisibility);
        }

        setFollowBtnListener(anchorViewHolder,position);

        anchorViewHolder.item_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the list when the row is tapped, so the tap follows whatever list setItems
                // installed last.
                Nav.from(null).to(Uri.parse(items.get(position).targetUrl));
                HashMap<String,String> args = new HashMap<String,String>();
                // The item's toString form is the only tracking argument.
                args.put("item",items.get(position).toString());
                DataTrack.getInstance().viewClick("SearchResultActivity", "liveSearchResult_relativeAnchor_select ", args);
            }
        });
    }

    /**
     * A null or empty list still yields one empty row. Example: 5 items with hasmore false gives 6
     * rows, the last one fold-only. 2 items with hasmore false gives 2 rows and no button.
     */
    @Override
    public int getItemCount() {

        if (items == null ||items.size() == 0){
            return 1;
        } else if(!hasmore && items.size() <=ITEM_ORIGINAL_COUNT){
            return items.size();
        }else {
            return items.size() + 1;
        }


    }

    /**
     * A leading space goes before the body when a header is present, so the two texts stay apart.
     * With a null or empty header, the body is set as it is.
     */
    private void setItemText(AnchorViewHolder holder, SearchResultRelativeAnchorComponentDto.ItemsDTO item) {

        holder.companyName.setText(item.companyName);
        holder.detail_header.setText(item.detailHeaderText);
        if (item.detailHeaderText == null || item.detailHeaderText.equals("")){
            holder.detail_body.setText(item.detailBodyText);
        }else {
            holder.detail_body.setText(" "+item.detailBodyText);
        }

    }

    private void setIconUrl(AnchorViewHolder holder, SearchResultRelativeAnchorComponentDto.ItemsDTO item) {

        // Any exception from bindImage is caught and printed, so one bad icon does not stop the
        // row from binding.
        try {
            imageService.bindImage(holder.iconImage,item.iconUrl);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Only an unfollowed item reacts; tapping an item already followed does nothing here. The
     * message object gets the followed text, grey color, followed background, position and holder,
     * and then receives the whole list.
     */
    protected void setFollowBtnListener(AnchorViewHolder holder, int position) {

        holder.follow_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!items.get(position).follow){
                    //本地改变follow_btn 两个属性 颜色和text  本地改 items.follow属性 传真数据
                    SendSearchResultAnchorFollowMessage sendSearchResultAnchorFollowMessage = new SendSearchResultAnchorFollowMessage(SearchResultRelativeAnchorAdapter.this,"已关注","#979797",position,R.drawable.search_result_followed_btn,holder);
                    sendSearchResultAnchorFollowMessage.sendFollowMessage(items);
                }
            }
        });
    }

    /**
     * Flips follow instead of setting it to true, so each call reverses the stored state. color
     * must be a string Color.parseColor accepts, such as "#979797".
     */
    protected void setFollowBtn(AnchorViewHolder holder,String text, String color, int res,int position) {
        holder.follow_btn.setText(text);
        holder.follow_btn.setTextColor(Color.parseColor(color));
        holder.follow_btn.setBackgroundResource(res);
        items.get(position).follow = !items.get(position).follow;
    }


    /**
     * The empty row has nothing to bind; its layout is static.
     */
    protected void onBindViewHolderEmpty(@NonNull RecyclerView.ViewHolder holder) {

    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds every child view once per holder. The saved unfollowed look lets
     * onBindViewHolderAnchor restore a reused row.
     */
    public static class AnchorViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout item_detail;
        ImageView iconImage;
        ImageView livingNowImage;
        ImageView livingBackground;
        TextView companyName;
        TextView detail_header;
        TextView detail_body;
        TextView follow_btn;
        // The layout's own look of an unfollowed, not live item.
        CharSequence unfollowedText;
        ColorStateList unfollowedTextColors;
        Drawable unfollowedBackground;
        int notLivingVisibility;
        public AnchorViewHolder(@NonNull View itemView) {
            super(itemView);
            item_detail = itemView.findViewById(R.id.search_result_recy_item);
            iconImage = itemView.findViewById(R.id.search_result_icon_image);
            livingNowImage = itemView.findViewById(R.id.search_result_livingnow_image);
            livingBackground = itemView.findViewById(R.id.search_result_living_background);
            companyName = itemView.findViewById(R.id.search_result_tv_company_name);
            detail_header = itemView.findViewById(R.id.search_result_detail_header);
            detail_body = itemView.findViewById(R.id.search_result_detail_body);
            follow_btn = itemView.findViewById(R.id.search_result_follow_btn);
            // Captured right after inflation, before any bind changes the button.
            unfollowedText = follow_btn.getText();
            unfollowedTextColors = follow_btn.getTextColors();
            unfollowedBackground = follow_btn.getBackground();
            notLivingVisibility = livingBackground.getVisibility();
        }

    }


    /**
     * Holds both the show-more area and the fold area of the combined button row.
     */
    public static class BtnViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout showmore_btn;
        RelativeLayout fold_btn;
        public BtnViewHolder(View view) {
            super(view);
            showmore_btn = (RelativeLayout) view.findViewById(R.id.search_result_showmore_layout);
            fold_btn = (RelativeLayout) view.findViewById(R.id.search_result_fold_layout);
        }
    }
    public static class OnlyShowmoreBtnViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout showmore_btn;
        public OnlyShowmoreBtnViewHolder(View view) {
            super(view);
            showmore_btn = (RelativeLayout) view.findViewById(R.id.search_result_only_showmore_layout);
        }
    }
    public static class OnlyFoldBtnViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout fold_btn;
        public OnlyFoldBtnViewHolder(View view) {
            super(view);
            fold_btn = (RelativeLayout) view.findViewById(R.id.search_result_only_fold_layout);
        }
    }



}
