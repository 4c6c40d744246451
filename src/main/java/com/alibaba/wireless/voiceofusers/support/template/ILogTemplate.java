package com.alibaba.wireless.voiceofusers.support.template;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.List;

/**
 * Turns report entries into the report text and into the log file text.
 */
public interface ILogTemplate {
    String outputDesc(List<IMonitor.LogElement> elementList);

    String outputFile(List<IMonitor.LogElement> elementList);
}
