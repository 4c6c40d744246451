package com.alibaba.wireless.protostuff;

/**
 * The app's name for protostuff's write buffer (io.protostuff.LinkedBuffer), which it wraps.
 */
public final class LinkedBuffer {

    final io.protostuff.LinkedBuffer buffer;

    private LinkedBuffer(io.protostuff.LinkedBuffer buffer) {
        this.buffer = buffer;
    }

    public static LinkedBuffer allocate(int size) {
        return new LinkedBuffer(io.protostuff.LinkedBuffer.allocate(size));
    }
}
