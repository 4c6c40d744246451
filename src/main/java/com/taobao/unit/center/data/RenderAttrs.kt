package com.taobao.unit.center.data

/**
 * A template's render attributes: the Weex page and the JS bundle that render its card.
 */
class RenderAttrs(var weexJs: String? = null, var bundleJs: String? = null)
