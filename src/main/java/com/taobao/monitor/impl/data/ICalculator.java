package com.taobao.monitor.impl.data;

/** Works out how much of a page shows, from 0 to 1. */
public interface ICalculator {

    float calculate();
}
