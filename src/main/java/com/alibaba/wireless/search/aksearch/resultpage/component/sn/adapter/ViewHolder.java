/*
 * Generic RecyclerView holder that inflates a layout and offers chainable setters addressed by
 * view id. getView finds a child once through findViewById and caches it in a SparseArray, so
 * later calls for the same id skip the tree search. Each setter returns this, so adapters can
 * style several child views in one expression. Colours may be given as strings, parsed with
 * Color.parseColor, or as resource ids. Remote images are loaded through the ImageService obtained
 * from ServiceManager.
 */
package com.alibaba.wireless.search.aksearch.resultpage.component.sn.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;

/**
 * 自己实现holder.
 */

public class ViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private SparseArray<View> views;
    private ImageService imageService;

    public ViewHolder(Context context, ViewGroup root, @LayoutRes int layoutId) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed only so the layout params resolve.
        super(LayoutInflater.from(context).inflate(layoutId, root, false));

        views = new SparseArray<>();
        this.mContext = context;

        // The image service is looked up once per holder and reused by every setImage call.
        imageService = ServiceManager.get(ImageService.class);
    }

    public <T extends View> T getView(int viewId) {
        // The cache is keyed by view id, so each id is looked up in the item tree at most once
        // over the holder's life.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                // An id missing from this layout fails at once instead of returning null, so every
                // setter below can use the view directly.
                throw new IllegalArgumentException("not found id");
            }
            views.put(viewId, view);
        }
        // This cast is unchecked: asking for the wrong view type fails with a ClassCastException
        // at the caller's assignment.
        return (T) view;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView tv = getView(viewId);
        tv.setText(mContext.getString(strId));
        return this;
    }

    public ViewHolder setTextColor(@IdRes int viewId, String color) {
        TextView tv = getView(viewId);
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything it cannot parse.
        tv.setTextColor(Color.parseColor(color));
        return this;
    }

    public ViewHolder setTextColor(@IdRes int viewId, @ColorRes int colorId) {
        TextView tv = getView(viewId);
        tv.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public ViewHolder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId) {
        View view = getView(viewId);
        // The drawable replaces the whole background, including any colour set earlier through
        // setBackgroundColor.
        view.setBackgroundDrawable(mContext.getResources().getDrawable(resId));
        return this;
    }

    public ViewHolder setBackgroundColor(@IdRes int viewId, String color) {
        View view = getView(viewId);
        view.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    public ViewHolder setTag(@IdRes int viewId, Object object) {
        View view = getView(viewId);
        view.setTag(object);
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    public ViewHolder setImage(@IdRes int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The URL is passed straight to ImageService, which loads it into the ImageView.
        imageService.bindImage(imageView, url);
        return this;
    }

    public ViewHolder gone(@IdRes int viewId) {
        View view = getView(viewId);
        // setVisibility is only called on a change; the same check is used by every visibility
        // helper below.
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * These overloads take a view the caller already holds, so the id cache is skipped.
     */
    public ViewHolder gone(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
        return this;
    }

    public ViewHolder inVisible(@IdRes int viewId) {
        View view = getView(viewId);
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public ViewHolder inVisible(View view) {
        if (view.getVisibility() != View.INVISIBLE) {
            view.setVisibility(View.INVISIBLE);
        }
        return this;
    }

    public  ViewHolder visible(@IdRes int viewId) {
        View view = getView(viewId);
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public  ViewHolder visible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public ViewHolder setClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        // getView throws rather than return null for an unknown id, so that case fails before this
        // check is reached.
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
