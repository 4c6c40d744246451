/*
 * Serializable record of one diagnose path event: module, page and path names, a success flag, a
 * stat key, an occurrence time and a list of DiagnoseData entries. An entry may hold an
 * IDataGetter instead of a value; executeDataGetter swaps each getter for its result in place, and
 * cloneNoDataGetterPathData copies the record while dropping entries that still hold a getter.
 * Calling executeDataGetter first therefore keeps resolved entries in the copy, while cloning
 * first leaves them out.
 */
package com.alibaba.wireless.divine.support.data;

import com.alibaba.wireless.divine.model.IDataGetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DPathData implements Serializable {
    private String moduleName;
    private String pageName;
    private String pathName;
    private boolean isSuccess;
    private String statKey;
    private long occurTime;
    /**
     * Starts empty; both loops below iterate it, so setDiagnoseInfo must not leave it null before
     * they run.
     */
    private List<DiagnoseData> diagnoseInfo = new ArrayList<DiagnoseData>();

    public DPathData cloneNoDataGetterPathData() {
        DPathData pathData = new DPathData();

        pathData.setModuleName(moduleName);
        pathData.setPageName(pageName);
        pathData.setPathName(pathName);
        pathData.setSuccess(isSuccess);
        pathData.setStatKey(statKey);
        pathData.setOccurTime(occurTime);

        // A new list, but the kept DiagnoseData objects are the same instances as in this record.
        List<DiagnoseData> diagnoseDataList = new ArrayList<>();
        for (DiagnoseData diagnoseData : diagnoseInfo) {
            if (!(diagnoseData.getDiagnoseData() instanceof IDataGetter)) {
                diagnoseDataList.add(diagnoseData);
            }
        }
        pathData.setDiagnoseInfo(diagnoseDataList);

        return pathData;
    }

    public void executeDataGetter() {
        for (DiagnoseData diagnoseData : diagnoseInfo) {
            if (diagnoseData.getDiagnoseData() instanceof IDataGetter) {
                // A getter that throws stays in place, so a later clone still drops that entry.
                try {
                    Object data = ((IDataGetter) diagnoseData.getDiagnoseData()).getData();
                    diagnoseData.setDiagnoseData(data);
                } catch (Exception e) {

                }
            }
        }
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }

    public String getStatKey() {
        return statKey;
    }

    public void setStatKey(String statKey) {
        this.statKey = statKey;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public List<DiagnoseData> getDiagnoseInfo() {
        return diagnoseInfo;
    }

    public void setDiagnoseInfo(List<DiagnoseData> diagnoseInfo) {
        this.diagnoseInfo = diagnoseInfo;
    }
}
