/*
 * Batches tracking logs and hands them to a TrackUploader, either when the pending list reaches
 * the strategy's cache size or on a five-second timer. A Handler on the main looper carries the
 * timer as MSG_FLUSH messages. Adding and flushing run as tasks on one worker thread, in
 * submission order. init starts the timer and stop ends it; until setUploader is called, flush
 * leaves logs pending.
 */
package com.alibaba.wireless.aliprivacyext.track.batch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.wireless.aliprivacyext.track.EasyTrack;
import com.alibaba.wireless.aliprivacyext.track.model.TrackLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TrackManager {
  private static final String LOG_TAG = "TrackManager";
  private static final int DEFAULT_CACHE_SIZE = 10;
  final static int MSG_FLUSH = 1;
  private final static int MSG_CANCEL = 2;
  /**
   * Delay for every posted MSG_FLUSH and for the MSG_CANCEL sent by stop.
   */
  final static int FLUSH_DELAY_MS = 5000;
  private static final boolean DEBUG = false;
  private Context context;
  private TrackUploader uploader;
  /**
   * Bound to the main looper, so timer messages are handled on the main thread whichever thread
   * posts them.
   */
  final TrackHandler handler = new TrackHandler(this);
  /**
   * Changed on the worker thread by AddLogTask and flush, and checked for emptiness on the main
   * thread in flushWithReschedule.
   */
  final List<TrackLog> pendingLogs = new ArrayList<>();
  /**
   * Holds a cache size of 10 until init supplies another strategy.
   */
  EasyTrack.TrackStrategy strategy = createDefaultStrategy();

  public static TrackManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private static final class SingletonHolder {
    private static final TrackManager INSTANCE = new TrackManager();
  }

  /**
   * One worker thread with an unbounded queue, so AddLogTask and FlushTask run one at a time in
   * submission order.
   */
  private final ExecutorService executor = new ThreadPoolExecutor(1, 1, 10,
      TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

  private TrackManager() {

  }

  /**
   * 初始化方法，会在全局Looper上收到计时提交的msg，工作在主线程
   *
   * @param context  上下文
   * @param strategy track策略，可为null，会启用默认策略
   */
  public void init(Context context, EasyTrack.TrackStrategy strategy) {
    this.context = context;
    this.strategy = strategy != null ? strategy : createDefaultStrategy();
    // Removing before posting keeps a single MSG_FLUSH pending even if init is called more than
    // once.
    handler.removeMessages(MSG_FLUSH);
    handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
  }

  /**
   * 停止计时提交埋点日志，并触发一次提交逻辑
   */
  public void stop() {
    // With true, the flush or the empty-list shortcut removes MSG_FLUSH without posting another,
    // and the MSG_CANCEL sent after the delay clears every message still queued. A log added
    // afterwards posts a new MSG_FLUSH through AddLogTask, which starts the timer again.
    flushWithReschedule(true);
    handler.sendEmptyMessageDelayed(MSG_CANCEL, FLUSH_DELAY_MS);
  }

  /**
   * 设置埋点commit的实现方式
   *
   * @param uploader TrackUploader的实现类
   */
  public void setUploader(TrackUploader uploader) {
    this.uploader = uploader;
  }

  /**
   * 加入缓存，缓存数量达到strategy中的上限时触发提交
   *
   * @param log 即将入库的日志对象
   */
  public void addLog(final TrackLog log) {
    // Returns at once; the append and any size-triggered flush happen on the worker thread.
    executor.execute(new AddLogTask(this, log));


  }

  final void flush() {
    if (pendingLogs.isEmpty()) {
      return;
    }

    // Builds a list of pendingLogs.size() nulls because Collections.copy needs a destination at
    // least as long as the source. The uploader gets this copy, not the live list.
    List<TrackLog> copy = new ArrayList<>(Arrays.asList(new TrackLog[pendingLogs.size()]));
    Collections.copy(copy, pendingLogs);
    // Logs are cleared only after upload returns. With no uploader set they stay pending, and the
    // list keeps growing.
    if (uploader != null) {
      uploader.upload(copy);
      pendingLogs.clear();
    }
  }

  private EasyTrack.TrackStrategy createDefaultStrategy() {
    return new EasyTrack.TrackStrategy.Builder().setTrackCacheSize(DEFAULT_CACHE_SIZE).build();
  }

  /**
   * Removes any pending MSG_FLUSH first; false then posts a new one five seconds out, while true
   * leaves the timer off.
   */
  final void rescheduleFlush(boolean reschedule) {
    handler.removeMessages(MSG_FLUSH);
    if (!reschedule) {
      handler.sendEmptyMessageDelayed(MSG_FLUSH, FLUSH_DELAY_MS);
    }
  }

  /**
   * An empty list skips the worker thread and only adjusts the timer; otherwise FlushTask flushes
   * and then adjusts it.
   */
  private void flushWithReschedule(boolean reschedule) {
    if (pendingLogs.isEmpty()) {
      rescheduleFlush(reschedule);
      return;
    }
    executor.execute(new FlushTask(this, reschedule));
  }

  private void cancelScheduledFlush() {
    // Null removes every callback and message on this handler, both MSG_FLUSH and MSG_CANCEL.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Called for each MSG_FLUSH. It flushes if needed and posts the next timer message, so a flush
   * happens roughly every five seconds while the timer runs.
   */
  public void flushOnTimer() {
    flushWithReschedule(false);
  }

  static class TrackHandler extends Handler {

    private final TrackManager manager;

    public TrackHandler(TrackManager manager) {
      super(Looper.getMainLooper());
      this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // Only MSG_FLUSH and MSG_CANCEL are acted on; other codes are ignored.
      switch (msg.what) {
      case TrackManager.MSG_FLUSH:
        manager.flushOnTimer();
        break;
      case TrackManager.MSG_CANCEL:
        manager.cancelScheduledFlush();
      }
    }
  }
}
