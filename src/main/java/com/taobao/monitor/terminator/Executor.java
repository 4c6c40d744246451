/*
 * A single-step task that the launchers implement and run through execute.
 */
package com.taobao.monitor.terminator;

public interface Executor {

  void execute();

}
