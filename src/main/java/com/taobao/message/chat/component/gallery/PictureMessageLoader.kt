/*
 * Fetches one page of picture messages for a conversation from the message SDK and hands them to a
 * DataCallback. load filters on three message types and asks the conversation's message service
 * for messages from the cursor onward. It sorts the returned list newest first by
 * sortTimeMicrosecond, then keeps only types 102 and 105. Completion and errors from the SDK are
 * forwarded unchanged.
 */
package com.taobao.message.chat.component.gallery

import com.taobao.message.kit.util.CollectionUtil
import com.taobao.message.launcher.api.MsgSdkAPI
import com.taobao.message.service.inter.tool.callback.DataCallback
import com.taobao.messagesdkwrapper.messagesdk.model.Result
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult

import java.util.Collections

class PictureMessageLoader(private val mIdentifier: String, private val mSourceType: String?, private val mCcode: String?) : PictureLoadInterface {
    override fun load(cursor: Message?, limit: Int, dataCallback: DataCallback<Result<MutableList<Message>>>) {
        val dataService = MsgSdkAPI.getInstance().getDataService(mIdentifier, mSourceType)
        // If this identifier and source type have no data service or message service, load returns
        // without calling dataCallback.
        if (dataService != null && dataService.messageService != null) {
            val messageFilter = MessageFilter()
            messageFilter.addMsgType(102)
            messageFilter.addMsgType(504)
            messageFilter.addMsgType(105)
            // With a null cursor exactly limit messages are requested; with a cursor, limit 20
            // requests 21.
            val fetchLimit = if (cursor != null) limit + 1 //one extra when paging from a cursor
            else limit

            dataService.messageService.listMessageByFilter(mCcode, messageFilter, cursor, fetchLimit, FetchType.FetchTypeNew, null, object : com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback<MessageResult?> {
                override fun onData(messageResult: MessageResult?) {
                    // A null or empty result still reports an empty list, so the caller gets
                    // onData rather than nothing.
                    if (messageResult == null || CollectionUtil.isEmpty(messageResult.data)) {
                        dataCallback?.onData(Result.obtain(ArrayList()))
                    } else {
                        dataCallback?.let {
                            // The comparator returns 1 when lhs is older, so larger timestamps
                            // come first: times 5 and 9 sort to 9, 5. The sort is in place on
                            // messageResult.data.
                            Collections.sort(messageResult.data) { lhs, rhs ->
                                when {
                                    lhs.sortTimeMicrosecond < rhs.sortTimeMicrosecond -> {
                                        1
                                    }
                                    lhs.sortTimeMicrosecond == rhs.sortTimeMicrosecond -> {
                                        0
                                    }
                                    else -> {
                                        -1
                                    }
                                }
                            }
                            dataCallback.onData(Result.obtain(filterTextMessages(messageResult.data)))
                        }
                    }
                }

                override fun onComplete() {
                    dataCallback?.onComplete()
                }

                override fun onError(errorCode: String, errorMsg: String, errorObj: Any) {
                    dataCallback?.onError(errorCode, errorMsg, errorObj)
                }
            })
        }
    }

    private fun filterTextMessages(list: List<Message>): MutableList<Message> {
        val resultList = ArrayList<Message>()
        list.forEach {
            // Type 504 is requested in the filter but dropped here, so only types 102 and 105
            // reach the callback, in sorted order.
            if (it.msgType == 102 || it.msgType == 105) {
                resultList.add(it)
            }
        }
        return resultList
    }

}
