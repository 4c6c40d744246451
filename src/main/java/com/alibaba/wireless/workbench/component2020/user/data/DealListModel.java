/*
 * Groups the overall contract count, a list of per-status counts and a hasContractInfo flag kept
 * as a string. MyOrderComponentV11 reads the list only when the flag equals "true" and the list
 * has exactly four entries.
 */
package com.alibaba.wireless.workbench.component2020.user.data;

import java.util.List;

public class DealListModel {
    private AllContractCount allContractCount;

    private List<CountModels> countModels;

    private String hasContractInfo;

    public void setAllContractCount(AllContractCount allContractCount) {
        this.allContractCount = allContractCount;
    }

    public AllContractCount getAllContractCount() {
        return allContractCount;
    }

    public void setCountModels(List<CountModels> countModels) {
        this.countModels = countModels;
    }

    public List<CountModels> getCountModels() {
        return countModels;
    }

    public void setHasContractInfo(String hasContractInfo) {
        this.hasContractInfo = hasContractInfo;
    }

    public String getHasContractInfo() {
        return hasContractInfo;
    }
}
