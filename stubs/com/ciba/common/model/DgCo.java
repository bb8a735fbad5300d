// Stand-in for the com.ciba common library: the app's data-gathering choice.
package com.ciba.common.model;

public class DgCo {
    private boolean canGetWifiInfo;
    private boolean canGetPhoneStateInfo;

    public boolean isCanGetWifiInfo() {
        return canGetWifiInfo;
    }

    public void setCanGetWifiInfo(boolean canGetWifiInfo) {
        this.canGetWifiInfo = canGetWifiInfo;
    }

    public boolean isCanGetPhoneStateInfo() {
        return canGetPhoneStateInfo;
    }

    public void setCanGetPhoneStateInfo(boolean canGetPhoneStateInfo) {
        this.canGetPhoneStateInfo = canGetPhoneStateInfo;
    }
}
