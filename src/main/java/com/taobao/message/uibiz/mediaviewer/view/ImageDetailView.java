package com.taobao.message.uibiz.mediaviewer.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.mediaviewer.base.AbImageDetailView;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailModel;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uibiz.mediaviewer.view.videoplayer.VideoProxyView;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The media viewer's pages: one a picture or video, swiped sideways on a black ground. A tap closes
 * the viewer; a long press bubbles the item with its address.
 */
public class ImageDetailView extends AbImageDetailView {

    private final List<ImageItem> mItems = new ArrayList<>();
    private Activity mActivity;
    private ViewPager mPager;

    /** The presenter hands the model's items in; the view keeps neither the props nor the model. */
    public ImageDetailView(ImageDetailContract.Props props, IImageDetailModel model) {
    }

    @Override
    protected View createView(@NonNull RuntimeContext context, @Nullable ViewGroup container) {
        mActivity = context.getContext();
        mPager = new ViewPager(mActivity);
        mPager.setBackgroundColor(Color.BLACK);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItems.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = createPage(mItems.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                if (object instanceof VideoProxyView) {
                    ((VideoProxyView) object).stopPlayback();
                }
                container.removeView((View) object);
            }
        });
        return mPager;
    }

    private View createPage(ImageItem item) {
        if (item instanceof VideoItem) {
            VideoProxyView video = new VideoProxyView(mActivity);
            video.loadVideo(item.getImagePath(), ((VideoItem) item).getVideoPath());
            video.setVideoClickListener(v -> onBackPressed());
            video.setVideoLongClickListener(v -> longClick(ImageDetailContract.Event.EVENT_VIDEO_LAYOUT_LONGCLICK, item, ((VideoItem) item).getVideoPath()));
            return video;
        }
        TUrlImageView image = new TUrlImageView(mActivity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageUrl(item.getImagePath());
        image.setOnClickListener(v -> onBackPressed());
        image.setOnLongClickListener(v -> longClick(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_LONGCLICK, item, item.getImagePath()));
        return image;
    }

    private boolean longClick(String name, ImageItem item, String url) {
        BubbleEvent<ImageItem> event = new BubbleEvent<>(name, item);
        event.strArg0 = url;
        dispatch(event);
        return true;
    }

    @Override
    protected void render(View view, @NonNull BaseState state) {
    }

    @Override
    public void setData(List<ImageItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        if (mPager != null) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void setIndex(int index) {
        if (mPager != null && index >= 0 && index < mItems.size()) {
            mPager.setCurrentItem(index, false);
        }
    }

    @Override
    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void onBackPressed() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
