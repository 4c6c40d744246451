/*
 * Runs each node in order on one shared package, stops at the first non-zero status, and returns
 * that same package.
 */
package com.taobao.message.container.config.data

class NodeChain<PKG>( private val pkg: PKG, private val list: List<INode<PKG>>){

    fun start(): PKG{
        for (node in list) {
            val status = node.exec(pkg)
            if(status != 0){
                break
            }
        }
        return pkg
    }

}
