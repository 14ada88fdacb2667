/*
 * Injects RewardsWebViewActivity through Dagger. attach fetches two bindings from the linker: the
 * RewardsWebViewActivityManager binding and the members-only binding of WebViewActivity. get
 * builds a new activity and passes it to injectMembers. injectMembers sets the manager field
 * first, then lets the WebViewActivity binding fill the inherited fields. attach must run before
 * get or injectMembers, because both bindings are null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and how to inject them.
 */
public final class RewardsWebViewActivity$$InjectAdapter extends Binding<RewardsWebViewActivity> implements Provider<RewardsWebViewActivity>, MembersInjector<RewardsWebViewActivity> {
  private Binding<RewardsWebViewActivityManager> manager;
  private Binding<WebViewActivity> supertype;

  public RewardsWebViewActivity$$InjectAdapter() {
    // The first key provides the instance, and the "members/" key asks only for field injection of
    // an existing object.
    super("com.dortenor.tapandgo.activity.RewardsWebViewActivity", "members/com.dortenor.tapandgo.activity.RewardsWebViewActivity", false, RewardsWebViewActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<RewardsWebViewActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.RewardsWebViewActivityManager", RewardsWebViewActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for WebViewActivity's field injection; no WebViewActivity is
    // constructed.
    supertype = (Binding<WebViewActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.WebViewActivity", RewardsWebViewActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed only as member dependencies, because the activity is built with its
    // no-argument constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RewardsWebViewActivity get() {
    RewardsWebViewActivity result = new RewardsWebViewActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RewardsWebViewActivity object) {
    // The field is package-visible, so this adapter, in the same package, assigns it directly.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
