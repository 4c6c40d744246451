/*
 * Shows two live-room overlays inside the supplied parent view: a reminder card for the offer
 * being explained, and a highlighted anchor reply. getPreferExplainOffer fetches offers through
 * BoBoService and posts EventBus events for each one. highlightAnchorReply renders text taken
 * straight from the constructor's param. Both methods reuse the parent's first child when it has
 * the expected type, otherwise add a new one, then slide it in and may schedule an auto-hide.
 * Every Rx subscription goes into one shared CompositeDisposable, so destroy cancels pending
 * streams and timers and clears parentView.
 */
package com.alibaba.wireless.bobo.runtime

import android.content.Context
import android.text.TextUtils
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
import com.alibaba.wireless.bobo.core.optString
import com.alibaba.wireless.bobo.monitor.BoBoMonitor
import com.alibaba.wireless.bobo.ui.BoboAudienceExplainRemindView
import com.alibaba.wireless.bobo.ui.BoboAudienceHighLightReplyView
import com.alibaba.wireless.util.DisplayUtil
import de.greenrobot.event.EventBus
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Construct one instance per mission payload: param carries the mission settings (apiAlias,
 * duration, showText), trackInfo feeds the highlight view's monitoring, actionParam is forwarded
 * unchanged to the service call, and parentView is the container the overlays are drawn into.
 */
