/*
 * Runs transactions one at a time on a single background thread, each after a delay in seconds.
 * Submissions are deduplicated by getTransactionIdentity: while one with the same identity is
 * pending, the newcomer is skipped. A run removes the pending entry, then calls beginTransaction,
 * commitTransaction and successTransaction or failTransaction. It always ends with endTransaction,
 * which may resubmit the same object.
 */
package com.alibaba.wireless.spacex.transaction;

import androidx.annotation.NonNull;

import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TransactionManager {

    private final static String TAG = "spacex.Transaction";
    private static final TransactionManager instance = new TransactionManager();

    public static TransactionManager getInstance() {
        return instance;
    }

    private TransactionManager() {
    }

    private ScheduledExecutorService executor =
            Executors.newSingleThreadScheduledExecutor(new SpaceXThreadFactory());

    private static class SpaceXThreadFactory implements ThreadFactory {
        private int priority = 10;
        @Override
        public Thread newThread(@NonNull final Runnable r) {
            return new Thread(r, "SpaceX Transaction Thread") {
                @Override
                public void run() {
                    // The priority is set inside run, so it applies to the worker thread rather
                    // than the caller of the factory.
                    android.os.Process.setThreadPriority(priority);
                    super.run();
                }
            };
        }
    }

    /**
     * Holds pending transactions by identity. Submitting threads and the worker thread both change
     * this map.
     */
    private Map<String, BaseTransaction> waitingTransactions = new ConcurrentHashMap<String, BaseTransaction>();

    public void submitTransaction(final BaseTransaction transaction) {
        if (transaction != null) {
            // The delay comes from getLoopInterval, so a fresh transaction runs at once and each
            // retry of the same object waits longer.
            submitTransaction(transaction, transaction.getLoopInterval());
        }
    }

    public void submitTransaction(final BaseTransaction transaction, long delaySeconds) {
        if (transaction != null) {
            BaseTransaction existTransaction = this.waitingTransactions.get(transaction.getTransactionIdentity());
            // An entry that is finished, cancelled or was never scheduled does not block the new
            // transaction, which replaces it.
            if (existTransaction == null || existTransaction.isFinished()) {
                waitingTransactions.put(transaction.getTransactionIdentity(), transaction);
                transaction.setFuture(executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The entry is removed before running; otherwise endTransaction's
                            // retry would find this still-running transaction and be skipped.
                            waitingTransactions.remove(transaction.getTransactionIdentity());
                            transaction.beginTransaction();
                            if (transaction.commitTransaction()) {
                                transaction.successTransaction();
                            } else {
                                transaction.failTransaction();
                            }
                        } catch (Throwable t) {
                            //ignore
                        } finally {
                            transaction.endTransaction();
                        }
                    }
                }, delaySeconds, TimeUnit.SECONDS));

                SpaceXMonitor.d(TAG, "submitTransaction->" + transaction.getTransactionIdentity());
            } else {
                SpaceXMonitor.d(TAG, "skipTransaction->" + transaction.getTransactionIdentity());
            }

        }
    }

    public void shutdown() {
        executor.shutdown();
    }
}
