package com.taobao.unit.center.data

/**
 * The script chosen to render a template: jsType is one of DXJSConstant's JSTYPE_*, renderAttrs the
 * render attributes it was chosen from.
 */
class JSRenderInfo(val jsType: Int, val renderAttrs: RenderAttrs)
