package com.alibaba.mro.init.nav;

import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.nav.Filter;
import com.alibaba.wireless.nav.FilterChain;

/**
 * A step of the nav filter chain; this app gives it no rule of its own, so the intent goes on to
 * the next filter.
 */
public class NavFilter implements Filter {

    @Override
    public void doFilter(Context context, Intent intent, FilterChain filterChain) {
        filterChain.doFilter(context, intent, filterChain);
    }
}
