package com.alibaba.wireless.model;

/**
 * One item of a list: a cell that a list view model holds and shows.
 */
public interface ICell {
}
