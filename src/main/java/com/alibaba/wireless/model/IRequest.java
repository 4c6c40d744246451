package com.alibaba.wireless.model;

/**
 * A request a DataEngine runs its pipelines with.
 */
public interface IRequest {
}
