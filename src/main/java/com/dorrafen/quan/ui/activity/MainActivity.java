/*
 * Home screen with two bottom-bar pages that also watches the clipboard for group invitations. On
 * creation and on every clipboard change, checkClipboard pulls a code from text containing 圈友 and
 * two '#' marks and asks the group API to join by that code. It then loads the joined group's
 * details. A successful load clears the clipboard and opens either the joined or the not-joined
 * group screen, depending on the detail's isjoin flag. The clipboard listener is added in onCreate
 * and removed in onDestroy.
 */
package com.dorrafen.quan.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.exception.AppStateException;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BottomBarActivity;
import com.dorrafen.quan.base.ui.navigation.NavigationItem;
import com.dorrafen.quan.base.ui.navigation.NavigationPage;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupMemberInviteJoin;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailNotJoinedActivity;
import com.dorrafen.quan.ui.fragment.GroupsFragment;
import com.dorrafen.quan.ui.fragment.MineFragment;
import com.dorrafen.quan.util.UserHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class MainActivity extends BottomBarActivity implements ClipboardManager.OnPrimaryClipChangedListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NavigationItem groupsItem = new NavigationItem("圈子", ContextCompat.getDrawable(this, R.drawable.ic_circle), GroupsFragment.newInstance());
		NavigationItem mineItem = new NavigationItem("我", ContextCompat.getDrawable(this, R.drawable.ic_mine), MineFragment.newInstance());
		List<NavigationPage> navigationItems = new ArrayList<>();
		navigationItems.add(groupsItem);
		navigationItems.add(mineItem);
		super.setPages(navigationItems);

		clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		clipboardManager.addPrimaryClipChangedListener(this);
		// Checked right away as well, so an invite copied before this screen opened is also
		// handled.
		checkClipboard();
	}

	@Override
	protected void onDestroy() {
		clipboardManager.removePrimaryClipChangedListener(this);
		super.onDestroy();
	}

	private void openGroupDetail(GroupDetail groupDetail) {
		if (groupDetail != null) {
			// A null isjoin counts as not joined.
			if (groupDetail.getIsjoin() != null && groupDetail.getIsjoin()) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("groupDetail", groupDetail);
				ActivityLauncher.startActivity(asContext(), GroupDetailActivity.class, bundle);
			} else {
				Bundle bundle = new Bundle();
				bundle.putSerializable("groupDetail", groupDetail);
				ActivityLauncher.startActivity(asContext(), GroupDetailNotJoinedActivity.class, bundle);
			}
		}
	}

	/**
	 * Set in onCreate; checkClipboard returns early while it is null.
	 */
	private ClipboardManager clipboardManager;

	private void checkClipboard() {
		if (clipboardManager == null) {
			return;
		}
		ClipData clipData = clipboardManager.getPrimaryClip();
		if (clipData != null && clipData.getItemCount() > 0) {
			CharSequence content = clipData.getItemAt(0).getText();
			if (content != null) {
				// Also ends the round started by clearing the clipboard: the empty clip set in
				// onNext triggers onPrimaryClipChanged, which lands here and stops.
				if (content.length() == 0) {
					return;
				}
				String text = content.toString();
				if (!text.contains("圈友") || !text.contains("#")) {
					return;
				}
				// the invite code sits between the first and the last '#'
				int first = text.indexOf('#');
				int last = text.lastIndexOf('#');
				if (-1 == first || -1 == last) {
					return;
				}
				// A single '#' gives first == last and no code. Example: '圈友 #AB12#' gives first
				// 3, last 8 and code 'AB12'.
				if (first == last) {
					return;
				}
				String code = text.substring(first + 1, last);
				String uid = UserHelper.getUserId();
				String token = UserHelper.getToken();
				getAppComponent()
						.getGroupApi()
						.joinGroupByInvite(code, uid, token)
						.flatMap(new Func1<ResponseData<GroupMemberInviteJoin>, Observable<ResponseData<GroupDetail>>>() {
							@Override
							public Observable<ResponseData<GroupDetail>> call(ResponseData<GroupMemberInviteJoin> groupMemberInviteJoinResponseData) {
								Observable<ResponseData<GroupDetail>> observable = null;
								// flatMap turns the join reply into the detail request, so only
								// one stream reaches the subscriber.
								if (groupMemberInviteJoinResponseData == null) {
									return Observable.error(new AppStateException("服务器异常"));
								}
								// A failure carrying code 10029 is not treated as an error: it
								// becomes a reply with code 0 and no data, so onNext runs but
								// opens nothing and leaves the clipboard unchanged.
								if (!ResponseDataUtils.isSuccess(groupMemberInviteJoinResponseData) && groupMemberInviteJoinResponseData.getCode() != null && groupMemberInviteJoinResponseData.getCode() == 10029) {
									ResponseData<GroupDetail> groupDetailResponseData = new ResponseData<>();
									groupDetailResponseData.setCode(0);
									return Observable.just(groupDetailResponseData);
								} else if (!ResponseDataUtils.isSuccess(groupMemberInviteJoinResponseData)) {
									// Other failures become errors carrying the server message.
									return Observable.error(new AppStateException(groupMemberInviteJoinResponseData.getMsg()));
								}
								// On success the group id from the join reply drives a second
								// request for the group detail.
								String id = groupMemberInviteJoinResponseData.getData().getGroupId();
								if (id != null) {
									String userId = UserHelper.getUserId();
									String token = UserHelper.getToken();
									observable = getAppComponent().getGroupApi().getGroupDetail(id, userId, token);
								} else {
									observable = Observable.error(new AppStateException("无法获取受邀请的圈子信息"));
								}
								return observable;
							}
						})
						.compose(ResponseTransformers.applyRequestHandling(asContext()))
						.subscribe(new EmptySubscriber<ResponseData<GroupDetail>>() {
							@Override
							public void onNext(ResponseData<GroupDetail> groupDetailResponseData) {
								super.onNext(groupDetailResponseData);
								// The clipboard is cleared before opening so the same invite is
								// not joined again on the next clipboard check.
								if(groupDetailResponseData.getData()!=null){
									clipboardManager.setPrimaryClip(ClipData.newPlainText("",""));
									openGroupDetail(groupDetailResponseData.getData());
								}
							}

							@Override
							public void onError(Throwable e) {
							}
						});
			}
		}
	}

	@Override
	public void onPrimaryClipChanged() {
		checkClipboard();
	}
}
