/*
 * Defines one processing step. exec works on a shared package and returns NEXT to continue, or
 * COMPLETE or ERROR to stop the chain.
 */
package com.taobao.message.container.config.data

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface INode<PKG> {

    companion object{
        const val NEXT = 0
        const val COMPLETE = 1
        const val ERROR = 2

        @IntDef(NEXT, COMPLETE, ERROR)
        @Retention(AnnotationRetention.SOURCE)
        annotation class State
    }

    @State
    fun exec(pkg: PKG): Int

}
