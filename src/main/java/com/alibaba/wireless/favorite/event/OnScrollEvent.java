package com.alibaba.wireless.favorite.event;

/**
 * Direction a favorite list was scrolled, so the host can show or hide its header.
 */
public class OnScrollEvent {

    public enum Direction {
        UP, DOWN
    }

    public Direction direction;

    public OnScrollEvent(Direction direction) {
        this.direction = direction;
    }
}
