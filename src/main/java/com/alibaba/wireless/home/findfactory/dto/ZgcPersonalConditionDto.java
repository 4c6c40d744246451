/*
 * MTOP response object that holds one flat list of condition models.
 */
package com.alibaba.wireless.home.findfactory.dto;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ZgcPersonalConditionDto implements IMTOPDataObject {
    public List<DtoModel> filter;
}
