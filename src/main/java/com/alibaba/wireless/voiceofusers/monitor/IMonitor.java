package com.alibaba.wireless.voiceofusers.monitor;

import java.util.ArrayList;
import java.util.List;

/**
 * One source of a feedback report: prepare() gathers its state, outputDesc() gives the lines for
 * the report text and outputFile() those for the attached log file; either may be null.
 */
public interface IMonitor {

    void prepare();

    List<LogElement> outputDesc();

    List<LogElement> outputFile();

    /**
     * One titled entry of a report.
     */
    class LogElement {
        public String title;
        public String desc;

        public LogElement(String title, String desc) {
            this.title = title;
            this.desc = desc;
        }
    }

    /**
     * A titled group of entries.
     */
    class LogGroupElement extends LogElement {
        public List<LogElement> elements = new ArrayList<LogElement>();

        public LogGroupElement(String title, String desc) {
            super(title, desc);
        }
    }
}
