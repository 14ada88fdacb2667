package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<InjectConstructor>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * Owns the responsibility for injecting instance fields and constructor
 * parameters.
 */
public final class PolicyWebViewActivity$$InjectAdapter extends Binding<PolicyWebViewActivity> implements Provider<PolicyWebViewActivity>, MembersInjector<PolicyWebViewActivity> {
  /**
   * Bound by attach, handed out by injectMembers.
   */
  private Binding<WebViewActivityManager> manager;
  private Binding<WebViewActivity> supertype;

  /**
   * Not a singleton; keys are the class name and its members key.
   */
  public PolicyWebViewActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.PolicyWebViewActivity", "members/com.dortenor.tapandgo.activity.PolicyWebViewActivity", NOT_SINGLETON, PolicyWebViewActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<WebViewActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", PolicyWebViewActivity.class, getClass().getClassLoader());
    // Members-only binding of WebViewActivity, so its fields are injected into this same object.
    supertype = (Binding<WebViewActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.WebViewActivity", PolicyWebViewActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather dependencies for an object graph.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override public PolicyWebViewActivity get() {
    // No-arg construction, then field injection.
    PolicyWebViewActivity result = new PolicyWebViewActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * recursively injecting all of its superclasses and interfaces.
   */
  @Override public void injectMembers(PolicyWebViewActivity object) {
    // The subclass field is set first, then the WebViewActivity fields.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
