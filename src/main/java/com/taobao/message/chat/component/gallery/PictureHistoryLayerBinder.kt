/*
 * Performs the injection for PictureHistoryLayer. It asks the runtime context for the component
 * named component.message.gallery and keeps only ComponentGallery emissions. It stores each one in
 * the layer's field, assembles it into the layer and emits an InjectResult.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.container.annotation.model.InjectResult
import com.taobao.message.container.annotation.model.TargetBinder
import com.taobao.message.container.common.component.RuntimeContext

import io.reactivex.Observable

class `PictureHistoryLayer$$Binder` : TargetBinder<PictureHistoryLayer> {
    override fun bind(target: PictureHistoryLayer, hook: Any?): Observable<InjectResult> {
        // The hook must be a RuntimeContext, otherwise this cast throws.
        val runtimeContext = hook as RuntimeContext
        return runtimeContext.getComponent("component.message.gallery")
                .ofType(ComponentGallery::class.java)
                .map { mComponentGallery ->
                    target.mComponentGallery = mComponentGallery
                    target.assembleComponent(mComponentGallery)
                    InjectResult()
                }
    }

    override fun bind(target: PictureHistoryLayer, key: String) {
    }
}
