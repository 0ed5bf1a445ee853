package com.dorrafen.quan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyMobileActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

    static String sendCode(Activity activity, String account, int accountId) {
        ((EditText) activity.findViewById(accountId)).setText(account);
        activity.findViewById(R.id.action_getCode_btn).performClick();
        Screens.await(() -> !activity.findViewById(R.id.action_getCode_btn).isEnabled());
        return Screens.backend().lastCode(account);
    }

    @Test
    public void theCentreShowsWhatIsCertifiedAndAWorkEmailCertifiesWithItsCode() {
        Screens.loggedIn("小周");
        Screens.launch();
        CertifyCenterActivity centre = Robolectric.buildActivity(CertifyCenterActivity.class).setup().get();
        Screens.await(() -> centre.findViewById(R.id.certify_mobile_bar).isSelected());
        assertFalse(centre.findViewById(R.id.certify_work_bar).isSelected());

        CertifyWorkActivity work = Robolectric.buildActivity(CertifyWorkActivity.class).setup().get();
        String code = sendCode(work, "zhou@work.example", R.id.certify_workEmail_tv);
        ((EditText) work.findViewById(R.id.certify_code_tv)).setText(code);
        work.findViewById(R.id.action_certify_btn).performClick();
        Screens.await(() -> "认证成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // the centre reloads on the update event the other certifications post
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.dorrafen.quan.model.UpdateAuthEvent());
        Screens.await(() -> centre.findViewById(R.id.certify_work_bar).isSelected());
        assertTrue(AuthChecker.hasWorkAuth(UserHelper.fetchUserAuth(UserHelper.getUserId()).toBlocking().first().getData()));
    }

    @Test
    public void aWrongMobileCodeShowsTheServersMessage() {
        Screens.loggedIn("小周");
        Screens.launch();
        CertifyMobileActivity mobile = Robolectric.buildActivity(CertifyMobileActivity.class).setup().get();
        String code = sendCode(mobile, "13512345678", R.id.certify_mobile_tv);
        ((EditText) mobile.findViewById(R.id.certify_code_tv)).setText(code.equals("000000") ? "111111" : "000000");
        mobile.findViewById(R.id.action_certify_btn).performClick();
        Screens.await(() -> "验证码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        ((EditText) mobile.findViewById(R.id.certify_code_tv)).setText(code);
        mobile.findViewById(R.id.action_certify_btn).performClick();
        Screens.await(() -> "认证已提交".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("13512345678", UserHelper.fetchUserAuth(UserHelper.getUserId()).toBlocking().first().getData().getMobile());
    }
}
