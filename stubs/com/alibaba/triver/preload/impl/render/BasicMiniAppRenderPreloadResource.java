// Stand-in for the mini-app engine's render preload result of a plain mini app (com.alibaba.triver.preload.impl.render). The engine itself is not rebuilt.
package com.alibaba.triver.preload.impl.render;

public class BasicMiniAppRenderPreloadResource extends RenderPreloadResource {
}
