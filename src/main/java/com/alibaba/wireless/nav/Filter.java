package com.alibaba.wireless.nav;

import android.content.Context;
import android.content.Intent;

/**
 * One step of the filter chain an unresolved navigation goes through.
 */
public interface Filter {

    void doFilter(Context context, Intent intent, FilterChain filterChain);
}
