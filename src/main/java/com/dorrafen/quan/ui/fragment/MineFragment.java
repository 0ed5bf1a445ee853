/*
 * Profile screen that shows the signed-in user's avatar, name and invite code above a set of
 * entries, each of which opens another activity. onViewCreated binds the views. onActivityCreated
 * fills the profile, wires the entries and registers this fragment with the default EventBus, so a
 * posted UserInfoUpdateEvent refills the profile. onDestroy removes the registration.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.model.UserInfoUpdateEvent;
import com.dorrafen.quan.ui.activity.SettingActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.ui.activity.user.MyInfoActivity;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {


    public static MineFragment newInstance() {
        return new MineFragment();
    }

    private SimpleDraweeView avatarIv;
    private TextView         nickNameTv;
    private TextView         codeTv;
    private TextView         myMomentTv;
    private TextView         myInfoTv;
    private TextView         myWalletTv;
    private TextView         myFavoriteTv;
    private TextView         myNearbyTv;
    private TextView         myCertifyCenterTv;
    private TextView         mySettingTv;

    /**
     * Reads the cached user info from UserHelper. When none is available the views keep whatever
     * they showed before, so a later update event can still fill them in. The invite code is
     * formatted into the R.string.user_myInviteCode string.
     */
    private void updateUserInfo() {
        UserInfo userInfo = UserHelper.getUserInfo();
        if (userInfo != null) {
            avatarIv.setImageURI(userInfo.getAvatar());
            nickNameTv.setText(userInfo.getName());
            codeTv.setText(ResourceUtils.getString(getActivity(), R.string.user_myInviteCode, userInfo.getInvitecode()));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so every field used here and in the listeners below is already
        // bound.
        updateUserInfo();
        myMomentTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
            }
        });
        myInfoTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), MyInfoActivity.class);
            }
        });
        myWalletTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), MyWalletActivity.class);
            }
        });
        myFavoriteTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
            }
        });
        myNearbyTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
            }
        });
        myCertifyCenterTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
            }
        });
        mySettingTv.setOnClickListener(new LoggingClickListener("MineFragment") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getActivity(), SettingActivity.class);
            }
        });
        // Registered only after the views are bound and filled, so an update event never reaches
        // unbound fields. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mine_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops update events from reaching this fragment once it is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(UserInfoUpdateEvent event) {
        updateUserInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All ten fields are bound here before onActivityCreated and any update event use them.
        avatarIv = (SimpleDraweeView) view.findViewById(R.id.mine_avatar_iv);
        nickNameTv = (TextView) view.findViewById(R.id.mine_nickName_tv);
        codeTv = (TextView) view.findViewById(R.id.mine_code_tv);
        myMomentTv = (TextView) view.findViewById(R.id.action_myMoment_tv);
        myInfoTv = (TextView) view.findViewById(R.id.action_myInfo_tv);
        myWalletTv = (TextView) view.findViewById(R.id.action_myWallet_tv);
        myFavoriteTv = (TextView) view.findViewById(R.id.action_myFavorite_tv);
        myNearbyTv = (TextView) view.findViewById(R.id.action_myNearby_tv);
        myCertifyCenterTv = (TextView) view.findViewById(R.id.action_myCertifyCenter_tv);
        mySettingTv = (TextView) view.findViewById(R.id.action_mySetting_tv);
    }
}
