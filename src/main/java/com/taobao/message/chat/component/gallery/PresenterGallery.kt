/*
 * Backs a chat's media gallery. It loads image, GIF and video messages page by page from a
 * PictureLoadInterface model, turns them into ImageItem entries and opens a media viewer when one
 * is tapped. start() must run first: it binds the observable item list to the view and loads the
 * first page with no cursor. Later pull-down events load further pages, using the head of the
 * message list as the cursor. Each page goes through an Rx chain that keeps only the model's last
 * delivery, drops messages already seen, prepends the rest and indexes them by message id for
 * click lookup, and end() disposes every pending load.
 */
package com.taobao.message.chat.component.gallery

import android.app.Activity

import com.taobao.message.chat.api.component.gallery.ContractGallery
import com.taobao.message.chat.component.gallery.sectionadapter.bean.SectionItem
import com.taobao.message.chat.component.gallery.tool.DataProcessor
import com.taobao.message.chat.message.image.Image
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.chat.util.DegradeUtil
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList
import com.taobao.message.container.common.event.BubbleEvent
import com.taobao.message.container.common.mvp.BaseReactPresenter
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageExMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewImageMsgBody
import com.taobao.message.datasdk.facade.message.newmsgbody.NewVideoMsgBody
import com.taobao.message.kit.core.DelayInitContainer
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.message.uikit.media.IMediaViewerService
import com.taobao.message.uikit.media.RequestBuilder
import com.taobao.message.uikit.media.query.bean.ImageItem
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.model.Target
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode
import com.taobao.statistic.CT

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet

