/*
 * Builds a full-screen vertical container whose only child is the gallery component's view, and
 * supplies that child's props. componentWillMount creates the container and starts injection.
 * initComponents adds the gallery view only after injection emits, so until then getUIView returns
 * an empty container. getChildProps turns the runtime parameters into ContractGallery.Props for
 * the gallery.
 */
package com.taobao.message.chat.component.gallery

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.container.annotation.annotaion.Component
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.annotation.model.InjectHelper
import com.taobao.message.container.common.layer.BaseLayer
import com.taobao.message.kit.util.MessageLog
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier

import io.reactivex.disposables.CompositeDisposable

/**
 * Desc: gallery layer
 */
@ExportComponent(name = PictureHistoryLayer.NAME, preload = true, register = true)
class PictureHistoryLayer : BaseLayer<Any>() {
    /**
     * Holds the injection subscription started in componentWillMount.
     */
    private val mDisposables = CompositeDisposable()

    //ui
    private lateinit var mRootView: LinearLayout

    //sub component
    @Component(assemble = true)
    @JvmField
    var mComponentGallery: ComponentGallery? = null

    companion object {
        const val NAME = "layer.message.picture.history"
        /**
         * getChildProps reads these keys from runtimeContext.param; it reads the conversation id
         * under the literal key conversationId.
         */
        const val KEY_CONVERSATION_TARGET_TYPE = "targetType"
        const val KEY_CONVERSATION_TARGET_ID = "targetId"
        const val KEY_CONVERSATION_BIZ_TYPE = "bizType"
    }

    override fun componentWillMount(props: Any?) {
        super.componentWillMount(props)
        val context = runtimeContext.context as Context
        mRootView = LinearLayout(context)
        mRootView.orientation = LinearLayout.VERTICAL
        mRootView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // On success the gallery view is attached. On failure the error is only logged under the
        // AbsComponent tag, and the container stays empty.
        mDisposables.add(InjectHelper.inject(this, runtimeContext)
                .subscribe({ injectResult ->
                    initComponents(runtimeContext.context)
                }) { throwable -> MessageLog.e("AbsComponent", throwable.toString()) })
    }

    private fun initComponents(context: Activity) {
        // Needs mComponentGallery to have been assigned during injection, which
        // PictureHistoryLayer$$Binder does before emitting; if it is still null, the !! throws.
        mRootView.addView(mComponentGallery!!.getUIView(), LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun getUIView(): View? {
        return mRootView
    }

    override fun getVersion(): Int {
        return 0
    }

    override fun getChildProps(hint: String?, key: Any?): Any? {
        // Only the gallery child gets props; any other hint gets null.
        if ("component.message.gallery" == hint) {
            val props = ContractGallery.Props()
            val param = runtimeContext.param
            val targetType = param.getString(KEY_CONVERSATION_TARGET_TYPE)
            val targetId = param.getString(KEY_CONVERSATION_TARGET_ID)
            val cBizType = param.getString(KEY_CONVERSATION_BIZ_TYPE)
            val ccode = param.getString("conversationId")
            // targetType, targetId and bizType must all be present, and bizType must parse as an
            // integer, or this throws; for example a bizType of "3" becomes 3 in the props.
            val bizType = cBizType!!.toInt()
            val mIdentifier = ConversationIdentifier()
            mIdentifier.target = Target.obtain(targetType!!, targetId!!)
            mIdentifier.bizType = bizType.toString() + ""
            // conversationId is passed on as the ccode without a null check.
            props.setCcode(ccode)
            props.setTarget(Target.obtain(targetType, targetId))
            props.setBizType(bizType)
            return props
        }
        return null
    }

    override fun getName(): String {
        return NAME
    }
}
