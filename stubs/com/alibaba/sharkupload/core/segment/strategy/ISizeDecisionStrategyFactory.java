// Stand-in for the upload SDK (com.alibaba.sharkupload), which can't be had:
// makes a part-size strategy.
package com.alibaba.sharkupload.core.segment.strategy;

public interface ISizeDecisionStrategyFactory {
    ISizeDecisionStrategy generate();
}
