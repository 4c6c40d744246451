/*
 * Bounded history of states, newest first. popState pushes to the front and drops the oldest when
 * full, lastState peeks at the newest, and listState copies the history. There is no locking, so
 * callers on several threads must synchronize themselves.
 */
package com.taobao.message.container.common.mvp;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class StateBackTracker <STATE extends BaseState> {

    private int mMaxStateNum = 0;
    private final Deque<STATE> mStates;

    public StateBackTracker(int maxStates){
        // A non-positive limit becomes 1, e.g. 0 keeps just the latest state.
        mMaxStateNum = maxStates <= 0 ? 1 : maxStates;
        mStates = new ArrayDeque<>(mMaxStateNum);
    }

    public void popState(STATE state){
        // With a limit of 5, the sixth state evicts the oldest from the back before being added.
        // ArrayDeque rejects null, so a null state throws.
        if (mStates.size() >= mMaxStateNum) {
            mStates.pollLast();
        }
        mStates.addFirst(state);
    }

    public @Nullable
    STATE  lastState(){
        if(mStates.isEmpty()){
            return null;
        }
        return mStates.getFirst();
    }

    public List<STATE> listState(){
        // The copy runs newest to oldest, and changing it does not touch the tracker.
        List<STATE> simpleList = new ArrayList<>(mStates);
        return simpleList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for(STATE state : mStates){
            builder.append("[");
            builder.append(state.toString());
            builder.append("]\n\n");
        }
        return builder.toString();
    }
}
