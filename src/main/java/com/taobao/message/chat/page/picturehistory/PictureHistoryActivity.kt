/*
 * Shows a full-screen page of past pictures for a logged-in user. It hides the window title and
 * action bar, builds a DynamicContainer with the picture-history layer and gallery components
 * injected, and places the container's view inside a grid area from the page layout. The container
 * is created and rendered in onCreate, before setContentView. getDynamicContainer returns it, so
 * it only works once onCreate has run. onResume and onPause record page tracking.
 */
package com.taobao.message.chat.page.picturehistory

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import androidx.appcompat.app.ActionBar
import com.alibaba.mro.R
import com.taobao.message.chat.component.gallery.ComponentGallery
import com.taobao.message.chat.component.gallery.PictureHistoryLayer
import com.taobao.message.chat.track.UTWrapper
import com.taobao.message.container.common.component.ComponentInfo
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer
import com.taobao.message.container.common.custom.protocol.OpenContext
import com.taobao.message.container.dynamic.container.DynamicContainer
import com.taobao.message.kit.util.Env
import com.taobao.message.kit.util.MessageLog
import com.taobao.message.ui.container.precompile.MessageBaseActivity

class PictureHistoryActivity : MessageBaseActivity(), INeedDynamicContainer {
    private val TAG = "PictureHistory"
    private lateinit var mContainer: DynamicContainer
    override fun onCreate(savedInstanceState: Bundle?) {
        // requestWindowFeature has to run before super.onCreate and before any content is set. A
        // failure is logged, and it is only rethrown in debug builds, so release builds still open
        // the page.
        try {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        } catch (e: Throwable) {
            MessageLog.e(TAG, e)
            if (Env.isDebug()) {
                throw e
            }
        }
        super.onCreate(savedInstanceState)
        val actionBar: ActionBar? = supportActionBar
        actionBar?.hide()
        val identify = identifier
        mContainer = DynamicContainer(this, identify)
        val componentFactory = mContainer!!.componentFactory
        // Both components are added to the factory before render is called, so they are already
        // registered when the layer info is rendered.
        componentFactory.injectComponent(PictureHistoryLayer())
        componentFactory.injectComponent(ComponentGallery())
        val componentInfos: MutableList<ComponentInfo> = ArrayList<ComponentInfo>()
        val layerInfo = ComponentInfo()
        layerInfo.bizId = "defaultCommon"
        layerInfo.name = "layer.message.picture.history"
        componentInfos.add(layerInfo)
        mContainer.render(componentInfos)
        setContentView(R.layout.alimp_media_history_layout)
        val title_back: ImageView = findViewById(R.id.title_back)
        title_back.setOnClickListener(View.OnClickListener { finish() })

        val gridLayout: RelativeLayout = findViewById(R.id.grid_layout)
        // The container view fills the grid area. findViewById can only find grid_layout after
        // setContentView has inflated the layout.
        gridLayout.addView(mContainer.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun isLoginRequired(): Boolean {
        return true
    }

    override fun getDynamicContainer(): OpenContext {
        return mContainer
    }

    override fun onReady() {}

    override fun onResume() {
        super.onResume()
        // Tracking starts on every resume and is closed by leavePage in onPause, so each visible
        // period is recorded as one pair.
        UTWrapper.record4PageWithSPM(
                this,
                "Page_viewAllMedia",
                null,
                "14977690",
                null
        )

    }

    override fun onPause() {
        super.onPause()
        UTWrapper.leavePage(this)
    }
}
