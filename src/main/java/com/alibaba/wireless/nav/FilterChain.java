/*
 * Runs a list of navigation filters in order, one filter per doFilter call; each filter passes
 * control on by calling doFilter on the chain it receives. The filter list is static and shared by
 * all instances, while the position index belongs to each instance.
 */
package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class FilterChain implements Filter {
	private static List<Filter> chain = new ArrayList<Filter>();

	private int index = 0;

	private static FilterChain filterchain;

	public FilterChain() {
	}

	public void init() {
		this.index = 0;
	}

	public void addFilter(Filter filter) {
		chain.add(filter);
	}

	@Override
	public void doFilter(Context context, Intent intent, FilterChain filterchain) {
		if (chain.size() == 0) {
			return;
		}

		// Once every filter has run, the index goes back to 0 so the chain can run again.
		if (index >= chain.size()) {
			index = 0;
			return;
		}

		Filter filter = chain.get(index++);

		filter.doFilter(context, intent, filterchain);

	}
	
    public static FilterChain getInstance(){
    	if(filterchain == null){
    		filterchain = new FilterChain();
    	}
    	// Each getInstance call resets the shared instance's index, so a new navigation starts
    	// from the first filter.
    	filterchain.init();
    	return filterchain;
    }
    
    public int getFilterChainSize(){
    	return chain.size();
    }
}
