// Stand-in for the PopLayer SDK's ICrowdCheckRequestListener (com.alibaba.poplayer.norm): told the
// answer of a layer's crowd check; nothing here answers one.
package com.alibaba.poplayer.norm;

public interface ICrowdCheckRequestListener {
}
