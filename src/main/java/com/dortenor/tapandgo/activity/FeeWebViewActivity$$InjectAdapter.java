package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies and how to inject them.
 */
public final class FeeWebViewActivity$$InjectAdapter extends Binding<FeeWebViewActivity> implements Provider<FeeWebViewActivity>, MembersInjector<FeeWebViewActivity> {
  /**
   * Bindings are resolved by class-name strings, so renaming FeeWebViewActivity or
   * WebViewActivityManager fails only at run time.
   */
  private Binding<WebViewActivityManager> manager;
  private Binding<WebViewActivity> supertype;

  public FeeWebViewActivity$$InjectAdapter() {
    // The false makes the binding non-singleton, so each get() creates a new activity.
    super("com.dortenor.tapandgo.activity.FeeWebViewActivity", "members/com.dortenor.tapandgo.activity.FeeWebViewActivity", false, FeeWebViewActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<WebViewActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", FeeWebViewActivity.class, getClass().getClassLoader());
    // A members-only request for the superclass, so WebViewActivity's injected fields are also
    // filled.
    supertype = (Binding<WebViewActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.WebViewActivity", FeeWebViewActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the object graph.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code FeeWebViewActivity}.
   */
  @Override
  public FeeWebViewActivity get() {
    FeeWebViewActivity result = new FeeWebViewActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   */
  @Override
  public void injectMembers(FeeWebViewActivity object) {
    // The activity's own field is set first, then WebViewActivity's members.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