class BoBoaudienceLiveRoom(
        private val context: Context,
        private val env: Env,
        private val param: JSONObject,
        private val trackInfo : JSONObject,
        private val actionParam : HashMap<String,Any?>,
        private var parentView: ViewGroup?){

    /**
     * Holds the outer stream and every auto-hide timer from both methods, so a single dispose in
     * destroy stops all callbacks that would touch views.
     */
    val mCompositeDisposable = CompositeDisposable()

    fun getPreferExplainOffer(){

        // Both values are read once, before the request, and captured by the callbacks below;
        // duration is a number of seconds kept as a string.
        val apiAlias = param.optString("apiAlias")
        val duration = param.optString("duration")

        Log.d("BOBO", "mission:${Mission.GET_PREFER_EXPLAIN_OFFER}")

        BoBoService.getBoboMBoxServiceWithNoCode(apiAlias, env ,actionParam,object :BoBoService.CallBack{
            override fun onSuccess(data: JSONObject) {

                // Each element of the response's "data" array is handled separately on the main
                // thread; an element that is not a JSONObject reaches the handler as null.
                val disposable = Observable.fromIterable(data.getJSONArray("data"))
                        .map {jsonObject ->
                            jsonObject as? JSONObject
                        }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({offer: JSONObject? ->

                            val timeShifting = offer?.getJSONObject("selection")
                            // A missing flag or a null offer counts as false, so no reminder card
                            // is shown.
                            val showExplainOffer: Boolean = offer?.getBoolean("showExplainOffer") ?: false
                            val offerTrackInfo = offer?.getJSONObject("trackInfo")

                            // When the offer has a "selection" object, only the time-shifting
                            // event is posted and exposed, and the rest of the handling for that
                            // offer is skipped.
                            if (timeShifting != null) {
                                //切换到时移
                                BoBoMonitor.boboViewExpose("BoboAudienceExplainTimeShifting",offerTrackInfo)
                                EventBus.getDefault().post(BoBoEvent(Event.EVENT_SWITCH_TIME_SHIFTING, offer))
                                return@subscribe
                            }

                            // The explain event is posted for every non-null offer, whether or not
                            // the reminder card is shown.
                            if (offer != null) {
                                EventBus.getDefault().post(BoBoEvent(Event.EVENT_SHOW_OFFER_EXPLAIN, offer))
                            }

                            val minPrice = offer.optString("minPrice")
                            val offerIndex = offer.optString("offerIndex")
                            val image = offer.optString("image")
                            val offerId = offer.optString("offerId")
                            val offerUrl = offer.optString("offerUrl")
                            // parentView is checked here because destroy sets it to null, which
                            // stops a late response from adding views.
                            if (showExplainOffer && this@BoBoaudienceLiveRoom.parentView != null) {
                                // Reuses child 0 only if it is already a reminder view; if the
                                // parent holds some other first child, the cast yields null and
                                // the view calls below do nothing.
                                val mBoboAudienceExplainRemindView: BoboAudienceExplainRemindView? = if ((this@BoBoaudienceLiveRoom.parentView?.childCount ?: 0) > 0) {
                                    this@BoBoaudienceLiveRoom.parentView?.getChildAt(0) as? BoboAudienceExplainRemindView
                                } else {
                                    BoboAudienceExplainRemindView(context).also {
                                        this@BoBoaudienceLiveRoom.parentView?.addView(it)
                                    }
                                }
                                mBoboAudienceExplainRemindView?.setBoboNum("$offerIndex 号商品")
                                mBoboAudienceExplainRemindView?.setBoboPrice(minPrice)
                                mBoboAudienceExplainRemindView?.setBoboOffer(image)
                                // The same offerId map goes into both the click report and the
                                // auto-dismiss report for this card.
                                val map = HashMap<String,Any?>()
                                map["offerId"] = offerId
                                mBoboAudienceExplainRemindView?.setBoboExplainClick(object :BoboAudienceExplainRemindView.OnExplainClickListener{
                                    override fun onClick() {
                                        BoBoMonitor.boboUIClick("BoboAudienceExplainRemindView_Ask",offerTrackInfo,map)
                                        Log.d("BOBO", "setBoboExplainClick")
                                        EventBus.getDefault().post(BoBoEvent(Event.EVENT_ASK_OFFER_EXPLAIN, offer))
                                    }
                                })
                                // Slides the card horizontally from 70dp right of its resting
                                // place back to 0 over 200 ms.
                                val from = DisplayUtil.dipToPixel(70.0f).toFloat()
                                val  translateAnimation = TranslateAnimation(from, 0.0f, 0.0f, 0.0f)
                                translateAnimation.duration = 200
                                translateAnimation.interpolator = AccelerateDecelerateInterpolator()
                                translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                                    override fun onAnimationStart(animation: Animation) {}

                                    override fun onAnimationEnd(animation: Animation) {}

                                    override fun onAnimationRepeat(animation: Animation) {}

                                })
                                mBoboAudienceExplainRemindView?.startAnimation(translateAnimation)
                                mBoboAudienceExplainRemindView?.visibility = View.VISIBLE
                                BoBoMonitor.boboViewExpose("BoboAudienceExplainRemindView",offerTrackInfo)
                                //链路 showOfferHint
                                EventBus.getDefault().post(BoBoEvent(Event.EVENT_SHOW_OFFER_HINT,offer))

                                // An empty duration leaves the card visible until something else
                                // hides it; for example "5" hides it after 5 seconds.
                                if(!TextUtils.isEmpty(duration)) {
                                    //到时自动隐藏，并上报自动消失埋点
                                    val disposable = Observable.timer(duration.toLong(), TimeUnit.SECONDS)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe {
                                        mBoboAudienceExplainRemindView?.visibility = View.GONE
                                        BoBoMonitor.boboUIAutoDismiss("BoboAudienceExplainRemindView_AutoDismiss",offerTrackInfo,map)
                                    }
                                    // Adding the timer to the shared disposable lets destroy
                                    // cancel a pending hide before it touches the view.
                                    disposable.addCompositeDisposable(mCompositeDisposable)
                                }
                            }
                        }, { t: Throwable? -> t!!.printStackTrace() })

                disposable.addCompositeDisposable(mCompositeDisposable)

            }

            // A failed request produces no event, view change or log.
            override fun onFailure(errMsg: String) {

            }

        })



    }

    fun highlightAnchorReply(){

        // Wraps the constructor's param so the rendering runs on the main thread and is
        // cancellable through the shared disposable.
        val disposable = Observable.just(param)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ obj: JSONObject? ->

                    Log.d("BOBO", "mission:${Mission.HIGHLIGHT_ANCHOR_REPLY}")

                    val showText = obj?.optString("showText")
                    val duration = obj?.optString("duration")
                    if (parentView != null) {

                        // Same reuse rule as the reminder card: child 0 is reused only when it is
                        // a highlight view, otherwise a new one is added to an empty parent.
                        val highLightAudienceView: BoboAudienceHighLightReplyView? = if ((parentView?.childCount ?: 0) > 0) {
                            parentView?.getChildAt(0) as? BoboAudienceHighLightReplyView
                        } else {
                            BoboAudienceHighLightReplyView(context).also {
                                parentView?.addView(it)
                            }
                        }
                        highLightAudienceView?.setBoboReply(showText)
                        // The vertical slide starts one view-height below the resting position; a
                        // view that has not been measured yet reports 0, so it appears without
                        // moving.
                        val from = highLightAudienceView?.measuredHeight?.toFloat() ?: 0.0f
                        val translateAnimation = TranslateAnimation(0.0f, 0.0f, from,0.0f)
                        translateAnimation.duration = 200
                        translateAnimation.interpolator = AccelerateDecelerateInterpolator()
                        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(animation: Animation) {}

                            override fun onAnimationEnd(animation: Animation) {}

                            override fun onAnimationRepeat(animation: Animation) {}

                        })
                        highLightAudienceView?.startAnimation(translateAnimation)

                        highLightAudienceView?.visibility = View.VISIBLE
                        //曝光埋点
                        BoBoMonitor.boboViewExpose("BoboAudienceHighLightReplyView",this.trackInfo)
                        // Here duration comes from param at emission time; when it is non-empty,
                        // its value in seconds is used to hide the view and report the
                        // auto-dismiss with the constructor's trackInfo.
                        if(!TextUtils.isEmpty(duration)) {
                            //到时自动隐藏
                            val disposable = Observable.timer(duration!!.toLong(), TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                highLightAudienceView?.visibility = View.GONE
                                    //自动消失埋点
                                    BoBoMonitor.boboUIAutoDismiss("mBoboAudienceHighLightReplyView",this.trackInfo)
                            }
                            disposable.addCompositeDisposable(mCompositeDisposable)
                        }

                    }
                }, { t: Throwable? -> t!!.printStackTrace() })

        // Registers the outer subscription so destroy can cancel it if it has not run yet.
        disposable.addCompositeDisposable(mCompositeDisposable)


    }

    /**
     * 直播间销毁
     * 清空资源
     */
    fun destroy(){
        Log.d("BOBO", "mission:destroy")
        // Clearing the reference makes any callback still arriving skip its view work, and the
        // container is no longer held.
        this.parentView = null
        // Cancels the outer streams and any pending auto-hide timers from both methods.
        this.mCompositeDisposable.dispose()
    }

}
