/*
 * Converts a nullable Boolean to an integer for database columns and back: null becomes -1, true
 * 1, false 0.
 */
package com.taobao.taobao.message.monitor.store

class DBUtil {
    companion object {
        const val INT_TRUE = 1
        const val INT_NULL = -1
        const val INT_FALSE = 0

        fun transform2DBInt(bool:Boolean?):Int{
            return when(bool){
                null -> INT_NULL
                true -> INT_TRUE
                else -> INT_FALSE
            }
        }

        /**
         * Any integer other than 1 or 0 reads back as null, not only -1.
         */
        fun transformDB2Bool(dbInt:Int):Boolean?{
            return when(dbInt){
                INT_TRUE -> true
                INT_FALSE -> false
                else -> null
            }
        }
    }
}
