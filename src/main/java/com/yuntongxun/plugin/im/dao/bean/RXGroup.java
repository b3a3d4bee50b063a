/*
 * Converts SDK ECGroup objects into RXGroup, a subclass of ECGroup, by copying each field the SDK
 * exposes onto a new instance; fromEcGroupList applies the same copy to every element of a list,
 * in order.
 */
package com.yuntongxun.plugin.im.dao.bean;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.List;

public class RXGroup extends ECGroup {

    /**
     * A null source throws IllegalArgumentException; otherwise a fresh object is returned, so
     * later setter calls on it leave the SDK instance unchanged.
     */
    public static RXGroup fromEcGroup(ECGroup ecGroup) {
        if(ecGroup == null) {
            throw new IllegalArgumentException("ecGroup null");
        }
        RXGroup group = new RXGroup();
        group.setGroupId(ecGroup.getGroupId()) ;
        group.setAnonymity(ecGroup.isAnonymity());
        group.setCity(ecGroup.getCity());
        group.setCount(ecGroup.getCount()) ;
        group.setDateCreated(ecGroup.getDateCreated());
        group.setDeclare(ecGroup.getDeclare()) ;
        group.setGroupDomain(ecGroup.getGroupDomain());
        group.setGroupType(ecGroup.getGroupType()) ;
        group.setIsDiscuss(ecGroup.isDiscuss()) ;
        group.setIsDismiss(ecGroup.isDismiss()) ;
        group.setIsNotice(ecGroup.isNotice());
        group.setName(ecGroup.getName());
        group.setOwner(ecGroup.getOwner());
        group.setPermission(ecGroup.getPermission()) ;
        group.setProvince(ecGroup.getProvince()) ;
        group.setScope(ecGroup.getScope()) ;
        group.setConferenceId(ecGroup.getConferenceId()) ;
        return group;
    }

    /**
     * Keeps input order. A null list fails in the loop, and a null element stops the whole
     * conversion with fromEcGroup's exception, so no partial list is returned.
     */
    public static List<RXGroup> fromEcGroupList(List<ECGroup> ecGroups) {
        List<RXGroup> groups = new ArrayList<>();
        for(ECGroup group : ecGroups){
            groups.add(fromEcGroup(group));
        }
        return groups;
    }
}
