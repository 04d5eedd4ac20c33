/*
 * Holds the results of an iOS scan: parsed Info.plist data, a list of keyword beans and a
 * Boolean-keyed check map. The getters and setters only read and assign the fields.
 */
package ralsaRo.beans;

import java.util.List;
import java.util.Map;

public class IosScanResultBean {

    IpaInfoPlistResult ipaInfoPlistResult;

    List<RalsaRoKeywordBean> list;

    /**
     * Keyed by Boolean, so it can hold at most two entries, one for true and one for false.
     */
    Map<Boolean, String> upltvCheck;

    public void setUpltvCheck(Map<Boolean, String> upltvCheck) {
        this.upltvCheck = upltvCheck;
    }

    public Map<Boolean, String> getUpltvCheck() {
        return upltvCheck;
    }

    public IpaInfoPlistResult getIpaInfoPlistResult() {
        return ipaInfoPlistResult;
    }

    public void setIpaInfoPlistResult(IpaInfoPlistResult ipaInfoPlistResult) {
        this.ipaInfoPlistResult = ipaInfoPlistResult;
    }

    public List<RalsaRoKeywordBean> getList() {
        return list;
    }

    public void setList(List<RalsaRoKeywordBean> list) {
        this.list = list;
    }
}
