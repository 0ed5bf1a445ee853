/*
 * Decides the current user's role in a group by comparing group data with the logged-in user id
 * from UserHelper.
 */
package com.dorrafen.quan.util;

import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;

public class GroupPermissions {
    public static boolean isGroupAdmin(GroupDetail groupDetail) {
        // Because && binds tighter than ||, the creator check stands on its own: a creator counts
        // as admin even when group_member or its admin type is null.
        return groupDetail != null
                && groupDetail.getGroup_member() != null
                && groupDetail.getGroup_member().getAdminType() != null
                && (groupDetail.getGroup_member().getAdminType() == GroupMember.ADMIN_TYPE_ADMIN
                || groupDetail.getGroup_member().getAdminType() == GroupMember.ADMIN_TYPE_OWNER)
                || isDetailCreator(groupDetail);
    }

    public static boolean isGroupCreator(GroupInfo groupInfo) {
        return groupInfo != null
                && isCurrentUser(groupInfo.getGroupCreater());
    }

    public static boolean isCurrentUser(String targetId){
        // A null target id is never the current user.
        return targetId != null && targetId.equals(UserHelper.getUserId());
    }

    public static boolean isDetailCreator(GroupDetail detail) {
        return detail != null && isGroupCreator(detail.getGroup());
    }
}
