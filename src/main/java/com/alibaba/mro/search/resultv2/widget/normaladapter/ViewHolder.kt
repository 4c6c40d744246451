/*
 * Binds one inflated RecyclerView item by letting callers set child views by id with chained calls
 * that each return the holder. Views are found lazily through getView and kept in a SparseArray
 * for the holder's lifetime, so repeated binds of a recycled holder reuse them. The setters apply
 * text, colours, backgrounds, tags, images, visibility and click handlers. Remote images go
 * through the load extension and visibility through the gone, inVisible and visible extensions. A
 * missing id makes any id-based call throw.
 */
package com.alibaba.mro.search.resultv2.widget.normaladapter

import android.content.Context
import android.graphics.Color
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.mro.search.resultv2.widget.extensions.gone
import com.alibaba.mro.search.resultv2.widget.extensions.inVisible
import com.alibaba.mro.search.resultv2.widget.extensions.load
import com.alibaba.mro.search.resultv2.widget.extensions.visible

/**
 * The layout is inflated against parent without attaching, which leaves adding the view to
 * RecyclerView while still giving it parent-derived layout params.
 */
class ViewHolder(
        val context: Context,
        parent: ViewGroup, @LayoutRes layoutId: Int
) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {

    /**
     * One entry per id already requested; entries are never removed, so a view is looked up in the
     * tree at most once per holder.
     */
    private val views = SparseArray<View>()

    // Looks the view up once and caches it by id; throws if the item layout has no such id.
    fun <T : View> getView(viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
            if (view != null) {
                views.put(viewId, view)
            } else {
                throw IllegalArgumentException("not found id")
            }
        }
        // The unchecked generic cast means the caller must request the view's real class or get a
        // ClassCastException where the value is used.
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence): ViewHolder {
        val view = getView<TextView>(viewId)
        view.text = text
        return this
    }

    /**
     * The Int overload treats the number as a string resource and resolves it through context, so
     * a plain number meant as text must be passed as a CharSequence.
     */
    fun setText(@IdRes viewId: Int, @StringRes resId: Int): ViewHolder {
        val view = getView<TextView>(viewId)
        view.text = context.getString(resId)
        return this
    }

    /**
     * Color.parseColor reads "#RRGGBB" or "#AARRGGBB" and some colour names; a malformed string
     * throws IllegalArgumentException.
     */
    fun setTextColor(@IdRes viewId: Int, colorStr: String): ViewHolder {
        getView<TextView>(viewId).setTextColor(Color.parseColor(colorStr))
        return this
    }

    fun setTextColor(@IdRes viewId: Int, @ColorRes colorRes: Int): ViewHolder {
        getView<TextView>(viewId).setTextColor(context.resources.getColor(colorRes))
        return this
    }


    fun setBackgroundResource(@IdRes viewId: Int, @DrawableRes resId: Int): ViewHolder {
        getView<View>(viewId).background = context.resources.getDrawable(resId)
        return this
    }

    fun setBackgroundColor(@IdRes viewId: Int, colorStr: String): ViewHolder {
        getView<View>(viewId).setBackgroundColor(Color.parseColor(colorStr))
        return this
    }

    fun setTag(@IdRes viewId: Int, tag: Any?): ViewHolder {
        getView<View>(viewId).tag = tag
        return this
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes resId: Int): ViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    fun setImage(@IdRes viewId: Int, url: String): ViewHolder {
        getView<ImageView>(viewId).load(url)
        return this
    }


    fun gone(@IdRes viewId: Int): ViewHolder {
        getView<View>(viewId).gone()
        return this
    }

    /**
     * View-taking overloads skip the id cache, for views the caller already holds.
     */
    fun gone(view: View): ViewHolder {
        view.gone()
        return this
    }

    fun inVisible(@IdRes viewId: Int): ViewHolder {
        getView<View>(viewId).inVisible()
        return this
    }

    fun inVisible(view: View): ViewHolder {
        view.inVisible()
        return this
    }

    fun visible(@IdRes viewId: Int): ViewHolder {
        getView<View>(viewId).visible()
        return this
    }

    fun visible(view: View): ViewHolder {
        view.visible()
        return this
    }


    fun setClickListener(@IdRes viewId: Int, f:(view:View)->Unit): ViewHolder {
        getView<View>(viewId).apply {
            setOnClickListener {
                // this refers to the view from apply, not the click listener, so f is handed that
                // same view.
                f(this)
            }
        }
        return this
    }

    fun setClickListener(@IdRes viewId: Int, onClickListener: View.OnClickListener): ViewHolder {
        getView<View>(viewId).setOnClickListener(onClickListener)
        return this
    }
    /**
     * Each id is resolved eagerly; a missing one throws midway and leaves the listeners on earlier
     * ids already set.
     */
    fun setClickListener(viewIds: Array<Int>, f:(view:View)->Unit): ViewHolder {
        viewIds.forEach {
            getView<View>(it).apply {
                setOnClickListener {
                    f(this)
                }
            }
        }
        return this
    }

    fun setClickListener(viewIds: Array<Int>, onClickListener: View.OnClickListener): ViewHolder {
        viewIds.forEach {
            getView<View>(it).setOnClickListener(onClickListener)
        }
        return this
    }

}
