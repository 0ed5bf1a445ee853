/*
 * Registers a new account from an account field, a verification code and a password typed twice.
 * When the screen opens it requests a token and, with it, a random user identity whose user name
 * is later sent with the registration. Pressing register passes three gates in order: the
 * READ_PHONE_STATE permission, the form checks, and the presence of that random identity. A
 * missing permission starts a request whose grant, or a return from app settings, calls
 * requestRegister again. The presenter answers through onCodeSent and onRegistered, and a
 * successful registration moves on to UserEditActivity.
 */
package com.dorrafen.quan.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CountDownButton;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.di.component.RegisterComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.RandomUserInfo;
import com.dorrafen.quan.model.TokenModel;
import com.dorrafen.quan.presenter.RegisterPresenter;
import com.dorrafen.quan.ui.activity.WebViewActivity;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class RegisterActivity extends BaseActivity implements RegisterPresenter.RegisterListener, EasyPermissions.PermissionCallbacks {

    @Inject
    RegisterPresenter registerPresenter;

    private EditText accountEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private EditText confirmPasswordEdit;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private CountDownButton getCodeButton;
    private Button registerButton;

    /**
     * Filled asynchronously by the requests started in onCreate; it stays null until they succeed,
     * and requestRegister will not proceed while it is null.
     */
    private RandomUserInfo randomUserInfo;

    /**
     * The code treats a true result from TextValidator.validateNotEmpty as a failed check, hence
     * the negation here.
     */
    private boolean isAccountEntered() {
        return !TextValidator.validateNotEmpty(accountEdit);
    }

    /**
     * Nothing is sent when the account field fails the check; the code button's countdown starts
     * only when the presenter confirms the code was sent.
     */
    private void requestCode() {
        if (isAccountEntered()) {
            String account = accountEdit.getText().toString();

            registerPresenter.setListener(this);
            registerPresenter.sendCode(account);
        }
    }

    /**
     * Fields are checked in form order and the first failing one ends the check. The passwords are
     * compared only after all four fields pass, and a mismatch shows a toast saying the two
     * passwords differ.
     */
    private boolean validateInput() {
        if (TextValidator.validateNotEmpty(accountEdit)
                || TextValidator.validateNotEmpty(codeEdit)
                || TextValidator.validateNotEmpty(passwordEdit)
                || TextValidator.validateNotEmpty(confirmPasswordEdit, "")) {
            return false;
        }

        if (!passwordEdit.getText().toString().equals(confirmPasswordEdit.getText().toString())) {
            ToastUtils.showToast("两次输入的密码不一致");
            return false;
        }

        return true;
    }

    private void requestRegister() {
        // The permission is checked before the form, so the user is asked for it before any
        // validation message appears; after a grant the whole method runs again from the top.
        String[] perms = {Manifest.permission.READ_PHONE_STATE};
        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            // 50 is the request code for the phone state permission
            EasyPermissions.requestPermissions(getContext(),
                    ResourceUtils.getString(getContext(), R.string.permission_readPhoneState), 50, perms);
            return;
        }

        if (!validateInput()) {
            return;
        }

        String account = accountEdit.getText().toString();
        String code = codeEdit.getText().toString();
        String password = passwordEdit.getText().toString();

        // The random identity loads when the screen opens; until then there is no user name.
        if (randomUserInfo == null) {
            ToastUtils.showToast("用户信息为空");
            return;
        }
        // The listener is set again just before the call so onRegistered reaches this activity.
        registerPresenter.setListener(this);
        registerPresenter.register(randomUserInfo.getUsername(), account, password, code);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only the request code used in requestRegister resumes registration; other grants are
        // ignored.
        if (50 == requestCode) {
            requestRegister();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Any denial, whatever the request code, opens the dialog that sends the user to the app's
        // system settings, and the return from there arrives in onActivityResult.
        new AppSettingsDialog.Builder(
                (Activity) getContext(),
                ResourceUtils.getString(getContext(), R.string.permission_readPhoneState))
                .build()
                .show();
    }

    @Override
    public void onCodeSent() {
        getCodeButton.startCountDown();
    }

    @Override
    public void onRegistered() {
        // The registration screen is finished so that going back from the profile editor does not
        // return to it.
        ActivityLauncher.startActivity(getContext(), UserEditActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // back from the app settings screen opened by the settings dialog
        if (16061 == requestCode) {
            requestRegister();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RegisterComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(getAppComponent())
                .build()
                .inject(this);

        setContentView(R.layout.register_activity);

        ActionBar actionBar = getSupportActionBar();
        // The support action bar can be absent for some themes, so it is checked before its
        // background is made transparent.
        if (null != actionBar) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.transparent)));
        }

        registerButton = (Button) findViewById(R.id.action_register);
        getCodeButton = (CountDownButton) findViewById(R.id.action_getCode);
        passwordEdit = (EditText) findViewById(R.id.user_password_et);
        confirmPasswordEdit = (EditText) findViewById(R.id.user_password1_et);
        codeEdit = (EditText) findViewById(R.id.user_code_et);
        accountEdit = (EditText) findViewById(R.id.user_account_et);
        protocolCheckBox = (CheckBox) findViewById(R.id.user_registerProtocol_cb);
        protocolText = (TextView) findViewById(R.id.user_registerProtocol_tv);

        getCodeButton.setOnClickListener(new LoggingClickListener("RegisterActivity") {
            @Override
            public void onClickAction() {
                requestCode();
            }
        });
        registerButton.setOnClickListener(new LoggingClickListener("RegisterActivity") {
            @Override
            public void onClickAction() {
                requestRegister();
            }
        });
        protocolText.setOnClickListener(new LoggingClickListener("RegisterActivity") {
            @Override
            public void onClickAction() {
                Bundle param = new Bundle();
                param.putString("title", ResourceUtils.getString(RegisterActivity.this.getContext(), R.string.title_registerProtocol));
                param.putString("url", "https://cloud.example/register-agreement.html");

                ActivityLauncher.startActivity(RegisterActivity.this.getContext(), WebViewActivity.class, param);
            }
        });
        // The register button follows the protocol checkbox, so registration can start only while
        // the agreement is checked; its state before the first change comes from the layout.
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerButton.setEnabled(isChecked);
            }
        });

        // The random-user request needs the token from the first response, so the two are chained
        // with flatMap. The request-handling transformer wraps the combined stream, and the
        // subscriber only stores the result.
        getAppComponent()
                .getCommonApi()
                .getToken("", "")
                .flatMap(new Func1<ResponseData<TokenModel>, Observable<ResponseData<RandomUserInfo>>>() {
                    @Override
                    public Observable<ResponseData<RandomUserInfo>> call(ResponseData<TokenModel> tokenModelResponseData) {
                        // The token response is checked before getData is dereferenced for the
                        // token.
                        ResponseDataUtils.checkResponse(tokenModelResponseData);
                        return getAppComponent()
                                .userApi()
                                .getRandomUser(tokenModelResponseData.getData().getToken());
                    }
                })
                .compose(ResponseTransformers.applyRequestHandling(getContext()))
                .subscribe(new EmptySubscriber<ResponseData<RandomUserInfo>>() {
                    @Override
                    public void onNext(ResponseData<RandomUserInfo> userInfoResponseData) {
                        super.onNext(userInfoResponseData);
                        // This is the only place randomUserInfo is assigned; if the chain fails it
                        // stays null and requestRegister shows the empty-user toast.
                        randomUserInfo = userInfoResponseData.getData();
                    }
                });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions is what leads to onPermissionsGranted or
        // onPermissionsDenied being called on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getContext());
    }
}
