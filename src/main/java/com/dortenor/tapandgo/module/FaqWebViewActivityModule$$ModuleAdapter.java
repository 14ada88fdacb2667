/*
 * Adapts FaqWebViewActivityModule for Dagger 1's runtime graph. getBindings adds providers for
 * Context and for WebViewActivityManager under their fully qualified type names. The
 * WebViewActivityManager provider resolves FaqWebViewActivityManagerImpl through the Linker in
 * attach and forwards each value to provideWebViewActivityManager. As a result, a request for the
 * general WebViewActivityManager type in this graph gets the FAQ implementation. Neither provider
 * caches.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.webview.FaqWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class FaqWebViewActivityModule$$ModuleAdapter extends ModuleAdapter<FaqWebViewActivityModule> {
  /**
   * Members-injection key that lets the graph inject FaqWebViewActivity's fields, the only entry
   * point declared.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.FaqWebViewActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FaqWebViewActivityModule$$ModuleAdapter() {
    // Overrides are off; library = true allows bindings nothing consumes to pass validation.
    super(FaqWebViewActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, FaqWebViewActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", new ProvideWebViewActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final FaqWebViewActivityModule module;

    public ProvideContextProvidesAdapter(FaqWebViewActivityModule module) {
      // Unscoped binding, yet every get() returns the single Context field held by the module.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.FaqWebViewActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideWebViewActivityManagerProvidesAdapter extends ProvidesBinding<WebViewActivityManager> implements Provider<WebViewActivityManager> {
    private final FaqWebViewActivityModule module;
    private Binding<FaqWebViewActivityManagerImpl> manager;

    public ProvideWebViewActivityManagerProvidesAdapter(FaqWebViewActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", false, "com.dortenor.tapandgo.module.FaqWebViewActivityModule", "provideWebViewActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The FAQ implementation is resolved by the linker by class name; attach must precede get(),
      // which dereferences this field.
      manager = (Binding<FaqWebViewActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.FaqWebViewActivityManagerImpl", FaqWebViewActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Impl binding as this provider's only dependency so it is linked first.
      getBindings.add(manager);
    }

    @Override public WebViewActivityManager get() {
      return module.provideWebViewActivityManager(manager.get());
    }
  }
}
