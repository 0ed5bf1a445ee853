package com.dorrafen.quan.ui.activity.group;

/**
 * Edits the nickname shown in a group: "nickname" in and out.
 */
public class GroupNicknameActivity extends GroupIntroActivity {

    @Override
    protected String getKey() {
        return "nickname";
    }
}
