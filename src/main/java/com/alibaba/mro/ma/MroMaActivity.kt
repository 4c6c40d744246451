/*
 * Extends the scan activity to route only the first scanned result. Preview links open a preview
 * screen and return early. Other results may switch gray settings from URL query parameters, and
 * QR codes then either sync draft data or navigate to http links. A page tracking entry is
 * registered on every resume. handleMaResult returns false only for a null or empty scan result;
 * otherwise it returns true, even when no branch acted.
 */
package com.alibaba.mro.ma

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.alibaba.wireless.core.util.Global
import com.alibaba.wireless.core.util.Log
import com.alibaba.wireless.ma.MaActivity
import com.alibaba.wireless.nav.Nav
import com.alibaba.wireless.roc.DinamicPreviewActivity
import com.alibaba.wireless.spacex.support.SpacexServiceSupport
import com.alibaba.wireless.ut.spm.SpmDataCenter
import com.alibaba.wireless.util.AliSettings
import com.alibaba.wireless.util.StringUtil
import com.alibaba.wireless.util.ToastUtil
import com.alipay.mobile.mascanengine.MaScanType
import com.alipay.mobile.mascanengine.MultiMaScanResult

class MroMaActivity : MaActivity() {

    override fun onResume() {
        super.onResume()
        SpmDataCenter.getInstance().addSpm(
            "Page_MroMa", SpmDataCenter.getInstance().spmA + ".8851208.0.0", "custom", "page"
        )
    }

    override fun handleMaResult(result: MultiMaScanResult?): Boolean {
        var isHandled = false
        if (null != result) {
            val maScanResult = result.maScanResults
            if (maScanResult.isNotEmpty()) {
                val scanResult = result.maScanResults[0]
                val maType = scanResult.type
                val codeResult = scanResult.text
                val isDinamicUrl = handleDinamic(codeResult)
                if (isDinamicUrl) {
                    val previewParam = Uri.parse(codeResult).getQueryParameter("previewParam")
                    val intent = Intent(this, DinamicPreviewActivity::class.java)
                    var previewInfo: String? = null
                    if (previewParam != null) {
                        // Keeps the text after the first '=': for example 'a=b=c' gives 'b=c'. A
                        // value with no '=' is kept whole, since indexOf returns -1 and the
                        // substring starts at 0.
                        previewInfo =
                            previewParam.substring(previewParam.indexOf("=") + 1)
                    }
                    intent.putExtra("previewInfo", previewInfo)
                    startActivity(intent)
                    // The early return skips both the gray settings and the QR routing for preview
                    // links.
                    finish()
                    return true
                }
                // This runs for every non-preview result, whatever the code type, before the QR
                // routing.
                setGrayInfo(codeResult)
                if (maType == MaScanType.QR) {
                    // The host is matched as a substring anywhere in the text, so it also matches
                    // inside query strings.
                    if (codeResult.contains("spacex.alibaba-inc.com")) {
                        // Space-X
                        SpacexServiceSupport.instance().getQRCodeSyncDraftData(codeResult)
                        ToastUtil.show(applicationContext, "Space-X数据同步成功")
                        finish()
                    } else if (StringUtil.isStartWithIgnoreCase(codeResult, "http")) {
                        Nav.from(null).to(Uri.parse(codeResult))
                        finish()
                    }
                }
                isHandled = true
            }
        }
        return isHandled
    }

    private fun handleDinamic(codeResult: String): Boolean {
        // This is a plain substring test on the scanned text, so the text does not have to be a
        // URL.
        return codeResult.contains("m.taobao.com/homepage/preview.htm")
    }

    /**
     * Acts only on http or https URLs, compared case-insensitively. If __setGray__ is true, gray
     * mode and SDK debug are turned on and grayIndividuation and grayTime are copied, as null when
     * absent. Any other non-empty value turns both off and leaves those two settings unchanged. A
     * missing or empty value changes nothing.
     */
    private fun setGrayInfo(url: String?) {
        try {
            if (null != url
                && (url.lowercase().startsWith("http://")
                        || url.lowercase().startsWith("https://"))
            ) {
                val uri = Uri.parse(url)
                val __setGray__ = uri.getQueryParameter("__setGray__")
                if (!TextUtils.isEmpty(__setGray__)) {
                    // parseBoolean accepts 'true' in any letter case; values such as 'yes' or '1'
                    // count as false.
                    if (java.lang.Boolean.parseBoolean(__setGray__)) {
                        // 设置TaoSDK为debug环境
                        AliSettings.TAO_SDK_DEBUG = true
                        Global.setGray(true)
                        AliSettings.GRAY_INDIVIDUATION = uri.getQueryParameter("grayIndividuation")
                        // 为SDK设置当前灰度时间
                        AliSettings.GRAY_TIME = uri.getQueryParameter("grayTime")
                    } else {
                        Global.setGray(false)
                        AliSettings.TAO_SDK_DEBUG = false
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and swallowed, so result handling continues.
            Log.e(this.javaClass, e.message, e)
        }
    }
}
