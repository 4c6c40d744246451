package com.alibaba.wireless.image.quality;

import java.util.List;
import java.util.Map;

/**
 * The image strategy: which host each image host is fetched from, and each fetch host's rules.
 */
public class ImageConfig {

    private Map<String, String> host2Host;
    private Map<String, ImageConfigDetail> host2Detail;
    // The screen width that sizes are scaled against, and the scale factor (ImageSizeMatcher's
    // defaults unless a config names others).
    private int divideNum = 1440;
    private int multiplyNum = 2;

    public Map<String, String> getHost2Host() {
        return host2Host;
    }

    public void setHost2Host(Map<String, String> host2Host) {
        this.host2Host = host2Host;
    }

    public Map<String, ImageConfigDetail> getHost2Detail() {
        return host2Detail;
    }

    public void setHost2Detail(Map<String, ImageConfigDetail> host2Detail) {
        this.host2Detail = host2Detail;
    }

    public int getDivideNum() {
        return divideNum;
    }

    public void setDivideNum(int divideNum) {
        this.divideNum = divideNum;
    }

    public int getMultiplyNum() {
        return multiplyNum;
    }

    public void setMultiplyNum(int multiplyNum) {
        this.multiplyNum = multiplyNum;
    }

    /**
     * A fetch host's rules: how its URLs name sizes (parse mode), the size abbreviations, the sizes
     * it serves, and the paths to leave as they are.
     */
    public static class ImageConfigDetail {

        private int parseMode;
        private Map<String, Integer> abbr;
        private List<Integer> size;
        private List<String> excludePath;
        private List<Integer> size10000Width;
        private List<Integer> size10000Height;

        public List<Integer> getSize10000Width() {
            return size10000Width;
        }

        public void setSize10000Width(List<Integer> size10000Width) {
            this.size10000Width = size10000Width;
        }

        public List<Integer> getSize10000Height() {
            return size10000Height;
        }

        public void setSize10000Height(List<Integer> size10000Height) {
            this.size10000Height = size10000Height;
        }

        public int getParseMode() {
            return parseMode;
        }

        public void setParseMode(int parseMode) {
            this.parseMode = parseMode;
        }

        public Map<String, Integer> getAbbr() {
            return abbr;
        }

        public void setAbbr(Map<String, Integer> abbr) {
            this.abbr = abbr;
        }

        public List<Integer> getSize() {
            return size;
        }

        public void setSize(List<Integer> size) {
            this.size = size;
        }

        public List<String> getExcludePath() {
            return excludePath;
        }

        public void setExcludePath(List<String> excludePath) {
            this.excludePath = excludePath;
        }
    }

    /** The strategy mode for each network type (ConnectHelper's types), from the server config. */
    private Map<Integer, Integer> netType2StrategyMode;

    public Map<Integer, Integer> getNetType2StrategyMode() {
        return netType2StrategyMode;
    }

    public void setNetType2StrategyMode(Map<Integer, Integer> netType2StrategyMode) {
        this.netType2StrategyMode = netType2StrategyMode;
    }
}
