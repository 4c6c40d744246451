/*
 * Full-page loading view that inflates a layout whose image shows the page_loading drawable. It
 * meets ILoadingLayout by toggling its own visibility. Activity, title and progress calls are
 * accepted but have no effect, and isRefreshing always reports false.
 */
package com.alibaba.mro.dpl;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.loadinglayout.ILoadingLayout;
import com.taobao.phenix.request.SchemeInfo;

public class MroLoadingView extends FrameLayout implements ILoadingLayout {
    public MroLoadingView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public MroLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public MroLoadingView(@NonNull Context context, @Nullable AttributeSet attrs,int style) {
        super(context, attrs, style);
        init(context);
    }

    private void init(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true the inflater returns this view, so the lookup below searches the
        // freshly inflated children.
        ViewGroup parent = (ViewGroup) inflater.inflate(R.layout.sf_mro_page_loading, this, true);
        AlibabaImageView imageView = (AlibabaImageView)parent.findViewById(R.id.loading_image);
        // The drawable is loaded through an image URI built with Phenix's resource scheme, not set
        // as a resource directly.
        imageView.setImageURI(Uri.parse(SchemeInfo.wrapRes(R.drawable.page_loading)));
    }

    @Override
    public void setAcitivty(Activity activity) {
        //nop
    }

    /**
     * Extra no-op alongside the interface's setAcitivty; it is not an override.
     */
    public void setActivity(Activity activity) {
        //nop
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        // GONE also releases the view's layout space, unlike INVISIBLE.
        setVisibility(GONE);
    }

    @Override
    public void showTitle(boolean show) {
        // no operator
    }

    @Override
    public void setLoadingBackground(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setProgress(int progress) {}

    @Override
    public boolean isRefreshing() { return false; }
}
