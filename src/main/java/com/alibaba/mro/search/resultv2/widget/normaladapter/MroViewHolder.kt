/*
 * Wraps one inflated RecyclerView item layout so a binder can fill its child views by resource id
 * through chained calls, since every setter returns the holder. Each id-based setter goes through
 * getView, which fills a per-holder SparseArray the first time an id is asked for, so rebinding a
 * reused holder skips the tree search. The setters cover text, colour, bold style, background,
 * tag, image, visibility and click listeners. Image URLs go to the load extension, and visibility
 * goes to the gone, inVisible and visible extensions. An id missing from the layout makes the call
 * throw.
 */
package com.alibaba.mro.search.resultv2.widget.normaladapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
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
 * Inflates with attachToRoot false because RecyclerView attaches the item itself; parent is passed
 * only so the root gets matching layout params.
 */
class MroViewHolder(
        val context: Context,
        parent: ViewGroup, @LayoutRes layoutId: Int
) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {

    /**
     * Keyed by view id and lives as long as the holder, so cached views stay valid across every
     * bind of this item.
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
        // The cast is unchecked because T is erased, so asking for the wrong type fails with a
        // ClassCastException at the caller's use of the result, not here.
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence): MroViewHolder {
        val view = getView<TextView>(viewId)
        view.text = text
        return this
    }

    fun setText(@IdRes viewId: Int, @StringRes resId: Int): MroViewHolder {
        val view = getView<TextView>(viewId)
        view.text = context.getString(resId)
        return this
    }

    /**
     * Color.parseColor accepts forms such as "#FF0000" (red) or "#80FF0000" (half-transparent red)
     * and throws IllegalArgumentException on anything it cannot parse.
     */
    fun setTextColor(@IdRes viewId: Int, colorStr: String): MroViewHolder {
        getView<TextView>(viewId).setTextColor(Color.parseColor(colorStr))
        return this
    }

    fun setTextColor(@IdRes viewId: Int, @ColorRes colorRes: Int): MroViewHolder {
        getView<TextView>(viewId).setTextColor(context.resources.getColor(colorRes))
        return this
    }


    fun setTextBold(@IdRes viewId: Int, isBold: Boolean): MroViewHolder {
        // Typeface.defaultFromStyle gives the default family in that style, so a custom font
        // family set on the view is replaced too.
        getView<TextView>(viewId).setTypeface(Typeface.defaultFromStyle(if (isBold) Typeface.BOLD else Typeface.NORMAL))
        return this
    }

    fun setBackgroundResource(@IdRes viewId: Int, @DrawableRes resId: Int): MroViewHolder {
        getView<View>(viewId).background = context.resources.getDrawable(resId)
        return this
    }

    fun setBackgroundColor(@IdRes viewId: Int, colorStr: String): MroViewHolder {
        getView<View>(viewId).setBackgroundColor(Color.parseColor(colorStr))
        return this
    }

    fun setTag(@IdRes viewId: Int, tag: Any?): MroViewHolder {
        getView<View>(viewId).tag = tag
        return this
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes resId: Int): MroViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    fun setImage(@IdRes viewId: Int, url: String): MroViewHolder {
        getView<ImageView>(viewId).load(url)
        return this
    }


    fun gone(@IdRes viewId: Int): MroViewHolder {
        getView<View>(viewId).gone()
        return this
    }

    fun gone(view: View): MroViewHolder {
        view.gone()
        return this
    }

    fun inVisible(@IdRes viewId: Int): MroViewHolder {
        getView<View>(viewId).inVisible()
        return this
    }

    fun inVisible(view: View): MroViewHolder {
        view.inVisible()
        return this
    }

    fun visible(@IdRes viewId: Int): MroViewHolder {
        getView<View>(viewId).visible()
        return this
    }

    fun visible(view: View): MroViewHolder {
        view.visible()
        return this
    }


    fun setClickListener(@IdRes viewId: Int, f:(view:View)->Unit): MroViewHolder {
        getView<View>(viewId).apply {
            setOnClickListener {
                // Inside apply, this is the looked-up view, so f always receives that view.
                f(this)
            }
        }
        return this
    }

    fun setClickListener(@IdRes viewId: Int, onClickListener: View.OnClickListener): MroViewHolder {
        getView<View>(viewId).setOnClickListener(onClickListener)
        return this
    }
    /**
     * Ids are resolved one by one; if one is missing, the listeners already set on earlier ids
     * stay in place when the exception is thrown.
     */
    fun setClickListener(viewIds: Array<Int>, f:(view:View)->Unit): MroViewHolder {
        viewIds.forEach {
            getView<View>(it).apply {
                setOnClickListener {
                    f(this)
                }
            }
        }
        return this
    }

    fun setClickListener(viewIds: Array<Int>, onClickListener: View.OnClickListener): MroViewHolder {
        viewIds.forEach {
            getView<View>(it).setOnClickListener(onClickListener)
        }
        return this
    }

}
