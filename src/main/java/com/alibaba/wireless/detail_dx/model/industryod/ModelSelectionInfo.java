/*
 * Groups the selection table: Column entries, Data entries and a defaultSelectedSku string.
 */
package com.alibaba.wireless.detail_dx.model.industryod;

import java.io.Serializable;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ModelSelectionInfo implements Serializable, IMTOPDataObject {
    public List<Column> column;
    public String defaultSelectedSku;
    public List<Data> data;
}
