/*
 * Random helpers that all share one static Random, plus a modulo whose result stays in [0, num)
 * for positive num.
 */
package com.alibaba.wireless.util;

import java.util.Random;

public class MathUtil {
	 public static class RandomUtil {
        private static Random random = new Random();

        /**
         * 随机返回一个 true 或 false
         */
        public static Boolean getBoolean() {
            return random.nextBoolean();
        }

        public static Object getObject(Object... objs) {
            // An empty array throws, since nextInt rejects zero.
            return objs[random.nextInt(objs.length)];
        }

        public static int getObject(int[] objs) {
            return objs[random.nextInt(objs.length)];
        }

        /**
         * 获取一个随机整数
         */
        public static int getInt(int max) {
            // Returns 0 to max-1; max must be positive.
            return random.nextInt(max);
        }

        /**
         * 获取随机int之间的int
         */
        public static int getInt(int min, int max) {
            // The double from [min, max) is truncated toward zero. So min 1, max 5 yields 1 to 4,
            // while a negative value such as -2.7 becomes -2.
            return (int) getDouble(min, max);
        }

        /**
         * 获取一个随机Float数 []
         */
        public static float getFloat(float max) {
            return (float) getDouble(max);
        }

        /**
         * 获取一个随机Float数[]
         */
        public static float getFloat(float min, float max) {
            return (float) getDouble(min, max);
        }

        /**
         * 获取一个随机Double数
         */
        public static double getDouble(double max) {
            return random.nextDouble() * max;
        }

        /**
         * 获取一个随机Double数[]
         */
        public static double getDouble(double min, double max) {
            return random.nextDouble() * (max - min) + min;
        }
    }

    /**
     * 取模运算，负数也会落在 [0, num) 之间
     */
    public static int getLoopNum(int cloudType, int num) {
        // e.g. -7 and 3: -7 % 3 is -1, plus 3 is 2, and 2 % 3 is 2. A num of 0 throws
        // ArithmeticException.
        return (cloudType % num + num) % num;
    }
}
