// Stand-in for com.taobao.android.dinamicx.model.DXLongSparseArray (DinamicX renderer, not served):
// a map from 64-bit ids (widgets, events) to values.
package com.taobao.android.dinamicx.model;

import android.util.LongSparseArray;

public class DXLongSparseArray<E> extends LongSparseArray<E> {
}
