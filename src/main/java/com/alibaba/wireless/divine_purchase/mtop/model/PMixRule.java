/*
 * Holds a mixed-batch threshold where reaching either the piece count or the amount is enough, and
 * a threshold of 0 or less turns that test off.
 */
package com.alibaba.wireless.divine_purchase.mtop.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 混批规则：混批数量和混批金额之间是或的关系，只要满足其中一个条件即视为达到混批开售条件
 */


public class PMixRule implements IMTOPDataObject {

    public long mixNumber;  //最少购买数量，不大于0时不按数量判断
    public long mixAmount;  //最少金额，不大于0时不按金额判断

    {
        mixNumber = 0;
        // Defaults switch the count test off and set the amount out of reach; incoming data can
        // overwrite both.
        mixAmount = Long.MAX_VALUE;
    }


    public boolean isMatch(int quantity, int amount) {

        // Example: mixNumber 10, mixAmount 10000, quantity 4, amount 12000 matches on amount; with
        // mixNumber 0, quantity alone never matches.
        if ((quantity >= mixNumber && mixNumber > 0) || (amount >= mixAmount && mixAmount > 0)) {
            return true;
        }
        return false;
    }


}
