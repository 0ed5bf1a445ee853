/*
 * Shows authentication requirement items as a grid of icon-and-name cells, in one of two modes
 * fixed at construction. In display mode, each cell's selected state shows whether the current
 * user, read through UserHelper, already holds that authentication, and a tap opens the
 * certification screen. In selectable mode, a tap toggles the item in a selection list that
 * callers read back through getSelectedItems. A full refresh then redraws every cell's select
 * marker from that list.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupAuthItem;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupAuthAdapter extends ViewHolderAdapter<GroupAuthItem> {

    /**
     * Fixed for the adapter's life; it chooses which click behaviour and which state indicator
     * bindViewHolder sets up.
     */
    private boolean selectable;
    /**
     * Selection for the selectable mode, kept apart from the displayed items. Membership uses the
     * item's equals, so items that compare equal count as one selection.
     */
    private List<GroupAuthItem> selectedItems = new ArrayList<>();

    public GroupAuthAdapter(Context context, List<GroupAuthItem> items, boolean selectable) {
        super(context, items);
        this.selectable = selectable;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_certify_item, parent, false);
        return new GroupAuthViewHolder(view);
    }

    /**
     * Returns the live selection list itself, so changes the caller makes are seen by later binds.
     */
    public List<GroupAuthItem> getSelectedItems() {
        return selectedItems;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int pos) {
        final GroupAuthViewHolder h = (GroupAuthViewHolder) holder;
        final GroupAuthItem item = getItem(pos);
        h.nameView.setText(item.getName());
        h.nameView.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
        if (!selectable) {
            UserAuth userAuth = UserHelper.getUserAuth();
            // The user's auth data is fetched on every bind, so a rebind shows the latest state.
            updateItemState(userAuth, h, item);
            h.getRootView().setOnClickListener(new LoggingClickListener("GroupAuthAdapter") {
                @Override
                public void onClickAction() {
                    /**
                     * 1-身份证 2- 车 3-工作  4 手机 5 芝麻 6 声音 7 视频认证
                     */

                    if (2 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);

                    }
                    if (1 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);
                    }
                    if (4 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);
                    }
                    if (7 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);
                    }
                    if (3 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);
                    }
                    if (5 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);
                    }
                    if (6 == item.getType()) {
                        ActivityLauncher.startActivity(getContext(), CertifyCenterActivity.class);

                    }
                }
            });
        } else {
            h.getRootView().setOnClickListener(new LoggingClickListener("GroupAuthAdapter") {
                @Override
                public void onClickAction() {
                    if (selectedItems.contains(item)) {
                        selectedItems.remove(item);
                    } else {
                        selectedItems.add(item);
                    }
                    // A full refresh rebinds every visible cell, which is what updates each select
                    // marker after a toggle.
                    notifyDataSetChanged();
                }
            });
            // Set on every bind so a recycled cell shows the selection of its current item, not of
            // the item it showed before.
            h.selectView.setSelected(selectedItems.contains(item));
        }

    }

    private void updateItemState(UserAuth userAuth, GroupAuthViewHolder h, GroupAuthItem item) {
        // Cleared first because cells are recycled; with no user auth data the cell stays
        // unselected.
        h.getRootView().setSelected(false);
        if (userAuth != null) {
            boolean authorized = false;
            // Each line sets authorized to true only when the item's type matches and that check
            // passes, and otherwise keeps the previous value, so only the line for the item's own
            // type can apply. For type 5, the score is read only after hasZhimaAuth passes, and it
            // must be at least the item's value, which must be an Integer or the cast throws. With
            // a value of 600, a score of 650 selects the cell and a score of 550 does not.
            authorized = 2 == item.getType() && AuthChecker.hasCarAuth(userAuth) ? true : authorized;
            authorized = 1 == item.getType() && AuthChecker.hasIdAuth(userAuth) ? true : authorized;
            authorized = 4 == item.getType() && AuthChecker.hasMobile(userAuth) ? true : authorized;
            authorized = 7 == item.getType() && AuthChecker.hasVideoAuth(userAuth) ? true : authorized;
            authorized = 3 == item.getType() && AuthChecker.hasWorkAuth(userAuth) ? true : authorized;
            //芝麻认证候判断 认证分数最小值
            authorized = 5 == item.getType() && AuthChecker.hasZhimaAuth(userAuth)
                    && userAuth.getAuths().getAuthZhima().getZhimaScore() >= (Integer) item.getValue() ? true : authorized;

            authorized = 6 == item.getType() && AuthChecker.hasVoiceAuth(userAuth) ? true : authorized;
            // In display mode, the selected state of the root view is what marks an authorized
            // cell.
            h.getRootView().setSelected(authorized);
        }
    }

    static class GroupAuthViewHolder extends ViewHolder {

        private final TextView nameView;
        private final View selectView;

        public GroupAuthViewHolder(View rootView) {
            super(rootView);
            nameView = (TextView) rootView.findViewById(R.id.group_auth_tv);
            selectView = rootView.findViewById(R.id.group_authSel_iv);
        }
    }
}
