package com.alibaba.wireless.model.service;

/**
 * The cache a DataEngine keeps beside its data service.
 */
public interface ICacheService {
}
