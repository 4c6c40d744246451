package com.taobao.message.container.config.data

import io.reactivex.ObservableTransformer

/**
 * A fetch step that works on the package as it passes through an Observable chain.
 */
interface IAsyncNode<PKG> : ObservableTransformer<PKG, PKG>
