/*
 * Backs a RecyclerView grid of photos: each Image in mImages becomes either a square image cell
 * or, when isFullItem() is true, a text cell showing its path. Selection is kept in two
 * structures, an ordered list handed to listeners and a map keyed by path for membership tests,
 * and select, unSelect and the cell's indicator tap update both. Cell size is taken from the
 * GridLayoutManager's width divided by its span count when holders are created. That size is
 * reused as the decode size for remote images through ImageService and for local files through
 * LocalPhotoLoader. A path equal to "CAMERA_ITEM" shows a camera tile instead of an image.
 */
package com.alibaba.wireless.photopicker.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.model.Image;
import com.alibaba.wireless.photopicker.util.PhotoNav;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected LayoutInflater mInflater;

    protected Activity mContext;

    /**
     * Side length in pixels of a square cell, set from the first holder created with a non-zero
     * height. While it is 0, loadImage loads nothing.
     */
    protected int mItemSize;

    protected boolean showSelectIndicator = true;

    /**
     * Grid contents. setData stores the caller's list itself when it is non-empty, so that list
     * and this adapter share one object afterwards.
     */
    protected List<Image> mImages;

    /**
     * Selected images in the order they were chosen. This list is passed to IndicatorClick and
     * returned by getAllSelect.
     */
    protected ArrayList<Image> mSelectedImages;

    /**
     * Same selection keyed by mPath, so two Image objects with equal paths count as one selection.
     */
    protected HashMap<String , Image> mSelectedHash;

    protected GridLayoutManager gridLayoutManager;

    /**
     * Selection limit. Only handleChooseAction checks it; select() adds without checking.
     */
    protected int mMaxCount = 9;

    /**
     * Last value given to loadBitmap, which also passes it on to the shared LocalPhotoLoader.
     */
    protected boolean mIsLoad = true;

    protected IndicatorClick mIndicatorClick;

    protected OnRecyclerItemClickListener mItemClickListener;

    protected ImageService imageService = ServiceManager.get(ImageService.class);

    public void setIndicatorClick(IndicatorClick indicatorClick){
        this.mIndicatorClick = indicatorClick;
    }

    public void setItemClickListener(OnRecyclerItemClickListener itemClickListener){
        this.mItemClickListener = itemClickListener;
    }

    public void showSelectIndicator(boolean isshow){
        this.showSelectIndicator = isshow;
    }

    /**
     * The GridLayoutManager must already have a width when holders are created, because cell
     * height is derived from it.
     */
    public ImageGridAdapter(Activity context,int maxcount,GridLayoutManager gridLayoutManager){
        mImages = new ArrayList<Image>();
        mSelectedImages = new ArrayList<Image>();
        mSelectedHash = new HashMap<String, Image>();
        mContext = context;
        mMaxCount = maxcount;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.gridLayoutManager = gridLayoutManager;
    }

    /**
     * A second Image with an mPath that is already selected is ignored. Otherwise the image is
     * added to both the map and the list, and the whole grid refreshes so every indicator redraws.
     */
    public void select(Image image){
        if(!mSelectedHash.containsKey(image.mPath)){
            mSelectedHash.put(image.mPath,image);
            mSelectedImages.add(image);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the entry by path from the map and by the Image object from the list, then refreshes
     * every cell.
     */
    public void unSelect(Image image){
        if(mSelectedHash.containsKey(image.mPath)){
            mSelectedHash.remove(image.mPath);
            mSelectedImages.remove(image);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller that changes it changes the
     * selection.
     */
    public ArrayList<Image> getAllSelect(){
        return mSelectedImages;
    }

    public HashMap<String , Image> getAllSelectHash(){
        return mSelectedHash;
    }


    /**
     * The cast holds for the constructor's ArrayList or an ArrayList passed to setData; any other
     * List type passed to setData makes this throw ClassCastException.
     */
    public ArrayList<Image> getGridData() {
        return (ArrayList<Image>) mImages;
    }

    /**
     * A null or empty argument clears the current list in place. If that list came from an earlier
     * setData call, the caller's list is emptied as well.
     */
    public void setData(List<Image> images){
        if(images != null && images.size() > 0){
            mImages = images;
        }else {
            mImages.clear();
        }
        notifyDataSetChanged();
    }

    public Image getItem(int index) {
            return mImages.get(index);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // 0: image cell, 1: full-width text cell
        if (viewType == 0) {
            View v = mInflater.inflate(R.layout.wave_list_item_image, parent, false);
            vh = getImageViewHolder(v);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
            // Height equals column width. For example, a 1080-pixel-wide manager with 4 spans
            // gives 1080 / 4 = 270-pixel cells.
            lp.height = (gridLayoutManager.getWidth() / gridLayoutManager.getSpanCount());
            // Once non-zero, the size is kept for the adapter's life, even if the manager's width
            // changes later.
            if (mItemSize == 0){
                mItemSize = lp.height;
            }
            v.setLayoutParams(lp);
        } else {
            View v = mInflater.inflate(R.layout.wave_list_item_text, parent, false);
            vh = new TextViewHolder(v);
        }
        return vh;
    }

    protected ImageViewHolder getImageViewHolder(View v){
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;

                // The camera tile hides the indicator and skips bindData, so no image loads and no
                // indicator click handler is set for it. mPath must be non-null here.
                if(mImages.get(position).mPath.equals("CAMERA_ITEM")){
                    imageViewHolder.cameraView.setVisibility(View.VISIBLE);
                    imageViewHolder.indicatorlayout.setVisibility(View.GONE);
                }else{
                    imageViewHolder.indicatorlayout.setVisibility(View.VISIBLE);
                    imageViewHolder.cameraView.setVisibility(View.GONE);
                    imageViewHolder.bindData(getItem(position), position);
                }

        } else if (holder instanceof TextViewHolder) {
            TextViewHolder textViewHolder = (TextViewHolder) holder;
            Image item = getItem(position);

            textViewHolder.textView.setText(item.mPath);
        }
    }

    /**
     * The type depends only on isFullItem, so a full item whose path is "CAMERA_ITEM" still
     * becomes a text cell.
     */
    @Override
    public int getItemViewType(int position) {
        Image item = getItem(position);
        if (item.isFullItem()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return mImages.size();
    }



    /**
     * Pausing only tells the loader to stop. Resuming also refreshes every cell so that each one
     * requests its image again.
     */
    public void loadBitmap(boolean load) {
        this.mIsLoad = load;
        LocalPhotoLoader.getInstance().setStartLoading(this.mIsLoad);
        if (this.mIsLoad) {
            notifyDataSetChanged();
        }
    }

    /**
     * Ids are positions, so an id stays with a slot rather than following an item when the list
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds one square cell. loadImage shows exactly one of the two image views: the Fresco view
     * for remote paths or the plain ImageView for local files.
     */
    public  class ImageViewHolder extends RecyclerView.ViewHolder {


        protected AlibabaImageView image;

        protected ImageView localImage;

        protected ImageView indicatorimage;

        protected View indicatorlayout;

        protected View cameraView;

        public ImageViewHolder(View convertView) {
            super(convertView);
            image = (AlibabaImageView) convertView.findViewById(R.id.image);
            localImage = (ImageView)convertView.findViewById(R.id.local_image);
            indicatorlayout = convertView.findViewById(R.id.checklayout);
            indicatorimage = (ImageView) convertView.findViewById(R.id.checkmark);
            cameraView = convertView.findViewById(R.id.camera_view);
            // The whole-cell tap reports getAdapterPosition(), which is RecyclerView.NO_POSITION
            // (-1) while the adapter is recomputing its layout.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItemClickListener != null){
                        mItemClickListener.onItemClick(v,getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Index is captured at bind time, and the indicator listener is replaced on each bind, so
         * a recycled cell reports its current item.
         */
        protected void bindData(final Image data, final int index) {
            //设置状态
            if (data == null) {
                return;
            }
           updateChooseState(data);
            loadImage(data);
            indicatorlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleChooseAction(data,index);
                }
            });
        }

        /**
         * Toggles one image's selection. Removing always succeeds. Adding is refused once the
         * limit is reached: for example, with mMaxCount 9 and 9 already chosen, 9 + 1 > 9 shows
         * the limit dialog and returns before the listener hears anything. Unlike select and
         * unSelect, it redraws only this cell's indicator, not the grid.
         */
        protected void handleChooseAction(Image data,int position){
            if (mSelectedHash.containsKey(data.mPath)) {
                mSelectedImages.remove(data);
                mSelectedHash.remove(data.mPath);
            } else {
                if ((mSelectedImages.size() + 1) > mMaxCount) {
                    PhotoNav.showMaxDialog(mContext, mMaxCount);
                    return;
                }
                if (!mSelectedHash.containsKey(data.mPath)) {
                    mSelectedImages.add(data);
                    mSelectedHash.put(data.mPath, data);
                }
            }
            if (mIndicatorClick != null) {
                mIndicatorClick.onIndicatorClick(mSelectedImages, position);
            }
            // 改变自身状态
            updateChooseState(data);
        }

        private void loadImage(Image data) {
            if (mItemSize > 0) {
                if (data.mPath.contains("http://") || data.mPath.contains("https://")) {
                    // Visibility is set only when it differs, so repeated binds of the same kind
                    // of path change nothing.
                    if(image.getVisibility() != View.VISIBLE){
                        image.setVisibility(View.VISIBLE);
                    }
                    if(localImage.getVisibility() != View.GONE){
                        localImage.setVisibility(View.GONE);
                    }
                    imageService.bindImage(image,data.mPath,R.drawable.wave_default_error,mItemSize,mItemSize);

                } else {

                    if(image.getVisibility() != View.GONE){
                        image.setVisibility(View.GONE);
                    }

                    if(localImage.getVisibility() != View.VISIBLE){
                        localImage.setVisibility(View.VISIBLE);
                    }


                    try {
                        Request request = new Request.Builder(data.mPath, R.drawable.wave_default_error)
                                .setBitmapType(Request.THUMB)
                                .resize(mItemSize, mItemSize)
                                .build();

                    LocalPhotoLoader.getInstance().intoView(localImage, request);
                    } catch (Exception e) {
                        // Failures are rethrown in debug builds and swallowed in release builds.
                        if (Global.isDebug()) {
                            throw e;
                        }
                    }
                }
            }
        }

        /**
         * 更新ui状态
         */
        protected void updateChooseState(Image data) {
            // With indicators turned off, the whole indicator area is hidden. Otherwise the icon
            // shows whether the path is in mSelectedHash.
            if(showSelectIndicator) {
                if (mSelectedHash.containsKey(data.mPath)) {
                    indicatorimage.setImageResource(R.drawable.photo_pick_selected);
                } else {
                    indicatorimage.setImageResource(R.drawable.photo_pick_nomral);
                }
            } else {
                indicatorlayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Called after each accepted toggle, with the adapter's live selection list and the index
     * captured at bind time.
     */
    public static interface IndicatorClick {
        void onIndicatorClick(ArrayList<Image> chooseImages, int index);
    }

    public interface OnRecyclerItemClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Cell for full-width items; it shows the item's path as text.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.photo_text);
        }
    }
}
