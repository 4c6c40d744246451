package com.alibaba.wireless.workbench.component.performance;

import com.alibaba.wireless.mvvm.OBField;

/**
 * One ranked product of the performance card: its browse or sale amount and the text, colours
 * and backgrounds of its rank and amount; the first three also get a medal.
 */
public class ProductPerformanceData {
    public String pvAmount;
    public String saleAmount;
    public OBField<String> ranking = new OBField<>();
    public OBField<Integer> rankingBg = new OBField<>();
    public OBField<Integer> medal = new OBField<>();
    public OBField<Boolean> showMedal = new OBField<>();
    public OBField<String> amount = new OBField<>();
    public OBField<Integer> amountColor = new OBField<>();
    public OBField<Integer> amountBg = new OBField<>();
}
