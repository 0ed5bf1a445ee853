/*
 * Shows which identity checks the signed-in user has passed for one group, and lets the user open
 * the certification screen for each check not yet passed. newInstance stores the group detail and
 * the groupMust flag in the arguments, and onCreate reads them back. onViewCreated binds eight
 * label/row pairs. onActivityCreated, which the lifecycle runs after both, sets each row's
 * visibility from the group's requirement flags and then starts the user-auth request. When the
 * response arrives, applyAuthStatus either writes the verified text into a row or attaches a click
 * handler that opens CertifyCenterActivity.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.base.ui.fragment.BaseFragment;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.UserHelper;

public class GroupUserAuthFragment extends BaseFragment {

    /**
     * Rejects a null detail up front, because onActivityCreated reads groupDetail.getGroup()
     * without a check. Both values go into the arguments bundle so the system can rebuild the
     * fragment with the same values.
     */
    public static GroupUserAuthFragment newInstance(GroupDetail groupDetail, boolean groupMust) {
        if (groupDetail == null) {
            throw new IllegalArgumentException("groupDetail 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupDetail", groupDetail);
        args.putBoolean("groupMust", groupMust);
        GroupUserAuthFragment fragment = new GroupUserAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both fields are filled from the arguments in onCreate, so they are set again when the
     * fragment is recreated.
     */
    private GroupDetail groupDetail;
    private boolean   groupMust;

    /**
     * Status labels. applyAuthStatus overwrites a label only for a check the user has passed.
     */
    private TextView certTv;
    private TextView mobileTv;
    private TextView carTv;
    private TextView audioTv;
    private TextView videoTv;
    private TextView workTv;
    private TextView zhimaTv;
    private TextView vipTv;

    /**
     * Rows that wrap the labels. Visibility is set in onActivityCreated, and click handlers are
     * added in applyAuthStatus.
     */
    private LinearLayout certLayout;
    private LinearLayout mobileLayout;
    private LinearLayout carLayout;
    private LinearLayout audioLayout;
    private LinearLayout videoLayout;
    private LinearLayout workLayout;
    private LinearLayout zhimaLayout;
    private LinearLayout vipLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GroupInfo groupInfo = groupDetail.getGroup();

        // When groupMust is true, a row is shown exactly when the group requires that check. The
        // Boolean flags are null-checked first, so a null flag counts as not required; for
        // example, authCar null hides the car row.
        if (groupMust) {
            //群成员身份认证,要求某些认证的群需要显示认证
            if (groupInfo.getAuthCar() != null && groupInfo.getAuthCar()) {
                carLayout.setVisibility(View.VISIBLE);
            } else {
                carLayout.setVisibility(View.GONE);
            }
            if (groupInfo.getAuthId() != null && groupInfo.getAuthId()) {
                certLayout.setVisibility(View.VISIBLE);
            } else {
                certLayout.setVisibility(View.GONE);
            }
            if (groupInfo.getAuthMobile() != null && groupInfo.getAuthMobile()) {
                mobileLayout.setVisibility(View.VISIBLE);
            } else {
                mobileLayout.setVisibility(View.GONE);
            }
            if (groupInfo.getAuthVideo() != null && groupInfo.getAuthVideo()) {
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            if (groupInfo.getAuthVoice() != null && groupInfo.getAuthVoice()) {
                audioLayout.setVisibility(View.VISIBLE);
            } else {
                audioLayout.setVisibility(View.GONE);
            }
            if (groupInfo.getAuthWork() != null && groupInfo.getAuthWork()) {
                workLayout.setVisibility(View.VISIBLE);
            } else {
                workLayout.setVisibility(View.GONE);
            }
            // The zhima requirement is an Integer, not a Boolean. Any non-zero value counts as
            // required, and null or 0 counts as not required.
            if (groupInfo.getAuthZhima() != null && groupInfo.getAuthZhima() != 0) {
                zhimaLayout.setVisibility(View.VISIBLE);
            } else {
                zhimaLayout.setVisibility(View.GONE);
            }
            // The VIP row does not depend on any group flag. It is always hidden in the required
            // view and always shown in the other view.
            vipLayout.setVisibility(View.GONE);
        } else {
            //显示群未要求认证的
            if (groupInfo.getAuthCar() != null && groupInfo.getAuthCar()) {
                // Each test here repeats the one in the branch above with the outcomes swapped, so
                // the seven flag-driven rows split between the two views. For example, authCar
                // true shows the car row when groupMust is true and hides it here.
                carLayout.setVisibility(View.GONE);
            } else {
                carLayout.setVisibility(View.VISIBLE);
            }
            if (groupInfo.getAuthId() != null && groupInfo.getAuthId()) {
                certLayout.setVisibility(View.GONE);
            } else {
                certLayout.setVisibility(View.VISIBLE);
            }
            if (groupInfo.getAuthMobile() != null && groupInfo.getAuthMobile()) {
                mobileLayout.setVisibility(View.GONE);
            } else {
                mobileLayout.setVisibility(View.VISIBLE);
            }
            if (groupInfo.getAuthVideo() != null && groupInfo.getAuthVideo()) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
            }
            if (groupInfo.getAuthVoice() != null && groupInfo.getAuthVoice()) {
                audioLayout.setVisibility(View.GONE);
            } else {
                audioLayout.setVisibility(View.VISIBLE);
            }
            if (groupInfo.getAuthWork() != null && groupInfo.getAuthWork()) {
                workLayout.setVisibility(View.GONE);
            } else {
                workLayout.setVisibility(View.VISIBLE);
            }
            if (groupInfo.getAuthZhima() != null && groupInfo.getAuthZhima() != 0) {
                zhimaLayout.setVisibility(View.GONE);
            } else {
                zhimaLayout.setVisibility(View.VISIBLE);
            }
            vipLayout.setVisibility(View.VISIBLE);
        }
        // Runs only after every row's visibility is set. The response later reuses the same views
        // bound in onViewCreated.
        loadUserAuth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments bundle that newInstance sets; getArguments() is dereferenced
        // directly.
        groupDetail = (GroupDetail) getArguments().getSerializable("groupDetail");
        groupMust = getArguments().getBoolean("groupMust");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_user_auth_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lifecycle runs this binding before onActivityCreated and before any response
        // callback, both of which use these fields without null checks.
        vipTv = (TextView) view.findViewById(R.id.group_authVip_tv);
        zhimaTv = (TextView) view.findViewById(R.id.group_authZhima_tv);
        workTv = (TextView) view.findViewById(R.id.group_authWork_tv);
        videoTv = (TextView) view.findViewById(R.id.group_authVideo_tv);
        audioTv = (TextView) view.findViewById(R.id.group_authAudio_tv);
        carTv = (TextView) view.findViewById(R.id.group_authCar_tv);
        mobileTv = (TextView) view.findViewById(R.id.group_authMobile_tv);
        certTv = (TextView) view.findViewById(R.id.group_authCert_tv);

        vipLayout = (LinearLayout) view.findViewById(R.id.group_authVip_ll);
        zhimaLayout = (LinearLayout) view.findViewById(R.id.group_authZhima_ll);
        workLayout = (LinearLayout) view.findViewById(R.id.group_authWork_ll);
        videoLayout = (LinearLayout) view.findViewById(R.id.group_authVideo_ll);
        audioLayout = (LinearLayout) view.findViewById(R.id.group_authAudio_ll);
        carLayout = (LinearLayout) view.findViewById(R.id.group_authCar_ll);
        mobileLayout = (LinearLayout) view.findViewById(R.id.group_authMobile_ll);
        certLayout = (LinearLayout) view.findViewById(R.id.group_authCert_ll);

    }

    /**
     * Fetches the current user's auth record through UserHelper's cached fetch. The stream passes
     * through the request-handling transformer bound to the hosting activity before reaching the
     * subscriber.
     */
    private void loadUserAuth() {
        String userId = UserHelper.getUserId();
        UserHelper.fetchUserAuthCached(userId, true)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber() {
                    @Override
                    public void onNext(Object o) {
                        // The subscriber is untyped, so each emitted item is cast to
                        // ResponseData<UserAuth> before it is handled.
                        onAuthLoaded((ResponseData<UserAuth>) o);
                    }

                    public void onAuthLoaded(ResponseData<UserAuth> response) {
                        // The base subscriber's onNext runs first, before the data is read and
                        // applied.
                        super.onNext(response);
                        UserAuth userAuth = response.getData();
                        applyAuthStatus(userAuth);
                    }
                });
    }


    /**
     * A null userAuth leaves every row as laid out, with no text change and no click handlers.
     * Otherwise each check is handled the same way: if passed, its label gets the verified text;
     * if not, its row gets a handler that opens CertifyCenterActivity. Handlers are attached
     * whether or not onActivityCreated made the row visible; a GONE row simply cannot receive the
     * click.
     */
    private void applyAuthStatus(UserAuth userAuth) {
        if (userAuth != null) {

            if (AuthChecker.hasCarAuth(userAuth)) {
                carTv.setText("已认证");
            } else {
                carLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }
            if (AuthChecker.hasIdAuth(userAuth)) {
                certTv.setText("已认证");
            } else {
                certLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }
            if (AuthChecker.hasMobile(userAuth)) {
                mobileTv.setText("已认证");
            } else {
                mobileLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }
            if (AuthChecker.hasVideoAuth(userAuth)) {
                videoTv.setText("已认证");
            } else {
                videoLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }
            if (AuthChecker.hasVoiceAuth(userAuth)) {
                audioTv.setText("已认证");
            } else {
                audioLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }
            if (AuthChecker.hasWorkAuth(userAuth)) {
                workTv.setText("已认证");
            } else {
                workLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }
            if (AuthChecker.hasZhimaAuth(userAuth)) {
                // The user's score comes from the nested auth record, and the threshold comes from
                // the group. When the threshold is non-zero and at least the score, the label
                // shows score minus threshold, which is zero or negative. Otherwise it shows the
                // raw score. Examples: score 600 with threshold 650 shows "-50"; with threshold
                // 600 it shows "0"; with threshold 550 or 0 it shows "600".
                int zhimaScore = userAuth.getAuths().getAuthZhima().getZhimaScore();
                Integer authZhima = groupDetail.getGroup().getAuthZhima();
                if (authZhima != null && authZhima != 0 && authZhima >= zhimaScore) {
                    zhimaTv.setText(String.valueOf(zhimaScore - authZhima));
                } else {
                    zhimaTv.setText(String.valueOf(zhimaScore));
                }

            } else {
                zhimaLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                    @Override
                    public void onClickAction() {
                        ActivityLauncher.startActivity(getActivity(), CertifyCenterActivity.class);
                    }
                });
            }


            vipLayout.setOnClickListener(new LoggingClickListener("GroupUserAuthFragment") {
                @Override
                public void onClickAction() {

                }
            });
        }
    }
}
