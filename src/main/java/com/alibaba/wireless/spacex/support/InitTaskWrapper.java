/*
 * Adapts a plain Runnable so TransactionManager can schedule it like any other transaction.
 */
package com.alibaba.wireless.spacex.support;

import com.alibaba.wireless.spacex.transaction.BaseTransaction;

import java.util.HashMap;

public class InitTaskWrapper extends BaseTransaction {

    private Runnable mTask;

    public InitTaskWrapper(HashMap<String, String> stringStringHashMap) {
        super(stringStringHashMap);
    }


    public InitTaskWrapper(Runnable task) {
        super(null);
        this.mTask = task;
    }


    @Override
    public boolean commitTransaction() {

        if (mTask != null) {
            try {
                mTask.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // It always reports success, so endTransaction never retries the task, even after the task
        // threw an Exception.
        return true;
    }
}
