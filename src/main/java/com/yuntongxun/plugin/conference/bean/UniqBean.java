/*
 * Pairs a conference member record with an int type for removing duplicates. Two beans are equal
 * when the member account ids match and this type is not greater than the other's. hashCode is
 * constant, so hash-based collections fall back to equals for every element.
 */
package com.yuntongxun.plugin.conference.bean;

import com.yuntongxun.ecsdk.ECConferenceMemberInfo;

/**
 * 去重bean
 */

public class UniqBean {
    private int type;
    private ECConferenceMemberInfo ecConferenceMemberInfo;

    public UniqBean(ECConferenceMemberInfo ecConferenceMemberInfo, int type) {
        this.type = type;
        this.ecConferenceMemberInfo = ecConferenceMemberInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEcConferenceMemberInfo(ECConferenceMemberInfo ecConferenceMemberInfo) {
        this.ecConferenceMemberInfo = ecConferenceMemberInfo;
    }

    public ECConferenceMemberInfo getEcConferenceMemberInfo() {
        return ecConferenceMemberInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UniqBean uniqBean = (UniqBean) o;

        if (!ecConferenceMemberInfo.getMember().getAccountId().equals(uniqBean.getEcConferenceMemberInfo().getMember().getAccountId()))
            return false;
        // With matching ids, a type of 2 against 1 gives false while 1 against 2 gives true, so
        // the result depends on call order.
        return !(ecConferenceMemberInfo.getMember().getAccountId().equals(uniqBean.getEcConferenceMemberInfo().getMember().getAccountId()) && type - uniqBean.type > 0);
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
