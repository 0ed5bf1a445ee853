/*
 * Fills the injected presenter field of a ChargeActivity for Dagger. The factory method or
 * constructor captures a Provider, and each injectMembers call goes through injectActivity, which
 * takes one presenter from that provider and assigns it to the activity's chargePresenter field.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.PaymentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChargeActivityMembersInjector implements MembersInjector<ChargeActivity> {

    private final Provider<PaymentPresenter> presenterProvider;

    public ChargeActivityMembersInjector(Provider<PaymentPresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ChargeActivity> create(Provider<PaymentPresenter> presenterProvider) {
        return new ChargeActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ChargeActivity instance) {
        injectActivity(instance);
    }

    /**
     * A null activity is rejected with a NullPointerException before the provider is asked, so no
     * presenter is created for it.
     */
    public void injectActivity(ChargeActivity activity) {
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }

        activity.chargePresenter = presenterProvider.get();
    }
}
