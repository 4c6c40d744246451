package com.taobao.message.kit.jsi.manage

import android.content.Context
import com.alibaba.jsi.standard.JSEngine

/**
 * The JSI engines of the process, one per engine name and business, made on first use and kept.
 */
internal object JSInstance {

    private val engines = HashMap<String, JSEngine>()

    @Synchronized
    fun getEngine(ctx: Context, name: String, bizName: String): JSEngine =
        engines.getOrPut("$bizName/$name") { JSEngine.createInstance(ctx.applicationContext ?: ctx, name) }
}
