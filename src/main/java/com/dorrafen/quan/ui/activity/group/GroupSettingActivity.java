/*
 * Shows a group's settings screen and lets a group admin edit them one field at a time. onCreate
 * reads the GroupDetail extra and binds it to the views through bindGroupDetail. For admins it
 * also wires each row to a child screen launched for a result, and onActivityResult turns each
 * returned Intent into one updateGroup call. updateGroup sends a full GroupCreateInfo built from
 * the edited field plus the cached values, and writes the new value into groupDetail and the views
 * only in its onNext callback. Avatar changes take their own path: AvatarPicker reports a file,
 * the presenter uploads it, and onUploaded feeds the resulting URL into updateGroup.
 */
package com.dorrafen.quan.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.libs.plcacepicker.PlacePickerActivity;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.ImageLoader;
import com.dorrafen.quan.helper.ImagePaletteHelper;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.GroupComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.AvatarPicker;
import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.presenter.FileUploadPresenter;
import com.dorrafen.quan.presenter.GroupCreatePresenter;
import com.dorrafen.quan.util.GroupPermissions;
import com.dorrafen.quan.util.ImageUrlUtil;
import com.dorrafen.quan.util.UserHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own listener for the public switch, the avatar picker, the image upload and runtime
 * permission results, so all of those callbacks land in the methods below.
 */
public class GroupSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AvatarPicker.AvatarListener, FileUploadPresenter.UploadListener, EasyPermissions.PermissionCallbacks {

    /**
     * Injected by the GroupComponentImpl call in onCreate, so it is null before that point; it is
     * used only for avatar uploads, after onAvatarChanged registers this activity as its image
     * callback.
     */
    @Inject
    GroupCreatePresenter presenter;

    /**
     * The one cached copy of the group, read when building requests and when launching child
     * screens; updateGroup's onNext mutates its GroupInfo in place, so later edits start from the
     * latest saved values.
     */
    private GroupDetail groupDetail;
    private SimpleDraweeView avatarView;
    private SimpleDraweeView avatarThumbView;
    private TextView idText;
    private LinearLayout positionLayout;
    private TextView positionText;
    /**
     * Gets its change listener only for admins, and only after the initial binding, so the value
     * set from the cached group never triggers a request by itself.
     */
    private Switch publicSwitch;
    private Switch campaignSwitch;
    private TextView tagsText;
    private LinearLayout tagsLayout;
    private LinearLayout introLayout;
    private TextView introText;
    private View joinConditionContainer;
    private View joinAuthsLayout;
    private TextView zhimaText;
    private TextView mobileText;
    private TextView certText;
    private TextView carText;
    private TextView workText;
    private View joinVipsLayout;
    private TextView monthPriceText;
    private TextView quarterPriceText;
    private TextView yearPriceText;
    private TextView foreverPriceText;

    /**
     * Created in onCreate; every forwarding call below checks it for null because onCreate can
     * finish the activity before creating it.
     */
    AvatarPicker avatarPicker;
    /**
     * The most recently picked file, kept so that onNext can show it locally once the update
     * request carrying its uploaded URL responds.
     */
    private File avatarFile;

    /**
     * Rejects a null detail outright; a detail without a GroupInfo is skipped silently, leaving
     * the views as laid out.
     */
    private void bindGroupDetail(GroupDetail groupDetail) {
        if (groupDetail == null) {
            throw new IllegalArgumentException("groupDetail 不能为空");
        }

        GroupInfo groupInfo = groupDetail.getGroup();
        if (groupInfo != null) {
            bindGroupInfo(groupInfo);
        }
    }

