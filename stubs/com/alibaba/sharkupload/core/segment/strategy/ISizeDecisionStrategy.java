// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// picks the size of a file's next part.
package com.alibaba.sharkupload.core.segment.strategy;

public interface ISizeDecisionStrategy {
    long nextSize(boolean lastSucceeded);
}
