package com.alibaba.wireless.mvvm;

/**
 * What changed in an observed list: the kind of change, its first position and how many items.
 */
public interface IObserableListField {
    enum ChangeState {
        CHANGE, INSERT, REMOVE
    }

    ChangeState changeState();

    int startPosition();

    int itemCount();
}