    private void bindGroupInfo(GroupInfo groupInfo) {
        if (groupInfo == null) {
            throw new IllegalArgumentException("groupInfo 不能为空");
        }

        // The large avatar and the thumbnail both show the same group image URL.
        avatarView.setImageURI(groupInfo.getGroupImg());
        avatarThumbView.setImageURI(groupInfo.getGroupImg());

        idText.setText(groupInfo.getGroupNameId());
        positionText.setText(groupInfo.getGroupAddress());

        // getPublic and getCampaign return Boolean; a null value counts as false instead of
        // failing on unboxing.
        publicSwitch.setChecked(groupInfo.getPublic() != null && groupInfo.getPublic());
        campaignSwitch.setChecked(groupInfo.getCampaign() != null && groupInfo.getCampaign());

        introText.setText(groupInfo.getGroupDesc());

        bindTags(groupInfo.getGroupTags());
        bindAuths(groupInfo);
        bindPrices(groupInfo);
    }

    /**
     * Each argument is either null, meaning keep the cached value, or the new value for that
     * field, and each caller passes only what its screen edited. For example, onUploaded passes
     * six nulls and a URL, so the request repeats the cached address, description, tags and public
     * flag and adds only the new image.
     */
    private void updateGroup(final String position, final String intro, final String tag, final Boolean isPublic, final GroupInfo priceInfo, final GroupInfo authInfo, final String avatarUrl) {
        // Without a cached group there is no id to update, so nothing is sent.
        if (groupDetail == null || groupDetail.getGroup() == null) {
            return;
        }

        final GroupInfo groupInfo = groupDetail.getGroup();

        GroupCreateInfo groupCreateInfo = new GroupCreateInfo();
        groupCreateInfo.setId(groupInfo.getId());

        // Address, description, tags and the public flag are always filled, from the argument or
        // from the cache, so the request carries all four whichever field changed.
        if (position == null) {
            groupCreateInfo.setGroupAddress(groupInfo.getGroupAddress());
        } else {
            groupCreateInfo.setGroupAddress(position);
        }

        if (intro == null) {
            groupCreateInfo.setGroupDesc(groupInfo.getGroupDesc());
        } else {
            groupCreateInfo.setGroupDesc(intro);
        }

        if (tag == null) {
            groupCreateInfo.setGroupTags(groupInfo.getGroupTags());
        } else {
            groupCreateInfo.setGroupTags(tag);
        }

        // A null cached flag maps to PRIVATE, matching how bindGroupInfo shows it as unchecked.
        if (isPublic == null) {
            groupCreateInfo.setIsPublic(groupInfo.getPublic() != null && groupInfo.getPublic() ? GroupCreateInfo.PUBLIC : GroupCreateInfo.PRIVATE);
        } else {
            groupCreateInfo.setIsPublic(isPublic ? GroupCreateInfo.PUBLIC : GroupCreateInfo.PRIVATE);
        }

        // Prices are sent as strings, and a null price stays null; prices and auth fields are
        // filled only when their info object is passed, so a tag or avatar update leaves them
        // unset in the request.
        if (priceInfo != null) {
            groupCreateInfo.setMouthPrice(priceInfo.getMouthPrice() != null ? priceInfo.getMouthPrice().toString() : null);
            groupCreateInfo.setQtOfyearPrice(priceInfo.getQtOfyearPrice() != null ? priceInfo.getQtOfyearPrice().toString() : null);
            groupCreateInfo.setYearPrice(priceInfo.getYearPrice() != null ? priceInfo.getYearPrice().toString() : null);
            groupCreateInfo.setForeverPrice(priceInfo.getForeverPrice() != null ? priceInfo.getForeverPrice().toString() : null);
        }

        if (authInfo != null) {
            // Each null or false auth flag is sent as AUTH_NO, while the zhima score is copied as
            // is, null included.
            if (authInfo.getAuthId() != null && authInfo.getAuthId()) {
                groupCreateInfo.setAuthId(GroupCreateInfo.AUTH_YES);
            } else {
                groupCreateInfo.setAuthId(GroupCreateInfo.AUTH_NO);
            }

            if (authInfo.getAuthWork() != null && authInfo.getAuthWork()) {
                groupCreateInfo.setAuthWork(GroupCreateInfo.AUTH_YES);
            } else {
                groupCreateInfo.setAuthWork(GroupCreateInfo.AUTH_NO);
            }

            if (authInfo.getAuthCar() != null && authInfo.getAuthCar()) {
                groupCreateInfo.setAuthCar(GroupCreateInfo.AUTH_YES);
            } else {
                groupCreateInfo.setAuthCar(GroupCreateInfo.AUTH_NO);
            }

            if (authInfo.getAuthMobile() != null && authInfo.getAuthMobile()) {
                groupCreateInfo.setAuthMobile(GroupCreateInfo.AUTH_YES);
            } else {
                groupCreateInfo.setAuthMobile(GroupCreateInfo.AUTH_NO);
            }

            if (authInfo.getAuthZhima() != null) {
                groupCreateInfo.setAuthZhima(authInfo.getAuthZhima());
            } else {
                groupCreateInfo.setAuthZhima(null);
            }
        }

        if (avatarUrl != null) {
            groupCreateInfo.setGroupImg(avatarUrl);
        }

        // The current user's id and token from UserHelper are attached to every update.
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();

        groupCreateInfo.setUserid(userId);
        groupCreateInfo.setToken(token);

        // All state changes happen in onNext, after the response arrives, so sending the request
        // alone changes neither the views nor groupDetail.
        getAppComponent().getGroupApi().updateGroup(groupCreateInfo)
                .compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(getContext())).subscribe(
                new EmptySubscriber<ResponseData<Object>>() {

                    @Override
                    public void onNext(ResponseData<Object> response) {
                        super.onNext(response);

                        // Each block mirrors one argument: only fields that were passed are
                        // written into the views and into groupDetail.
                        if (position != null) {
                            positionText.setText(position);
                            groupDetail.getGroup().setGroupAddress(position);
                        }

                        if (intro != null) {
                            introText.setText(intro);
                            groupDetail.getGroup().setGroupDesc(intro);
                        }

                        if (tag != null) {
                            bindTags(tag);
                            groupDetail.getGroup().setGroupTags(tag);
                        }

                        if (isPublic != null) {
                            // Calling setChecked while the listener is attached would fire
                            // onCheckedChanged and send a second, identical update; detaching it
                            // first prevents that loop.
                            publicSwitch.setOnCheckedChangeListener(null);
                            publicSwitch.setChecked(isPublic);
                            publicSwitch.setOnCheckedChangeListener(GroupSettingActivity.this);
                            groupDetail.getGroup().setPublic(isPublic);
                        }

                        if (priceInfo != null) {
                            // The cached prices are replaced by all four values of priceInfo,
                            // nulls included; for example, a request-15 result with only yearPrice
                            // 1200 leaves the cached month, quarter and forever prices null.
                            GroupInfo groupInfo = groupDetail.getGroup();
                            groupInfo.setMouthPrice(priceInfo.getMouthPrice());
                            groupInfo.setQtOfyearPrice(priceInfo.getQtOfyearPrice());
                            groupInfo.setYearPrice(priceInfo.getYearPrice());
                            groupInfo.setForeverPrice(priceInfo.getForeverPrice());
                            bindPrices(priceInfo);
                        }

                        if (authInfo != null) {
                            GroupInfo groupInfo = groupDetail.getGroup();
                            groupInfo.setAuthCar(authInfo.getAuthCar());
                            groupInfo.setAuthId(authInfo.getAuthId());
                            groupInfo.setAuthMobile(authInfo.getAuthMobile());
                            groupInfo.setAuthWork(authInfo.getAuthWork());
                            groupInfo.setAuthZhima(authInfo.getAuthZhima());
                            bindAuths(authInfo);
                        }

                        // The picked local file is what gets displayed, so the avatar, the
                        // thumbnail and the window palette come from the file rather than from the
                        // uploaded URL.
                        if (avatarUrl != null && avatarFile != null) {
                            avatarView.setImageURI(Uri.fromFile(avatarFile));
                            ImageLoader.loadImage(avatarThumbView, 50, Uri.fromFile(avatarFile));
                            ImagePaletteHelper.applyPalette(avatarFile, getWindow().getDecorView());
                            ToastUtils.showToast(R.string.upload_success);
                        }
                    }
                });
    }

    /**
     * A flag shows its label only when it is non-null and true; the zhima label also needs a
     * non-zero score and shows it with the 分 suffix, so 650 becomes "650分".
     */
    private void bindAuths(GroupInfo authInfo) {
        if (authInfo.getAuthCar() != null && authInfo.getAuthCar()) {
            carText.setVisibility(View.VISIBLE);
        } else {
            carText.setVisibility(View.GONE);
        }

        if (authInfo.getAuthId() != null && authInfo.getAuthId()) {
            certText.setVisibility(View.VISIBLE);
        } else {
            certText.setVisibility(View.GONE);
        }

        if (authInfo.getAuthMobile() != null && authInfo.getAuthMobile()) {
            mobileText.setVisibility(View.VISIBLE);
        } else {
            mobileText.setVisibility(View.GONE);
        }

        if (authInfo.getAuthWork() != null && authInfo.getAuthWork()) {
            workText.setVisibility(View.VISIBLE);
        } else {
            workText.setVisibility(View.GONE);
        }

        if (authInfo.getAuthZhima() != null && authInfo.getAuthZhima() != 0) {
            zhimaText.setVisibility(View.VISIBLE);
            zhimaText.setText(authInfo.getAuthZhima() + "分");
        } else {
            zhimaText.setVisibility(View.GONE);
        }
    }

    /**
     * Stored tags are comma-separated; each comma becomes two spaces for display, so "a,b" shows
     * as "a  b", and null shows as empty text.
     */
    private void bindTags(String tags) {
        tagsText.setText(tags == null ? "" : tags.replace(",", "  "));
    }

    /**
     * Each price row appears only for a positive value, formatted by MoneyUtils.formatFen with a
     * period suffix; a zero or null price hides its row, so a group without prices shows none of
     * the four.
     */
    private void bindPrices(GroupInfo groupInfo) {
        if (groupInfo.getForeverPrice() != null && groupInfo.getForeverPrice() > 0) {
            foreverPriceText.setText(String.format("%s/永久", MoneyUtils.formatFen(groupInfo.getForeverPrice())));
            foreverPriceText.setVisibility(View.VISIBLE);
        } else {
            foreverPriceText.setVisibility(View.GONE);
        }

        if (groupInfo.getYearPrice() != null && groupInfo.getYearPrice() > 0) {
            yearPriceText.setText(String.format("%s/年", MoneyUtils.formatFen(groupInfo.getYearPrice())));
            yearPriceText.setVisibility(View.VISIBLE);
        } else {
            yearPriceText.setVisibility(View.GONE);
        }

        if (groupInfo.getQtOfyearPrice() != null && groupInfo.getQtOfyearPrice() > 0) {
            quarterPriceText.setText(String.format("%s/季", MoneyUtils.formatFen(groupInfo.getQtOfyearPrice())));
            quarterPriceText.setVisibility(View.VISIBLE);
        } else {
            quarterPriceText.setVisibility(View.GONE);
        }

        if (groupInfo.getMouthPrice() != null && groupInfo.getMouthPrice() > 0) {
            monthPriceText.setText(String.format("%s/月", MoneyUtils.formatFen(groupInfo.getMouthPrice())));
            monthPriceText.setVisibility(View.VISIBLE);
        } else {
            monthPriceText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Permission results are forwarded to the picker when it exists.
        if (avatarPicker != null) {
            avatarPicker.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onAvatarChanged(File file) {
        // A null file is ignored; otherwise the file is remembered for onNext, and the callback is
        // set again before each uploadImage call.
        if (file != null) {
            avatarFile = file;
            presenter.setImageCallback(this);
            presenter.uploadImage(file);
        }
    }

    @Override
    public void onUploaded(String path) {
        // A null or empty path is dropped; otherwise ImageUrlUtil makes the path absolute, and the
        // result is sent as the new group image with all other fields kept.
        if (path != null && !"".equals(path)) {
            String url = ImageUrlUtil.toAbsoluteUrl(path);
            updateGroup(null, null, null, null, null, null, url);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (avatarPicker != null) {
            avatarPicker.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees every result first; the branches below then match the request codes this
        // activity's click listeners launch with: 11 for prices, 15 for join conditions, 12 for
        // tags, 13 for address and 14 for intro.
        if (avatarPicker != null) {
            avatarPicker.onActivityResult(requestCode, resultCode, data);
        }

        if (11 == requestCode && RESULT_OK == resultCode && data != null) {
            // The price screen returns a whole GroupInfo, but updateGroup uses only its four
            // prices.
            GroupInfo groupInfo = (GroupInfo) data.getSerializableExtra("groupInfo");
            if (groupInfo != null) {
                updateGroup(null, null, null, null, groupInfo, null, null);
            }
        } else if (15 == requestCode && RESULT_OK == resultCode && data != null) {
            // Missing extras default to 0, which means no flags, no zhima score and no price.
            int auths = data.getIntExtra("auth", 0);
            int zhimaScore = data.getIntExtra("zhima", 0);
            int monthPrice = data.getIntExtra("monthPrice", 0);
            int quarterPrice = data.getIntExtra("quarterPrice", 0);
            int yearPrice = data.getIntExtra("yearPrice", 0);
            int foreverPrice = data.getIntExtra("foreverPrice", 0);

            GroupInfo authInfo = new GroupInfo();
            boolean isSetPrice = false;

            // Auth flags: 0x100 id, 0x1000 work, 0x10000 car, 0x1000000 mobile
            if ((auths & 0x100) == 0x100) {
                // Every flag is written whether its bit is set or not, so a cleared bit turns that
                // condition off; for example, auths 0x1000100 sets id and mobile and clears work
                // and car.
                authInfo.setAuthId(true);
            } else {
                authInfo.setAuthId(false);
            }

            if ((auths & 0x1000) == 0x1000) {
                authInfo.setAuthWork(true);
            } else {
                authInfo.setAuthWork(false);
            }

            if ((auths & 0x10000) == 0x10000) {
                authInfo.setAuthCar(true);
            } else {
                authInfo.setAuthCar(false);
            }

            if ((auths & 0x1000000) == 0x1000000) {
                authInfo.setAuthMobile(true);
            } else {
                authInfo.setAuthMobile(false);
            }

            // The score is always set, so a returned 0 replaces any earlier score and hides the
            // zhima label in bindAuths.
            authInfo.setAuthZhima(zhimaScore);

            GroupInfo priceInfo = new GroupInfo();

            // Only positive prices are copied; if none is positive, isSetPrice stays false and
            // null is passed, so the request's price fields stay unset and the cached prices are
            // kept.
            if (monthPrice > 0) {
                priceInfo.setMouthPrice(monthPrice);
                isSetPrice = true;
            }

            if (quarterPrice > 0) {
                priceInfo.setQtOfyearPrice(quarterPrice);
                isSetPrice = true;
            }

            if (yearPrice > 0) {
                priceInfo.setYearPrice(yearPrice);
                isSetPrice = true;
            }

            if (foreverPrice > 0) {
                priceInfo.setForeverPrice(foreverPrice);
                isSetPrice = true;
            }

            updateGroup(null, null, null, null, isSetPrice ? priceInfo : null, authInfo, null);
        } else if (12 == requestCode && RESULT_OK == resultCode && data != null) {
            // A null tag extra makes updateGroup fall back to the cached tags, and onNext then
            // leaves the displayed tags unchanged.
            String tags = data.getStringExtra("tag");
            updateGroup(null, null, tags, null, null, null, null);
        } else if (13 == requestCode && RESULT_OK == resultCode && data != null) {
            //获取地址选择页面传过来参数
            String address = data.getStringExtra("address");
            // A null address likewise keeps the cached address.
            updateGroup(address, null, null, null, null, null, null);
        } else if (14 == requestCode && RESULT_OK == resultCode && data != null) {
            String intro = data.getStringExtra("intro");
            updateGroup(null, intro, null, null, null, null, null);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isPublic) {
        // Reached only for admins, once onCreate has attached the listener; each toggle sends an
        // update, and onNext sets the switch again with the listener detached.
        updateGroup(null, null, null, isPublic, null, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a group there is nothing to show or update, so the activity closes before
        // injection, picker creation and layout.
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        if (groupDetail == null || groupDetail.getGroup() == null) {
            finish();
            return;
        }

        // Injection has to happen before presenter is used, which is no earlier than the first
        // picked avatar.
        GroupComponentImpl.builder().appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        // The picker gets this activity as its listener, so onAvatarChanged receives the files it
        // picks.
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(this);
        avatarPicker.onStart();

        setContentView(R.layout.group_setting_activity);

        monthPriceText = (TextView) findViewById(R.id.group_vipMonth_tv);
        quarterPriceText = (TextView) findViewById(R.id.group_vipQuarter_tv);
        yearPriceText = (TextView) findViewById(R.id.group_vipYear_tv);
        foreverPriceText = (TextView) findViewById(R.id.group_vipForever_tv);
        joinVipsLayout = findViewById(R.id.group_setting_joinVips_ll);
        zhimaText = (TextView) findViewById(R.id.topic_memberZhima_tv);
        mobileText = (TextView) findViewById(R.id.topic_memberMobile_tv);
        certText = (TextView) findViewById(R.id.topic_memberCert_tv);
        carText = (TextView) findViewById(R.id.topic_memberCar_tv);
        workText = (TextView) findViewById(R.id.topic_memberWork_tv);
        joinAuthsLayout = findViewById(R.id.group_setting_joinAuths_ll);
        joinConditionContainer = findViewById(R.id.group_setting_joinConditionContainer_ll);
        introText = (TextView) findViewById(R.id.group_intro_tv);
        introLayout = (LinearLayout) findViewById(R.id.group_intro_ll);
        tagsLayout = (LinearLayout) findViewById(R.id.group_tags_ll);
        tagsText = (TextView) findViewById(R.id.group_tags_tv);
        campaignSwitch = (Switch) findViewById(R.id.group_isCampaign_s);
        publicSwitch = (Switch) findViewById(R.id.group_isPublic_s);
        positionLayout = (LinearLayout) findViewById(R.id.group_position_ll);
        positionText = (TextView) findViewById(R.id.group_position_tv);
        idText = (TextView) findViewById(R.id.group_id_tv);
        avatarView = (SimpleDraweeView) findViewById(R.id.group_avatar_iv);
        avatarThumbView = (SimpleDraweeView) findViewById(R.id.group_avatar1_iv);

        // Binding runs before any listener is attached, so setting the public switch here sends no
        // request.
        bindGroupDetail(groupDetail);

        // Non-admins get a read-only screen: the switch is disabled and no row gets a click
        // listener.
        if (!GroupPermissions.isGroupAdmin(groupDetail)) {
            publicSwitch.setEnabled(false);
        } else {
            // groupInfo is the same object that onNext mutates, so the conditions listener below
            // reads the latest saved values each time it runs.
            final GroupInfo groupInfo = groupDetail.getGroup();

            avatarView.setOnClickListener(new LoggingClickListener("GroupSettingActivity") {
                @Override
                public void onClickAction() {
                    avatarPicker.pickAvatar();
                }
            });

            positionLayout.setOnClickListener(new LoggingClickListener("GroupSettingActivity") {
                @Override
                public void onClickAction() {
                    ActivityLauncher.startActivityForResult(
                            (Activity) GroupSettingActivity.this.getContext(),
                            PlacePickerActivity.class,
                            13);
                }
            });

            joinVipsLayout.setOnClickListener(new LoggingClickListener("GroupSettingActivity") {
                @Override
                public void onClickAction() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupInfo", groupDetail.getGroup());
                    ActivityLauncher.startActivityForResult(
                            (Activity) GroupSettingActivity.this.getContext(),
                            GroupSetVipActivity.class,
                            11, bundle);
                }
            });

            joinAuthsLayout.setOnClickListener(new LoggingClickListener("GroupSettingActivity") {
                @Override
                public void onClickAction() {
                    // Packs the current conditions into extras under the same keys the request-15
                    // result is read from; null values become 0.
                    int auths = 0;
                    int score = 0;
                    int monthPrice = 0;
                    int quarterPrice = 0;
                    int yearPrice = 0;
                    int foreverPrice = 0;

                    // Auth flags: 0x100 id, 0x1000 work, 0x10000 car, 0x1000000 mobile
                    if (groupInfo.getAuthCar() != null && groupInfo.getAuthCar()) {
                        // A group that requires car and id ends with auths 0x10000 | 0x100 =
                        // 0x10100.
                        auths |= 0x10000;
                    }

                    if (groupInfo.getAuthId() != null && groupInfo.getAuthId()) {
                        auths |= 0x100;
                    }

                    if (groupInfo.getAuthWork() != null && groupInfo.getAuthWork()) {
                        auths |= 0x1000;
                    }

                    if (groupInfo.getAuthMobile() != null && groupInfo.getAuthMobile()) {
                        auths |= 0x1000000;
                    }

                    if (groupInfo.getAuthZhima() != null) {
                        score = groupInfo.getAuthZhima();
                    }

                    if (groupInfo.getMouthPrice() != null) {
                        monthPrice = groupInfo.getMouthPrice();
                    }

                    if (groupInfo.getQtOfyearPrice() != null) {
                        quarterPrice = groupInfo.getQtOfyearPrice();
                    }

                    if (groupInfo.getYearPrice() != null) {
                        yearPrice = groupInfo.getYearPrice();
                    }

                    if (groupInfo.getForeverPrice() != null) {
                        foreverPrice = groupInfo.getForeverPrice();
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("auth", auths);
                    bundle.putInt("zhima", score);
                    bundle.putInt("monthPrice", monthPrice);
                    bundle.putInt("quarterPrice", quarterPrice);
                    bundle.putInt("yearPrice", yearPrice);
                    bundle.putInt("foreverPrice", foreverPrice);

                    ActivityLauncher.startActivityForResult(
                            (Activity) GroupSettingActivity.this.getContext(),
                            GroupConditionActivity.class,
                            15, bundle);
                }
            });

            tagsLayout.setOnClickListener(new LoggingClickListener("GroupSettingActivity") {
                @Override
                public void onClickAction() {
                    String tags = groupDetail.getGroup().getGroupTags();
                    Bundle bundle = new Bundle();
                    // Null or empty tags are left out of the bundle, so the tags screen then gets
                    // no "tag" extra.
                    if (tags != null && !"".equals(tags)) {
                        bundle.putString("tag", tags);
                    }

                    ActivityLauncher.startActivityForResult(
                            (Activity) GroupSettingActivity.this.getContext(),
                            GroupTagsActivity.class,
                            12, bundle);
                }
            });

            introLayout.setOnClickListener(new LoggingClickListener("GroupSettingActivity") {
                @Override
                public void onClickAction() {
                    Bundle bundle = new Bundle();
                    String intro = groupDetail.getGroup().getGroupDesc();
                    // Null or empty descriptions are likewise left out, so the intro screen gets
                    // no "intro" extra.
                    if (intro != null && !"".equals(intro)) {
                        bundle.putString("intro", intro);
                    }

                    ActivityLauncher.startActivityForResult(
                            (Activity) GroupSettingActivity.this.getContext(),
                            GroupIntroActivity.class,
                            14, bundle);
                }
            });

            // Attached last, after bindGroupDetail has set the switch, and only in the admin
            // branch.
            publicSwitch.setOnCheckedChangeListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Lifecycle calls are forwarded to the picker: pause, stop and destroy before super, start
        // and resume after it.
        if (avatarPicker != null) {
            avatarPicker.onDestroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (avatarPicker != null) {
            avatarPicker.onPause();
        }

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (avatarPicker != null) {
            avatarPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (avatarPicker != null) {
            avatarPicker.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (avatarPicker != null) {
            avatarPicker.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (avatarPicker != null) {
            avatarPicker.onStop();
        }

        super.onStop();
    }
}
