/*
 * Fills a member card: avatar, nickname, role, title, intro, distance from a reference point, age
 * with a sex icon, a VIP badge and authentication badges. bind is the entry point without a
 * location. bindMember sets or hides every field on each call, so a recycled card carries nothing
 * visible over from its previous member.
 */
package com.dorrafen.quan.adapter;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.util.LocationUtil;

public class GroupMemberViewHolder extends ViewHolderAdapter.ViewHolder {
    private final TextView introText;
    private final TextView nameText;
    private final TextView typeText;
    private final TextView titleText;
    private final TextView distanceText;
    private final TextView vipText;
    private final TextView sexText;
    private final TextView zhimaText;
    private final TextView mobileText;
    private final TextView certText;
    private final TextView carText;
    private final TextView workText;
    private final SimpleDraweeView avatarView;

    public GroupMemberViewHolder(View rootView) {
        super(rootView);

        introText = (TextView) rootView.findViewById(R.id.group_member_desc_tv);
        nameText = (TextView) rootView.findViewById(R.id.group_member_name_tv);
        typeText = (TextView) rootView.findViewById(R.id.group_member_type_tv);
        titleText = (TextView) rootView.findViewById(R.id.group_member_title_tv);
        distanceText = (TextView) rootView.findViewById(R.id.group_member_distance_tv);

        vipText = (TextView) rootView.findViewById(R.id.group_memberVipLevel_tv);
        sexText = (TextView) rootView.findViewById(R.id.group_memberSex_tv);

        zhimaText = (TextView) rootView.findViewById(R.id.topic_memberZhima_tv);
        mobileText = (TextView) rootView.findViewById(R.id.topic_memberMobile_tv);
        certText = (TextView) rootView.findViewById(R.id.topic_memberCert_tv);
        carText = (TextView) rootView.findViewById(R.id.topic_memberCar_tv);
        workText = (TextView) rootView.findViewById(R.id.topic_memberWork_tv);

        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.group_member_avatar_iv);
    }

    public void bind(GroupMember member) {
        // Passing no location always hides the distance.
        bindMember(member, null);
    }

    /**
     * member must be non-null, since its avatar and name are read first; location may be null.
     */
    public void bindMember(GroupMember member, Location location) {
        avatarView.setImageURI(member.getHeadImg());
        nameText.setText(member.getNickName());

        // 如果是创建者
        if (member.getAdminType() != null && member.getAdminType() == GroupMember.ADMIN_TYPE_OWNER) {
            // The role label follows the admin type: owner, admin, or empty for anyone else,
            // including a null type.
            typeText.setText("(创建者)");
        } else if (member.getAdminType() != null && member.getAdminType() == GroupMember.ADMIN_TYPE_ADMIN) {
            typeText.setText("(管理员)");
        } else {
            typeText.setText("");
        }

        titleText.setText(member.getMemberTitle());
        introText.setText(member.getMyIntro());

        // Distance needs the reference location and both member coordinates non-empty.
        if (location != null && member.getLocationX() != null && !"".equals(member.getLocationX())
                && member.getLocationY() != null && !"".equals(member.getLocationY())) {
            distanceText.setVisibility(View.VISIBLE);
            // Parsing or formatting failures are caught, so a bad coordinate hides the distance
            // instead of failing the whole bind.
            try {
                Location target = LocationUtil.parseLocation(member.getLocationX(), member.getLocationY());
                String distance = LocationUtil.formatDistance(location, target);
                distanceText.setText(distance);
            } catch (Exception e) {
                e.printStackTrace();
                distanceText.setVisibility(View.GONE);
            }
        } else {
            distanceText.setVisibility(View.GONE);
        }

        // Both sex and age are required. The text is the age, and the icon is female for sex 1 and
        // male for any other value.
        if (member.getSex() == null || member.getAge() == null) {
            sexText.setVisibility(View.GONE);
        } else {
            sexText.setText(member.getAge().toString());
            if (1 == member.getSex()) {
                sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_female, 0, 0, 0);
            } else {
                sexText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_male, 0, 0, 0);
            }
            sexText.setVisibility(View.VISIBLE);
        }

        // VIP codes F, Y, Q and M each select their own background and label; any other value,
        // including null, hides the badge.
        if ("F".equals(member.getVipLevel())) {
            vipText.setBackgroundResource(R.drawable.bg_perpetual_shape);
            vipText.setText("永久");
            vipText.setVisibility(View.VISIBLE);
        } else if ("Y".equals(member.getVipLevel())) {
            vipText.setBackgroundResource(R.drawable.bg_year_shape);
            vipText.setText("年");
            vipText.setVisibility(View.VISIBLE);
        } else if ("Q".equals(member.getVipLevel())) {
            vipText.setBackgroundResource(R.drawable.bg_season_shape);
            vipText.setText("季");
            vipText.setVisibility(View.VISIBLE);
        } else if ("M".equals(member.getVipLevel())) {
            vipText.setBackgroundResource(R.drawable.bg_month_shape);
            vipText.setText("月");
            vipText.setVisibility(View.VISIBLE);
        } else {
            vipText.setVisibility(View.GONE);
        }

        // These four flags are read as plain booleans and directly control badge visibility.
        carText.setVisibility(member.isAuthCar() ? View.VISIBLE : View.GONE);
        certText.setVisibility(member.isAuthId() ? View.VISIBLE : View.GONE);
        mobileText.setVisibility(member.isAuthMobile() ? View.VISIBLE : View.GONE);
        workText.setVisibility(member.isAuthWork() ? View.VISIBLE : View.GONE);
        // The score badge appears only for a positive value, shown with the "分" suffix appended,
        // so 720 becomes "720分".
        if (member.getAuthZhima() != null && member.getAuthZhima() > 0) {
            zhimaText.setVisibility(View.VISIBLE);
            zhimaText.setText(member.getAuthZhima() + "分");
        } else {
            zhimaText.setVisibility(View.GONE);
        }
    }
}
