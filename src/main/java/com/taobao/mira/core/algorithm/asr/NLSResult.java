package com.taobao.mira.core.algorithm.asr;

/** One recognised sentence: its text, words, timing and the speech task it came from. */
public class NLSResult {
    public String sentence;
    public String words;
    public int startTime;
    public int time;
    public String taskId;
    public String taskTimestamp;
}
