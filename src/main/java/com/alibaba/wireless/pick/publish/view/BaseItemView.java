package com.alibaba.wireless.pick.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the publish screen (pictures, video, offer, coupon): a header with icon, title,
 * description and arrow, and below it the row's own content, shown once something is chosen.
 * The row is built when it first shows and let go when it leaves the screen. Tapping the header
 * runs the row's chooser (onArrowClick); each row hands what was chosen to the post through
 * getResult.
 */
public abstract class BaseItemView extends LinearLayout implements View.OnClickListener {

    private View mHeader;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private ImageView mArrow;
    private LinearLayout mContent;
    private int mViewType;
    private boolean mCreated;

    public BaseItemView(Context context) {
        this(context, null);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.publish_item_base, this, true);
        mHeader = findViewById(R.id.publish_item_header);
        mIcon = (ImageView) findViewById(R.id.publish_item_icon);
        mTitle = (TextView) findViewById(R.id.publish_item_title);
        mDesc = (TextView) findViewById(R.id.publish_item_desc);
        mArrow = (ImageView) findViewById(R.id.publish_item_arrow);
        mContent = (LinearLayout) findViewById(R.id.publish_item_content);
        mHeader.setOnClickListener(this);
    }

    /** The row builds its content once it is on screen (its own fields are set by then). */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mCreated) {
            mCreated = true;
            onCreate();
            if (canOpen()) {
                expand();
            } else {
                close();
            }
        }
    }

    protected void onCreate() {
    }

    protected void onDestory() {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDestory();
    }

    /** Whether the row has something chosen to show. */
    protected boolean canOpen() {
        return false;
    }

    protected void onArrowClick() {
    }

    @Override
    public void onClick(View v) {
        if (v == mHeader) {
            onArrowClick();
        }
    }

    /** Adds the row's own content below its header. */
    protected View addChild(int layoutId) {
        LayoutInflater.from(getContext()).inflate(layoutId, mContent, true);
        return mContent.getChildAt(mContent.getChildCount() - 1);
    }

    protected void expand() {
        mContent.setVisibility(VISIBLE);
    }

    protected void close() {
        mContent.setVisibility(GONE);
    }

    protected void setIcon(int resId) {
        mIcon.setImageResource(resId);
    }

    protected void setTitle(String title) {
        mTitle.setText(title);
    }

    protected void setDesc(String desc) {
        mDesc.setText(desc);
    }

    protected void setArrow(int resId) {
        mArrow.setImageResource(resId);
    }

    protected void setViewType(int viewType) {
        mViewType = viewType;
    }

    protected int getViewType() {
        return mViewType;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        ((Activity) getContext()).startActivityForResult(intent, requestCode);
    }

    /** Takes the result of a chooser this row started; false when the request is not this row's. */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public abstract Result getResult();

    /**
     * What a row adds to the post. Type 1 pictures (paths), 2 a video (file id and cover), 3 an
     * offer and 4 coupons (ids).
     */
    public static class Result {
        private int type;
        private boolean result;
        private final List<String> paths = new ArrayList<>();
        private final List<String> ids = new ArrayList<>();
        private String fileId;
        private String coverImage;

        public void reset() {
            result = false;
            paths.clear();
            ids.clear();
            fileId = null;
            coverImage = null;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean hasResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void addPath(List<String> paths) {
            this.paths.addAll(paths);
        }

        public List<String> getPaths() {
            return new ArrayList<>(paths);
        }

        public void addId(String id) {
            ids.add(id);
        }

        public List<String> getIds() {
            return new ArrayList<>(ids);
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }
    }
}
