/*
 * Request object for the workbench layout call; MroMyLayoutProtocolRepertory sets isGray and
 * seller before each request.
 */
package com.alibaba.mro.my

import mtopsdk.mtop.domain.IMTOPDataObject

class MroMyProtocolRequest : IMTOPDataObject {
    var API_NAME: String = "mtop.1688.industry.app.workbench"

    var VERSION: String = "1.0"

    var NEED_ECODE: Boolean = true

    var NEED_SESSION: Boolean = true

    var sceneName: String? = null

    var aliETag: String? = null

    var isGray = false

    var param: String? = null

    var seller: String? = null

}
