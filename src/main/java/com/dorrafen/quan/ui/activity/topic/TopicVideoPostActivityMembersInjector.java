/*
 * Supplies a TopicVideoPostActivity with its presenter: the injector keeps a presenter provider,
 * and injectMembers writes one provider result into the activity's presenter field.
 */
package com.dorrafen.quan.ui.activity.topic;

import com.dorrafen.quan.presenter.TopicPostPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the presenter field of a TopicVideoPostActivity.
 */
public final class TopicVideoPostActivityMembersInjector implements MembersInjector<TopicVideoPostActivity> {
  private final Provider<TopicPostPresenter> provider;

  public TopicVideoPostActivityMembersInjector(Provider<TopicPostPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<TopicVideoPostActivity> create(Provider<TopicPostPresenter> provider) {
    return new TopicVideoPostActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(TopicVideoPostActivity instance) {
    // A null target fails fast with NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Only the field is written; registering the listener stays the activity's own step after
    // injection.
    instance.presenter = provider.get();
  }
}
