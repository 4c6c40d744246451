/*
 * A form row that collects up to three local images and shows them in a four-column grid. Picked
 * paths arrive by local broadcast from the photo picker, registered in onCreate and unregistered
 * in onDestory, not through an activity result. The adapter shows one cell per chosen path plus a
 * trailing add cell while fewer than three are chosen; add cells open the picker and delete
 * buttons remove a path and update the grid and the description text. getResult reports view type
 * 1 and the list of chosen paths.
 */
package com.alibaba.wireless.pick.publish.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPicItemView extends BaseItemView{

    /**
     * Cell width is cached in mItemWidth once computed; mSelectedImg holds chosen paths in pick
     * order, and the receiver rejects repeats.
     */
    private RecyclerView mRecyclerView;
    private ImgAdapter mAdapter;
    private int mItemWidth;

    private List<String> mSelectedImg = new ArrayList<String>();

    /**
     * The adapter never has more than MAX_IMG_COUNT cells, so all cells fit in one row of
     * SPAN_COUNT columns.
     */
    private static final int MAX_IMG_COUNT = 3;
    private static final int SPAN_COUNT = 4;

    private Result mResult;

    public AddPicItemView(Context context) {
        super(context);
    }

    public AddPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        // The inflated layout root is itself the RecyclerView; a 15dp right margin is applied to
        // its layout params.
        View root = addChild(R.layout.bar_item_add_pic);
        ((ViewGroup.MarginLayoutParams)root.getLayoutParams()).rightMargin = DisplayUtil.dipToPixel(15);
        mRecyclerView = (RecyclerView) root;
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(),SPAN_COUNT));
        mAdapter = new ImgAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The filter listens for the picker's single-image and image-array actions; the receiver
        // registered here must be unregistered in onDestory.
        if (mSelectedImageFilter == null) {
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD_ARRAY");
            mSelectedImageFilter.addAction("ACTION_ADD");
        }
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);

        setIcon(R.drawable.feed_header_add_pic);
        setTitle("添加图片");
        setDesc(String.format("最多添加%d张", MAX_IMG_COUNT));
        setArrow(R.drawable.v5_arrow_right);
        setViewType(1);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSelectedImageReceiver);
    }

    @Override
    protected boolean canOpen() {
        return mSelectedImg != null && mSelectedImg.size() != 0;
    }

    /**
     * Opens the picker directly, with no login check and no call to the base handler.
     */
    @Override
    protected void onArrowClick() {
        choosePhoteFromPhone();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    private class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {
        public ImgAdapter(){

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.publish_commit_addimg_layout, parent, false);
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.width = getItemWidth();
            layoutParams.height = getItemWidth();
            root.setLayoutParams(layoutParams);
            final ViewHolder holder = new ViewHolder(root);
            bindFeedbackImgEvent(holder);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions below the list size show a chosen image; the position equal to the size is
            // the add cell, with a null path and no drawable.
            if(position < mSelectedImg.size()){
                final String url = holder.path = mSelectedImg.get(position);
                final int size = getItemWidth();
                // Thumbnails are decoded at the cell size, with wave_default_error shown on
                // failure.
                Request request = new Request.Builder(url, R.drawable.wave_default_error)
                        .setBitmapType(Request.THUMB)
                        .resize(size, size).build();
                LocalPhotoLoader.getInstance().intoView(holder.content,request);
            }else{
                holder.path = null;
                holder.content.setImageDrawable(null);
            }
            // setVisibility decides from the content drawable whether the cell shows the delete
            // button or the add button.
            holder.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            if(mSelectedImg == null){
                return 1;
            }else {
                if(mSelectedImg.size() < MAX_IMG_COUNT){
                    return mSelectedImg.size() + 1;
                }else{
                    return mSelectedImg.size();
                }
            }
        }

    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewGroup root;
        public ImageView add;
        public ImageView content;
        public ImageView del;
        public String path;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = (ViewGroup) itemView;
            add = (ImageView) root.findViewById(R.id.feedback_img_add);
            content = (ImageView) root.findViewById(R.id.feedback_img);
            del = (ImageView) root.findViewById(R.id.feedback_img_del);
        }

        public static ViewHolder findView(ViewGroup container) {
            ViewHolder holder = new ViewHolder(null);
            holder.root = container;
            holder.add = (ImageView) container
                    .findViewById(R.id.feedback_img_add);
            holder.content = (ImageView) container
                    .findViewById(R.id.feedback_img);
            holder.del = (ImageView) container
                    .findViewById(R.id.feedback_img_del);
            return holder;
        }

        /**
         * VISIBLE shows content with delete when an image is set, otherwise content with the add
         * button; any other value hides the whole cell.
         */
        public void setVisibility(int visibility) {
            if (visibility == View.VISIBLE) {
                this.root.setVisibility(View.VISIBLE);
                if (this.content.getDrawable() != null) {
                    this.content.setVisibility(View.VISIBLE);
                    this.del.setVisibility(View.VISIBLE);
                    this.add.setVisibility(View.GONE);
                } else {
                    this.content.setVisibility(View.VISIBLE);
                    this.del.setVisibility(View.GONE);
                    this.add.setVisibility(View.VISIBLE);
                }
            } else {
                this.root.setVisibility(View.GONE);
            }
        }
    }

    private void bindFeedbackImgEvent(final ViewHolder holder) {
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoteFromPhone();
            }
        });

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion finds the path in the list instead of trusting the adapter position;
                // the add cell has no path and is ignored.
                String path = holder.path;
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                int index = mSelectedImg.indexOf(path);
                if (index > -1) {
                    mSelectedImg.remove(index);
                    mAdapter.notifyItemRemoved(index);
                    // When the count drops from 3 to 2 the add cell returns; example: deleting
                    // index 0 of three notifies a removal at 0 and an insertion at 2, keeping the
                    // count at 3.
                    if (mSelectedImg.size() == MAX_IMG_COUNT - 1) {
                        mAdapter.notifyItemInserted(mSelectedImg.size());
                    }
                }
                // The description shows either the full limit or the remaining slots, for example
                // one image left gives "还可添加2张".
                if(mSelectedImg.size() == 0){
                    setDesc(String.format("最多添加%d张", MAX_IMG_COUNT));
                }else{
                    setDesc(String.format("还可添加%d张", MAX_IMG_COUNT - mSelectedImg.size()));
                }
            }
        });
    }

    /**
     * Asks the picker only for the remaining slots, for example 1 chosen image allows up to 2
     * more.
     */
    private void choosePhoteFromPhone() {
        PhotoNav.goPhotoPickActivity(getContext(), 0, MAX_IMG_COUNT - mSelectedImg.size());
    }

    /**
     * The Result is reused and reset per call, and holds paths only when at least one image is
     * chosen.
     */
    @Override
    public Result getResult() {
        if(mResult == null){
            mResult = new Result();
        }
        mResult.reset();

        mResult.setType(getViewType());

        if(mSelectedImg != null && mSelectedImg.size() > 0){
            mResult.setResult(true);
            mResult.addPath(mSelectedImg);
        }

        return mResult;
    }

    private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {

        @Override
        public void onPickedImage(String imagePath, boolean isSendOut) {
            if (TextUtils.isEmpty(imagePath)) {
                return;
            }
            // The duplicate check uses the trimmed path, while the untrimmed path is the one
            // stored.
            if (!mSelectedImg.contains(imagePath.trim())) {
                expand();
                int size = mSelectedImg.size();
                int left = MAX_IMG_COUNT - size - 1;
                if(left <= 0){
                    setDesc("已添加");
                }else{
                    setDesc("还可以添加" + left + "张");
                }
                mSelectedImg.add(imagePath);
                if (size < MAX_IMG_COUNT - 1) {
                    mAdapter.notifyItemInserted(size);
                } else {
                    mAdapter.notifyItemChanged(size);
                }
            } else {
                ToastUtil.show(getContext(), "该图片已在列表中了");
            }
        }

        @Override
        public void onPickedImageArray(ArrayList<String> imagePathList, boolean blaststar) {
            if (imagePathList != null && imagePathList.size() > 0) {
                for (String imagePath : imagePathList) {
                    onPickedImage(imagePath, blaststar);
                }
            }
        }
    };

    private IntentFilter mSelectedImageFilter;

    /**
     * Width = (measured width − paddings − 3 × 10dp gaps − 5dp) / 4; example: 400px wide, no
     * padding, 1px per dp gives (400 − 30 − 5) / 4 = 91. It is computed only while the cache is 0,
     * so a zero result is recomputed next time.
     */
    private int getItemWidth() {
        if (mItemWidth == 0) {
            mItemWidth = (int) ((getMeasuredWidth() - getPaddingLeft() - getPaddingRight() - DisplayUtil.dipToPixel(10) * (SPAN_COUNT - 1) - DisplayUtil.dipToPixel(5)) / (float) SPAN_COUNT);
        }
        return mItemWidth;
    }

}
