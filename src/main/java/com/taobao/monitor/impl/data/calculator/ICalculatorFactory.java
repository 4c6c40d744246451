/*
 * Builds an ICalculator for an optionally named case from a container view and the root view that
 * bounds it.
 */
package com.taobao.monitor.impl.data.calculator;

import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.monitor.impl.data.ICalculator;

public interface ICalculatorFactory {

	ICalculator createCalculator(@Nullable String name, View container, View rootView);
	
}
