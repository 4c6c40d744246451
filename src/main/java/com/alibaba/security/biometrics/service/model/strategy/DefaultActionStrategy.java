/*
 * Picks liveness actions at random. getRandom draws distinct indices from 0 to 4, getDetectType
 * maps each index to an ABDetectType, and getDetectTypes joins the two into a
 * CopyOnWriteArrayList. Subclasses can override getRandom to change which indices are drawn and
 * keep the same mapping.
 */
package com.alibaba.security.biometrics.service.model.strategy;

import com.alibaba.security.biometrics.service.model.detector.ABDetectType;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 默认的动作策略，会随机分发动作
 *
 */
public class DefaultActionStrategy implements ActionStrategy {
    public static final String TAG = "DefaultActionStrategy";

    /**
     * Maps indices 0 to 7 to actions, but getRandom here only produces 0 to 4; any other value,
     * such as 8 or -1, yields DONE.
     */
    public ABDetectType getDetectType(int rand) {
        ABDetectType detectType;
        switch (rand) {
            case 0:
                detectType = ABDetectType.BLINK;
                break;
            case 1:
                detectType = ABDetectType.MOUTH;
                break;
            case 2:
                detectType = ABDetectType.POS_PITCH;
                break;
            case 3:
                detectType = ABDetectType.POS_YAW_LEFT;
                break;
            case 4:
                detectType = ABDetectType.POS_YAW_RIGHT;
                break;
            case 5:
                detectType = ABDetectType.POS_YAW;
                break;
            case 6:
                detectType = ABDetectType.POS_PITCH_UP;
                break;
            case 7:
                detectType = ABDetectType.POS_PITCH_DOWN;
                break;
            default:
                detectType = ABDetectType.DONE;
                break;
        }
        return detectType;
    }

    @Override
    public List<ABDetectType> getDetectTypes(int actionNum) {
        // 1.获取动作随机数
        List<Integer> randomList = getRandom(actionNum);

        // 2.获取动作
        List<ABDetectType> detectTypeList = new CopyOnWriteArrayList<>();

        for (Integer random : randomList) {
            detectTypeList.add(getDetectType(random));
        }
        return detectTypeList;
    }

    /**
     * Returns at most five distinct indices in random order. An actionNum of 3 gives something
     * like [4, 0, 2], 0 gives an empty list, and anything above 5 is capped at all five.
     */
    public List<Integer> getRandom(int actionNum) {
        List<Integer> randomList = new ArrayList<Integer>();
        Random random = new Random();

        // 从前5种动作中不重复地随机抽取
        int maxRandom = 5;
        final boolean[] tempRandom = new boolean[maxRandom];
        for (int i = 0; i < maxRandom; i++) {
            int value;
            // Redraws until an unused index turns up; each pass of the outer loop marks one more
            // of the five slots, so this loop always finds a free one.
            do {
                value = random.nextInt(maxRandom);
            } while (tempRandom[value]);
            tempRandom[value] = true;
            // The size check runs after a value is drawn and marked but before it is added, so the
            // list stops at exactly actionNum entries.
            if (randomList.size() == actionNum) {
                break;
            }
            randomList.add(value);
        }

        return randomList;
    }

}
