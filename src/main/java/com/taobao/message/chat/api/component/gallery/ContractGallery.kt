/*
 * Groups the gallery component's contract: an interface that is componentized over Props, its
 * registered name, the Props holder, a State type and event name constants. Props carries a
 * target, ccode, bizType and imageDefaultRedId through private fields with get and set pairs;
 * bizType and imageDefaultRedId start at 0, the others null. State only passes a string into
 * BaseState. Event holds string keys for pull-down loading and item clicks.
 */
package com.taobao.message.chat.api.component.gallery

import com.taobao.message.container.common.component.IComponentized
import com.taobao.message.container.common.mvp.BaseState
import com.taobao.messagesdkwrapper.messagesdk.model.Target

class ContractGallery {

    interface IGallery : IComponentized<ContractGallery.Props> {

        companion object {
            /**
             * Name string that identifies this component.
             */
            const val NAME = "component.message.gallery"
        }

    }

    class Props {
        /**
         * 会话的paremt
         */
        private var target: Target? = null

        private var ccode: String? = null

        private var bizType: Int = 0

        /**
         * 图片的默认红点
         */
        private var imageDefaultRedId : Int=0;


        fun getCcode(): String? {
            return ccode
        }

        fun setCcode(ccode: String?) {
            this.ccode = ccode
        }

        fun getTarget(): Target? {
            return target
        }

        fun setTarget(target: Target?) {
            this.target = target
        }

        fun getBizType(): Int {
            return bizType
        }

        fun setBizType(bizType: Int) {
            this.bizType = bizType
        }


        fun getImageDefaultRedId(): Int {
            return imageDefaultRedId
        }

        fun setImageDefaultRedId(imageDefaultRedId:Int) {
            this.imageDefaultRedId = imageDefaultRedId
        }

    }

    class State(state: String?) : BaseState() {

        /**
         * Copies the constructor string, which may be null, into the inherited state field.
         */
        init {
            this.state = state
        }
    }

    object Event {

        /**
         * 下拉,滑动到底部事件
         */
        const val ON_GALLERY_PULL_DOWN_TO_LOAD = "event.message.gallery.pull.down.load"

        /**
         * Event name string for a click on a gallery item.
         */
        const val ON_GALLERY_ITEM_CLICK = "event.message.gallery.item.click"
    }
}
