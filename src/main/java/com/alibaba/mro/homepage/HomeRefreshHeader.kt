/*
 * Pull-to-refresh header for the home list. RefreshBaseView drives it through reset,
 * pullToRefresh, releaseToRefresh and refreshing, and each call maps to a state whose change swaps
 * the tip text. The init block inflates the content layout into the header itself and loads a
 * loading drawable into the image view. The label setters and pulling progress are ignored, so the
 * text comes only from the four default strings.
 */
package com.alibaba.mro.homepage

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import com.alibaba.mro.R
import com.alibaba.wireless.image.fresco.view.AlibabaImageView
import com.alibaba.wireless.widget.loadinglayout.RefreshBaseView
import com.taobao.phenix.request.SchemeInfo

// the default style is a theme attribute resource
class HomeRefreshHeader @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.homeRefreshHeaderStyle)
    : RefreshBaseView(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Source-retained marker for the Int state constants below. HIDE has no text mapping in
         * changeToState.
         */
        @Retention(AnnotationRetention.SOURCE)
        annotation class RefreshState()

        @RefreshState
        const val NONE = 0
        @RefreshState
        const val PULL_TO_REFRESH = 1
        @RefreshState
        const val RELEASE_TO_REFRESH = 2
        @RefreshState
        const val REFRESHING = 3
        @RefreshState
        const val HIDE = 4
    }

    /**
     * Starts at NONE, and changeToState returns early on an unchanged state. So the first reset
     * does not touch the text, which keeps whatever the layout defines until a different state
     * arrives.
     */
    @RefreshState
    private var mState: Int = NONE

    /**
     * Indices are 0 pull, 1 release, 2 loading, 3 finished. NONE reads index 3, so returning to
     * idle shows the finished text.
     */
    private val mDefaultRefreshTips = arrayOf(context.getString(R.string.pull_to_refresh), context.getString(R.string.release_to_refresh),
            context.getString(R.string.refresh_loading), context.getString(R.string.load_finish))
    private lateinit var mRefreshTipView: TextView

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.mro_home_refresh_header_content, this, true)
        // The non-null assertions throw if the inflated layout lacks either id.
        val refreshLoadingImg: AlibabaImageView = findViewById<AlibabaImageView>(R.id.loading_img)!!
        mRefreshTipView = findViewById<TextView>(R.id.uik_refresh_text)!!
        refreshLoadingImg.setImageUrl(SchemeInfo.wrapRes(R.drawable.mro_loading))
    }

    override fun reset() {
        changeToState(NONE)
    }

    override fun pulling(progress: Int) {
    }

    override fun refreshing() {
        changeToState(REFRESHING)
    }

    override fun pullToRefresh() {
        changeToState(PULL_TO_REFRESH)
    }

    override fun releaseToRefresh() {
        changeToState(RELEASE_TO_REFRESH)
    }

    override fun setPullLabel(pullLabel: String?) {
    }

    override fun setRefreshingLabel(refreshingLabel: String?) {
    }

    override fun setReleaseLabel(releaseLabel: String?) {
    }
    
    /**
     * For example, pullToRefresh then releaseToRefresh sets index 0 then index 1, and repeating
     * the same state changes nothing. HIDE records the state but leaves the text as it was.
     */
    private fun changeToState(@RefreshState state: Int) {
        if (mState == state) {
            return
        }
        mState = state

        when (mState) {
            NONE -> mRefreshTipView.text = mDefaultRefreshTips[3]
            PULL_TO_REFRESH -> mRefreshTipView.text = mDefaultRefreshTips[0]
            RELEASE_TO_REFRESH -> mRefreshTipView.text = mDefaultRefreshTips[1]
            REFRESHING -> mRefreshTipView.text = mDefaultRefreshTips[2]
            else -> {
            }
        }
    }
}
