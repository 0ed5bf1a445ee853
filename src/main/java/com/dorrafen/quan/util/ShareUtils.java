/*
 * Builds a group invitation message from a group detail and an invite, then opens ShareHelper's
 * short share menu with that text.
 */
package com.dorrafen.quan.util;

import android.app.Activity;
import android.content.Context;

import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.model.GroupMemberInvite;

public class ShareUtils {
    public static void shareGroupInvite(Context context, GroupDetail groupDetail, GroupMemberInvite groupMemberInvite) {
        // There are eight %s slots; the last three wrap the invite token between '#' marks, giving
        // #token#.
        String textFormat = "【%s】邀请您加入【%s】，圈子主要内容【%s】，圈子成员已突破【%s】人，" +
                "赶快加入吧，邀请有效期至【%s】，复制这条信息后%s%s%s打开圈友APP即可。";


        // Only the invite is null-checked; groupDetail and its member and group must be non-null
        // here.
        if (groupMemberInvite != null) {
            GroupMember groupMember = groupDetail.getGroup_member();
            GroupInfo group = groupDetail.getGroup();

            // The arguments fill the slots in order: inviter nickname, group name, group
            // description, total members, invite expiry, then the token between the two '#' marks.
            String text = String.format(textFormat,
                    groupMember.getNickName(),
                    group.getGroupName(),
                    group.getGroupDesc(),
                    groupDetail.getTotalmembers(),
                    groupMemberInvite.getJoinTimeExpire(),
                    "#",
                    groupMemberInvite.getInviteToken(),
                    "#");
            // With a null invite, no dialog opens and the caller is given no sign of it.
            showShareDialog(context, text);
        }
    }

    public static void showShareDialog(Context context, String shareText) {
        // The context must be an Activity, or this cast throws ClassCastException.
        ShareHelper shareHelper = new ShareHelper((Activity) context);
        // The text is set before the menu opens, so every share target gets the same message.
        shareHelper.setText(shareText);
        shareHelper.showShortShareMenu();
    }
}
