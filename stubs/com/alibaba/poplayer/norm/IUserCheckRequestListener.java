// Stand-in for the PopLayer SDK's IUserCheckRequestListener (com.alibaba.poplayer.norm): told the
// answer of a layer's server check; nothing here answers one.
package com.alibaba.poplayer.norm;

public interface IUserCheckRequestListener {
}
