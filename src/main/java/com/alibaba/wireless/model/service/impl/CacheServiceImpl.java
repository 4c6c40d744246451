package com.alibaba.wireless.model.service.impl;

import com.alibaba.wireless.model.service.ICacheService;

/**
 * A DataEngine's cache; nothing is cached in it yet.
 */
public class CacheServiceImpl implements ICacheService {
}
