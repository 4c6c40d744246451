package com.alibaba.mro.search.resultv2.widget.extensions

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.inVisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Loads the picture at url into this view through the app's image service. */
fun ImageView.load(url: String) {
    ServiceManager.get(ImageService::class.java).bindImage(this, url)
}

/** Shows adapter's items in a grid of spanCount columns. */
fun RecyclerView.init(adapter: RecyclerView.Adapter<*>, spanCount: Int) {
    layoutManager = GridLayoutManager(context, spanCount)
    this.adapter = adapter
}
