/*
 * Runs the anchor live-room scene. BoBoRuntime builds one instance per matching action through
 * reflection and calls one of its public methods by the action's mission name, so those method
 * names and the constructor's parameter list must stay as they are. refreshAnchorOfferRankBoard
 * fetches data with the action's apiAlias and binds each returned offer to a single
 * BoboAnchorExplainRemindView held as the first child of parentView. dismissAnchorOfferRankBoard
 * hides that same child. Both move their UI work onto the main thread and tie their subscriptions
 * to mCompositeDisposable, which destroy(), looked up by name, disposes.
 */
package com.alibaba.wireless.bobo.runtime

import android.content.Context
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.alibaba.fastjson.JSONObject
import com.alibaba.wireless.bobo.api.BoBoService
import com.alibaba.wireless.bobo.config.BoBoEvent
import com.alibaba.wireless.bobo.config.Env
import com.alibaba.wireless.bobo.config.Event
import com.alibaba.wireless.bobo.config.Mission
import com.alibaba.wireless.bobo.core.addCompositeDisposable
import com.alibaba.wireless.bobo.core.optInt
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAnchorExplainRemindView
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class BoBoanchorLiveRoom(
    val context: Context,
    val env: Env,
    private val param: JSONObject,
    private val trackInfo: JSONObject,
    private val actionParam: HashMap<String, Any>,
    private var parentView: ViewGroup?
) {

    /**
     * Owner of this instance's Rx subscriptions; destroy() disposes it so queued main-thread
     * callbacks do not touch the view afterwards.
     */
    val mCompositeDisposable = CompositeDisposable()

    fun refreshAnchorOfferRankBoard() {
        val apiAlias = param.optString("apiAlias")
        val duration = param.optString("duration")
        Log.d("BOBO", "mission:${Mission.REFRESH_ANCHOR_OFFER_RANK_BOARD}")
        BoBoService.getBoboMBoxServiceWithNoCode(apiAlias, env, actionParam, object : BoBoService.CallBack{
            override fun onSuccess(data: JSONObject) {
                // Each element of the response's data array is handled in turn on the main thread,
                // and all of them rebind the same remind view, so the last element's values are
                // what stays shown.
                val disposable: Disposable = Observable.fromIterable(data.getJSONArray("data"))
                    .map {
                        if (it is JSONObject) it else null
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<JSONObject?> { jsonObject ->
                        val offerWantUv = jsonObject.optInt("offerWantUv")
                        val offerIndex = jsonObject.optInt("offerIndex")
                        val offerId = jsonObject.optString("offerId")
                        val image = jsonObject.optString("image")
                        val offerTrackInfo = jsonObject?.getJSONObject("trackInfo")
                        val extras = hashMapOf<String, Any?>()
                        extras["offerId"] = offerId
                        extras["liveId"] = env.liveId

                        var view: BoboAnchorExplainRemindView? = null
                        if (parentView != null) {
                            // An existing first child is reused, or becomes null if it is another
                            // view type, leaving nothing to update. A new view is created and
                            // added only when the container is empty, and its offerId is set only
                            // at creation.
                            view = if ((parentView?.childCount ?: 0) > 0) {
                                (parentView?.getChildAt(0) as? BoboAnchorExplainRemindView)
                            } else {
                                val tempView = BoboAnchorExplainRemindView(context)
                                tempView.setOfferId(offerId)
                                parentView?.addView(tempView)
                                tempView
                            }

                            // For example, offerWantUv 3 and offerIndex 5 give the prompt that 3
                            // buyers want item 5 explained.
                            view?.setBoboRemind("${offerWantUv.toString()}位买家想让你讲解${offerIndex.toString()}号商品，快去标记讲解吧～")
                            view?.setBoboOffer(image)
                            view?.setBoboExplainClick(object :
                                BoboAnchorExplainRemindView.OnExplainClickListener {
                                override fun onClick() {
                                    BoBoMonitor.boboUIClick("BoboAnchorExplainRemindView_Click", offerTrackInfo, extras)
                                    Log.d("BOBO", "setBoboExplainClick")
                                    // A click forwards the raw offer JSON as an
                                    // EVENT_BEGIN_RECORD_OFFER event over EventBus. The listener
                                    // is replaced on every bind, so it refers to the latest
                                    // element.
                                    jsonObject?.let {
                                        EventBus.getDefault()
                                            .post(BoBoEvent(Event.EVENT_BEGIN_RECORD_OFFER, it))
                                    }
                                }

                                override fun onClose() {
                                    view?.visibility = View.GONE
                                    BoBoMonitor.boboUIClose("BoboAnchorExplainRemindView_Close", offerTrackInfo)
                                }
                            })

                            // Only a view that is currently hidden slides in from the left by its
                            // measured width over 200 ms. This check runs before the visibility is
                            // decided below.
                            if (view?.visibility == View.GONE) {
                                //创建动画对象
                                val translateAnimation =
                                    TranslateAnimation(0f - (view?.measuredWidth ?: 0), 0f, 0f, 0f)
                                translateAnimation.duration = 200
                                translateAnimation.interpolator = AccelerateDecelerateInterpolator()
                                translateAnimation.setAnimationListener(object :
                                    Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {

                                    }

                                    override fun onAnimationEnd(animation: Animation) {

                                    }

                                    override fun onAnimationRepeat(animation: Animation) {

                                    }
                                })
                                //开始执行动画
                                view?.startAnimation(translateAnimation)
                            }

                            // The view is shown only when both counts are positive. For example,
                            // offerWantUv 0 hides it and reports an auto-dismiss with the offer's
                            // tracking data and extras.
                            if (offerWantUv > 0 && offerIndex > 0) {
                                view?.visibility = View.VISIBLE
                                BoBoMonitor.boboViewExpose("BoboAnchorExplainRemindView", offerTrackInfo)
                            } else {
                                view?.visibility = View.GONE
                                BoBoMonitor.boboUIAutoDismiss("BoboAnchorExplainRemindView_AutoDismiss", offerTrackInfo, extras)
                            }
                        }

                    }, Consumer<Throwable> { throwable -> throwable.printStackTrace() })
                addCompositeDisposable(disposable, mCompositeDisposable)
            }

            override fun onFailure(errMsg: String) {
            }
        })
    }

    fun dismissAnchorOfferRankBoard() {
        // The emitted value is never read; the observable only moves the hide onto the main
        // thread, the same thread the refresh binding uses.
        val disposable = Observable.just(actionParam.get("PROCESS_PARAM"))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { _ ->
                try {
                    Log.d("BOBO", "mission:${Mission.DISMISS_ANCHOR_OFFER_RANK_BOARD}")
                    val view: BoboAnchorExplainRemindView?
                    if (parentView != null && (parentView?.childCount ?: 0) > 0) {
                        view = (parentView?.getChildAt(0) as? BoboAnchorExplainRemindView)
                        view?.visibility = View.GONE
                        // Reports with the action-level trackInfo, whereas the refresh path uses
                        // each offer's own.
                        BoBoMonitor.boboUIAutoDismiss("BoboAnchorExplainRemindView_AutoDismiss", trackInfo)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, Consumer<Throwable> { throwable -> throwable.printStackTrace() })
        addCompositeDisposable(disposable, mCompositeDisposable)
    }

    fun destroy() {
        Log.d("BOBO", "mission:destroy")
        // Drops the reference to the container so this instance no longer holds the business UI;
        // disposing stops subscriptions still waiting to run on the main thread.
        parentView = null
        mCompositeDisposable.dispose()
    }

}
