/*
 * Registers a preloaded gallery component that wires a view, a picture-loading model and a
 * presenter together when it mounts. componentWillMount resolves the data source and entity types
 * from the props' biz type, builds a PictureMessageLoader and a PresenterGallery that share the
 * same view and model, then delegates to the base class. The getters return these objects, so they
 * throw or return null if called before mounting. Incoming notify events are re-wrapped as bubble
 * events for the presenter.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.container.annotation.annotaion.ExportComponent
import com.taobao.message.container.common.component.BaseComponent
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.event.NotifyEvent
import com.taobao.message.kit.ConfigManager

@ExportComponent(name = "component.message.gallery", preload = true)
class ComponentGallery : BaseComponent<ContractGallery.Props, ContractGallery.State, ViewGallery, PresenterGallery, PictureLoadInterface>(), ContractGallery.IGallery {

    private lateinit var mView: ViewGallery
    private lateinit var mModel: PictureLoadInterface
    private var mPresenter: PresenterGallery? = null

    override fun componentWillMount(props: ContractGallery.Props?) {
        // Null props throw here. The biz-type lookup below may return null, in which case both
        // dataSourceType and entityType stay null.
        mView = ViewGallery(props!!)
        val cvsBizTypeMapperProvider = ConfigManager.getInstance().cvsBizTypeMapperProvider
        val bizInfo = cvsBizTypeMapperProvider.getTypesFromBizTypeAllowDegrade(props.getBizType().toString())
        val dataSourceType = bizInfo?.dataSourceType
        val entityType = bizInfo?.entityType

        mModel = PictureMessageLoader(runtimeContext.identifier, dataSourceType, props.getCcode())
        mPresenter = PresenterGallery(mView, runtimeContext.context, runtimeContext.identifier, dataSourceType, mModel, props.getTarget(), props.getBizType(), props.getCcode(), entityType)
        super.componentWillMount(props)
    }

    override fun getViewImpl(): ViewGallery? {
        return mView
    }

    override fun getPresenterImpl(): PresenterGallery? {
        return mPresenter
    }

    override fun getModelImpl(): PictureLoadInterface? {
        return mModel
    }

    override fun onReceive(event: NotifyEvent<*>) {
        super.onReceive(event)
        // The bubble event keeps the notify event's name and object, so the presenter sees the
        // same payload.
        mPresenter!!.handleEvent(BubbleEvent(event.name, event.`object`))
    }

    override fun getName(): String {
        return NAME
    }

    override fun getVersion(): Int {
        return 0
    }

    companion object {
        const val NAME = "component.message.gallery"
    }
}
