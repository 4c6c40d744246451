/*
 * Base for background work run by TransactionManager. A success flag, set around
 * commitTransaction, decides in endTransaction whether the same object is resubmitted. The stored
 * ScheduledFuture lets the transaction be cancelled or polled. Each object keeps its own counter,
 * which lengthens the delay before each resubmission.
 */
package com.alibaba.wireless.spacex.transaction;

import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseTransaction implements ITransaction {

    private boolean successTransaction = false;
    private ScheduledFuture future;

    private AtomicInteger seqGen;

    public BaseTransaction(HashMap<String, String> paramMap) {
        // paramMap is not kept here; only the retry counter starts at zero.
        seqGen = new AtomicInteger(0);
    }

    @Override
    public void beginTransaction() {
        successTransaction = false;
    }

    @Override
    public void successTransaction() {
        successTransaction = true;
    }

    @Override
    public void failTransaction() {
        successTransaction = false;
    }

    @Override
    public void endTransaction() {
        if (!successTransaction) {
            retryTransaction();
        }
    }

    protected String getTransactionIdentity() {
        return this.getClass().getSimpleName();
    }

    public ScheduledFuture getFuture() {
        return future;
    }

    void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    protected void retryTransaction() {//重试机制
        TransactionManager.getInstance().submitTransaction(BaseTransaction.this);
    }

    public void cancelTransaction() {//取消事务
        if (this.future != null && !this.future.isCancelled() && !this.future.isDone()) {
            this.future.cancel(false);
            // Clearing the future makes isFinished return true, so another transaction with the
            // same identity can be scheduled.
            this.future = null;
        }
    }

    public boolean isFinished() {
        if (this.future == null || this.future.isCancelled() || this.future.isDone()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the delay in seconds: 0, 300, 600 and so on, reaching 1800 on the seventh call and
     * staying at 1800 afterwards, once the counter stops at 7.
     */
    protected long getLoopInterval() {
        if (seqGen.get() > 6) {
            return 1800;
        } else {
            return Math.min(seqGen.getAndIncrement()*5*60, 1800);
        }

    }

}
