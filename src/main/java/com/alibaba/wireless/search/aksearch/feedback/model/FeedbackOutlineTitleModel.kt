/*
 * Groups a text string with a nullable list of outline entries.
 */
package com.alibaba.wireless.search.aksearch.feedback.model

class FeedbackOutlineTitleModel {
    var tcInformation: String = ""
    var outLineList: ArrayList<FeedbackOutlineModel>? = null
}
