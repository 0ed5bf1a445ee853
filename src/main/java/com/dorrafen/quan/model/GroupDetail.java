/*
 * Serializable bean that bundles a GroupInfo with two GroupMember references, a Boolean join flag
 * and an Integer total. Its accessors store and return these references unchanged.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class GroupDetail implements Serializable {

    private GroupInfo group;
    private GroupMember group_member;
    private Boolean isjoin;
    /**
     * GroupInfo also has its own quanzhu field. The two are separate references, and nothing here
     * keeps them the same.
     */
    private GroupMember quanzhu;
    private Integer totalmembers;
    public GroupInfo getGroup() {
        return group;
    }

    public GroupMember getGroup_member() {
        return group_member;
    }

    public Boolean getIsjoin() {
        return isjoin;
    }

    public GroupMember getQuanzhu() {
        return quanzhu;
    }

    public Integer getTotalmembers() {
        return totalmembers;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
    }

    public void setGroup_member(GroupMember group_member) {
        this.group_member = group_member;
    }

    public void setIsjoin(Boolean isjoin) {
        this.isjoin = isjoin;
    }

    public void setQuanzhu(GroupMember quanzhu) {
        this.quanzhu = quanzhu;
    }

    public void setTotalmembers(Integer totalmembers) {
        this.totalmembers = totalmembers;
    }
}
