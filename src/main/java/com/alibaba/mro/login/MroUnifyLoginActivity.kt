/*
 * Login screen built on UnifyLoginActivity that uses its own layout, resizes the inherited banner
 * view and decorates the page with images fetched remotely. initViews looks up two extra image
 * views; request fires an asynchronous MTOP call whose result names up to four image URLs. Those
 * URLs are then bound to the banner, the center ad view, the root background and the tips view,
 * each only when its URL is present.
 */
package com.alibaba.mro.login

import android.view.View
import android.view.ViewGroup
import com.alibaba.fastjson.JSONObject
import com.alibaba.mro.R
import com.alibaba.wireless.UnifyLoginActivity
import com.alibaba.wireless.core.ServiceManager
import com.alibaba.wireless.image.ImageService
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.mvvm.support.mtop.MtopApi
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData
import com.alibaba.wireless.net.NetDataListener
import com.alibaba.wireless.net.NetRequest
import com.alibaba.wireless.net.NetResult
import com.alibaba.wireless.net.NetService
import com.alibaba.wireless.util.DisplayUtil
import com.alibaba.wireless.util.Handler_
import kotlin.math.roundToInt

class MroUnifyLoginActivity : UnifyLoginActivity() {
    /**
     * Both start null and are filled by initViews; the posted runnable binds into whatever they
     * hold when it runs.
     */
    private var mUnifyRootBg   : AlibabaImageView?   = null
    private var mUnifyTips     : AlibabaImageView?   = null
    private val mImageService  : ImageService        = ServiceManager.get(ImageService::class.java)

    override fun getContentView(): Int = R.layout.activity_login_new

    override fun initViews() {
        super.initViews()
        // The banner height is screen width divided by 1.25, a 5:4 width-to-height ratio; a
        // 1080-pixel-wide screen gives 864.
        val height: Double = DisplayUtil.getScreenWidth()/1.25
        val params: ViewGroup.LayoutParams = mUnifyLoginTv.layoutParams
        params.height = height.roundToInt()
        mUnifyLoginTv.layoutParams = params
        mUnifyRootBg = findViewById(R.id.unify_root_bg)
        mUnifyTips   = findViewById(R.id.unify_login_tag)
    }

    override fun request() {
        val mtopApi = MtopApi()
        // The service to call is picked by cid and methodName, and configId 44 is sent inside a
        // JSON string under params.
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent"
        mtopApi.VERSION = "1.0"
        mtopApi["cid"] = "GetLaunchDataService:GetLaunchDataService"
        mtopApi["methodName"] = "execute"
        val jsonObject = JSONObject()
        jsonObject["configId"] = 44
        mtopApi["params"] = jsonObject.toJSONString()
        val request: NetRequest = NetRequest(mtopApi, MtopResponseData::class.java)
        val netService = ServiceManager.get(NetService::class.java)
        netService.asynConnect(request, object : NetDataListener {
            override fun onDataArrive(netResult: NetResult) {
                // If the call fails or returns no data, nothing changes and the layout's default
                // images remain.
                if (netResult.isApiSuccess && null != netResult.data) {
                    val data = netResult.data as MtopResponseData
                    val map = data.data as Map<String , Any?>?
                    if (map != null) {
                        // The safe cast yields null when bizData is absent or not a fastjson
                        // JSONObject, and then no image is bound.
                        val bizData = map["bizData"] as? JSONObject
                        if (bizData != null) {
                            val background = bizData.getString("background")
                            val banner     = bizData.getString("banner")
                            val centerImg  = bizData.getString("centerImg")
                            val tips       = bizData.getString("tips")
                            // The four URL strings are read in the callback, and all view changes
                            // happen in a runnable posted through Handler_.
                            Handler_.getInstance().post(Runnable {
                                // Each image is handled on its own: a null or blank URL skips only
                                // that view.
                                if(!background.isNullOrBlank()) {
                                    mImageService.bindImage(mUnifyRootBg, background)
                                }
                                if(!banner.isNullOrBlank()) {
                                    mImageService.bindImage(mUnifyLoginTv, banner)
                                }
                                if(!centerImg.isNullOrBlank()) {
                                    // The center ad and tips views are made visible before
                                    // binding, so they appear only when a URL was supplied.
                                    mUnifyLoginTvAd.visibility = View.VISIBLE
                                    mImageService.bindImage(mUnifyLoginTvAd, centerImg)
                                }
                                if(!tips.isNullOrBlank()) {
                                    mUnifyTips?.visibility = View.VISIBLE
                                    mImageService.bindImage(mUnifyTips, tips)
                                }
                            })
                        }
                    }
                }
            }

            // Download progress is ignored; only the final result is used.
            override fun onProgress(apiKey: String, progress: Int, total: Int) {}
        })
    }
}