class PresenterGallery(
    view: IViewGallery,
    activity: Activity,
    identifier: String,
    dataSource: String?,
    mModel: PictureLoadInterface,
    target: Target?,
    bizType: Int,
    ccode: String?,
    entityType: String?
) : BaseReactPresenter<ContractGallery.State>() {

    companion object {
        private const val TAG = "PresenterGallery"
        /**
         * Number of messages requested from the model for each page.
         */
        private const val PAGE_SIZE = 100
    }

    private val mModel: PictureLoadInterface = mModel
    /**
     * Messages loaded so far. Each page is prepended, so index 0 is the cursor for the next
     * pull-down.
     */
    private val mMessageList: MutableList<Message> = arrayListOf()
    /**
     * Lookup from message id to message, filled by addIndexMessages and read when an item is
     * clicked.
     */
    private val mMessageMap: MutableMap<String, Message> = HashMap()
    private val mDisposables = CompositeDisposable()
    /**
     * Codes of every message already accepted; a message whose code is in here is skipped when a
     * page arrives.
     */
    private val mCodeSet: MutableSet<MsgCode> = HashSet()
    /**
     * Registered as the "categorylist" property in start(); DataProcessor.processItems writes
     * converted items into it.
     */
    private val mVOList = ObservableExArrayList<SectionItem<ImageItem>>()
    private val mActivity: Activity = activity
    private val mIdentifier: String = identifier
    private val mDataSource: String? = dataSource
    private val mTarget: Target? = target
    private val mBizType: Int = bizType
    private val mCcode: String? = ccode
    private val mEntityType: String? = entityType
    private val mView: IViewGallery = view

    override fun start() {
        setListProperty("categorylist", mVOList)
        // A null cursor marks the first load, after which the view scrolls to the bottom.
        loadMore(null)
    }

    override fun handleEvent(event: BubbleEvent<*>): Boolean {
        when (event.name) {
            "event.message.gallery.pull.down.load" -> {
                // The head of mMessageList is the cursor, so a pull-down asks for the page beyond
                // what is loaded; with nothing loaded it repeats the first load.
                if (mMessageList.isNotEmpty()) {
                    loadMore(mMessageList[0])
                } else {
                    loadMore(null)
                }
                return true
            }
            "event.message.gallery.item.click" -> {
                val item = event.`object` as ImageItem
                // A click whose messageId has no indexed message opens nothing, but the event
                // still counts as handled.
                mMessageMap[item.messageId]?.let { message ->
                    jumpImageMessageDetail(message)
                }
                return true
            }
            else -> return false
        }
    }

    private fun loadMore(cursor: Message?) {
        // Wraps the model's callback in an Observable. takeLast(1) means only the last page
        // delivered before completion is processed, and nothing is processed until the model
        // completes or fails.
        mDisposables.add(Observable.create(ObservableOnSubscribe<Result<List<Message>>> { emitter ->
            mModel.load(cursor, PAGE_SIZE, object : DataCallback<Result<List<Message>>> {
                override fun onData(data: Result<List<Message>>) {
                    if (!emitter.isDisposed) {
                        // Only the data is copied into a fresh Result; no other field of the
                        // model's result is passed on.
                        val result = Result<List<Message>>()
                        result.data = data.data
                        emitter.onNext(result)
                    }
                }

                override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                    if (!emitter.isDisposed) {
                        MessageLog.e(TAG, "$errorCode|$errorMsg")
                        // An error completes the stream without emitting, so takeLast(1) still
                        // passes on an earlier page if one arrived; otherwise only the completion
                        // handler runs.
                        emitter.onComplete()
                    }
                }

                override fun onComplete() {
                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            })
        })
            .takeLast(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Result<List<Message>>?> {
                override fun accept(result: Result<List<Message>>?) {
                    if (result != null && result.data != null && result.data.isNotEmpty()) {
                        val data = result.data
                        // Data is walked from last to first, so addList holds new messages in
                        // reverse arrival order. For example, data [A, B, C] with B's code already
                        // seen gives addList [C, A].
                        val addList: MutableList<Message> = arrayListOf()

                        //过滤重复消息
                        for (index in data.size - 1 downTo 0) {
                            if (mCodeSet.contains(data[index].code)) {
                                continue
                            }
                            data[index].run {
                                addList.add(this)
                                mCodeSet.add(this.code)
                            }
                        }
                        // Prepending puts the newest page at the head: mMessageList [X, Y] plus
                        // addList [C, A] becomes [C, A, X, Y], which makes C the next cursor.
                        if (mMessageList.size > 0) {
                            mMessageList.addAll(0, addList)
                            addIndexMessages(addList)
                        } else {
                            mMessageList.addAll(addList)
                            addIndexMessages(addList)
                        }
                        val convertList = convert(addList)
                        DataProcessor.processItems(mVOList, convertList)


                    }
                    // let {} yields Unit, so the elvis branch runs only for a null cursor. The
                    // first load scrolls to the bottom even when its page was empty, while
                    // pull-down loads keep the position.
                    cursor?.let {} ?: mView.scrollToBottom()
                }
            }, Consumer<Throwable> { throwable ->
                MessageLog.e(TAG, throwable.toString())
            }, {
                // Runs after the last page has been handled, and sets the empty state whenever
                // nothing has been loaded in total, including after an error.
                if (mMessageList.isEmpty()) {
                    setState(ContractGallery.State("empty"))
                }
            }))
    }

    private fun addIndexMessages(messages: List<Message>) {
        messages?.forEach { message ->
            message?.run {
                // Keyed by the code's messageId; a later message with the same id replaces the
                // earlier entry.
                mMessageMap[this.code.messageId] = this
            }
        }
    }

    private fun jumpImageMessageDetail(baseMessage: Message) {
        // The request carries the conversation settings given to the constructor plus this
        // message's code; video messages are chosen and expression messages are not.
        val builder = RequestBuilder()
            .setTarget(mTarget)
            .setMessageCode(baseMessage.code)
            .setIdentity(mIdentifier)
            .setDataSource(mDataSource)
            .setBizType(mBizType)
            .setEntityType(mEntityType)
            .setType(3)
            .setCcode(mCcode)
            .setSenderName(null)
            .setHeadUrl(null)
            .setEnableVideo(true)
            .setChooseVideoMessage(true)
            .setChooseExpressionMessage(false)
            .setPageName("Page_ChatInteract_Detail")

        baseMessage.run {
            // 105 is the video message type
            if (baseMessage.msgType == 105) {
                builder.setSource("video")
            } else {
                builder.setSource("image")
            }
        }

        DelayInitContainer.getInstance().get(IMediaViewerService::class.java).run {
            val intent = builder.build()
            // The tapped message itself goes along as a Serializable extra, so the cast throws if
            // the Message instance is not Serializable.
            intent.putExtra("MEDIA_CHOOSE_ORI_MESSAGE", baseMessage as Serializable)
            this.startInteractiveActivity(
                mActivity,
                4617, intent
            )
        }

        val params = HashMap<String, String>().apply {
            put("bizType", mBizType.toString())
        }
        // A click is logged with bizType as its only parameter.
        UTWrapper.recordClick("Page_viewAllMedia", CT.Button, "Item_Click", null, params)
    }

    private fun convert(messages: List<Message>): List<ImageItem> {
        val list: MutableList<ImageItem> = ArrayList()
        // convert(message) never returns null, so every message yields an item. A type other than
        // 102, 103 or 105 gives an ImageItem with none of these fields set.
        messages?.forEach { message ->
            convert(message)?.run {
                list.add(this)
            }
        }
        return list
    }

    // Message types: 102 image, 103 extended image (gif), 105 video
    private fun convert(message: Message): ImageItem {
        val imageItem = ImageItem()
        if (message.msgType == 102) {
            val newImageMsgBody = NewImageMsgBody(message.originalData, message.localExt)
            imageItem.imagePath = Image(
                newImageMsgBody.url,
                newImageMsgBody.width,
                newImageMsgBody!!.height
            ).bigUrl
            imageItem.messageId = message.code.messageId
            imageItem.dateAdded = message.sendTime
            imageItem.ext["type"] = 102
            // hasGoods is true only when the body reports goods info and DegradeUtil reports rich
            // media as open.
            imageItem.ext["hasGoods"] =
                newImageMsgBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()
        } else if (message.msgType == 103) {
            val imageMsgBody = NewImageExMsgBody(message.originalData, message.localExt)
            imageItem.imagePath = Image(
                imageMsgBody.gifUrl,
                imageMsgBody.width,
                imageMsgBody.height
            ).bigUrl
            imageItem.messageId = message.code.messageId
            imageItem.dateAdded = message.sendTime
            // GIF messages are tagged with type 102 like still images and carry no hasGoods flag.
            imageItem.ext["type"] = 102
        } else if (message.msgType == 105) {
            val videoMsgBody = NewVideoMsgBody(message.originalData, message.localExt)
            imageItem.imagePath = Image(
                videoMsgBody.pic,
                videoMsgBody.width,
                videoMsgBody.height
            ).bigUrl
            imageItem.messageId = message.code.messageId
            imageItem.dateAdded = message.sendTime
            // Videos also carry their size and duration, which the image branches leave unset.
            imageItem.size = videoMsgBody.size.toLong()
            imageItem.ext["type"] = 105
            imageItem.ext["duration"] = videoMsgBody?.duration
            imageItem.ext["hasGoods"] =
                videoMsgBody.hasGoodsInfo() && DegradeUtil.isOpenRichMedia()
        }

        return imageItem
    }

    override fun end() {
        super.end()
        // Disposing cancels pending loads. Callbacks that arrive later see a disposed emitter and
        // drop their data.
        mDisposables.dispose()
    }
}
