/*
 * Overrides getRandom so that the inherited getDetectTypes yields one of BLINK or MOUTH plus one
 * of POS_YAW or POS_PITCH_UP. The two come in random order and are cut from the front down to
 * actionNum.
 */
package com.alibaba.security.biometrics.service.model.strategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 从两组动作中各随机取一个动作，并随机决定两者的先后顺序
 *
 */
public class GroupActionStrategy extends DefaultActionStrategy {
    public static final String TAG = "GroupActionStrategy";

    // 眨眼、张嘴
    public int[] group1 = new int[]{0, 1};
    // 摇头、抬头
    public int[] group2 = new int[]{5, 6};

    @Override
    public List<Integer> getRandom(int actionNum) {
        List<Integer> randomList = new ArrayList<Integer>();
        Random random = new Random();
        int randNum1 = group1[random.nextInt(2)];
        int randNum2 = group2[random.nextInt(2)];
        randomList.add(randNum1);
        randomList.add(randNum2);
        // Every group1 value is below every group2 value, so sorting puts the group1 action first,
        // while reversing puts the group2 action first.
        int morder = random.nextInt(2);
        switch (morder) {
            case 0:
                Collections.sort(randomList);
                break;
            case 1:
                Collections.reverse(randomList);
                break;
            default:
                break;
        }
        // Drops from the front, so actionNum 1 keeps only the second action and 0 or less leaves
        // an empty list.
        while (randomList.size() > actionNum && randomList.size() > 0) {
            randomList.remove(0);
        }

        return randomList;
    }

}
