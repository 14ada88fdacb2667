/*
 * Dagger binding that creates and fills a TermsWebViewActivity. attach requests the
 * WebViewActivityManager binding and a members-only binding for WebViewActivity, and
 * getDependencies lists both as member-injection dependencies. get builds a new activity and
 * passes it to injectMembers. injectMembers sets manager first and then lets the WebViewActivity
 * binding fill the inherited fields. attach must run before get or injectMembers can use the
 * binding fields.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TermsWebViewActivity$$InjectAdapter extends Binding<TermsWebViewActivity> implements Provider<TermsWebViewActivity>, MembersInjector<TermsWebViewActivity> {
  private Binding<WebViewActivityManager> manager;
  private Binding<WebViewActivity> supertype;

  public TermsWebViewActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.TermsWebViewActivity", "members/com.dortenor.tapandgo.activity.TermsWebViewActivity", NOT_SINGLETON, TermsWebViewActivity.class);
  }

  @Override public void attach(Linker linker) {
    manager = (Binding<WebViewActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", TermsWebViewActivity.class, getClass().getClassLoader());
    // The members/ key asks for a binding that only injects WebViewActivity's fields.
    // injectMembers applies it after it has set manager.
    supertype = (Binding<WebViewActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.WebViewActivity", TermsWebViewActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public TermsWebViewActivity get() {
    TermsWebViewActivity result = new TermsWebViewActivity();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(TermsWebViewActivity object) {
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
