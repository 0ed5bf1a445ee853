/*
 * Supplies a TopicPostActivity with its presenter: create wraps a presenter provider, and
 * injectMembers copies one provider result into the activity's presenter field.
 */
package com.dorrafen.quan.ui.activity.topic;

import com.dorrafen.quan.presenter.TopicPostPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a TopicPostActivity.
 */
public final class TopicPostActivityMembersInjector implements MembersInjector<TopicPostActivity> {
  private final Provider<TopicPostPresenter> provider;

  public TopicPostActivityMembersInjector(Provider<TopicPostPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<TopicPostActivity> create(Provider<TopicPostPresenter> provider) {
    return new TopicPostActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(TopicPostActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether activities share a presenter
    // depends on what it returns.
    instance.presenter = provider.get();
  }
}
