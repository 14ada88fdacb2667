/*
 * Registers with Dagger 1 the two bindings of TermsWebViewActivityModule: WebViewActivityManager
 * and Context. getBindings adds one adapter per key to the BindingsGroup. The manager adapter
 * links TermsWebViewActivityManagerImpl in attach, reports it from getDependencies, and in get
 * passes an Impl from it through provideWebViewActivityManager. The Context adapter returns the
 * stored Context without linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.webview.TermsWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TermsWebViewActivityModule}.
 */
public final class TermsWebViewActivityModule$$ModuleAdapter extends ModuleAdapter<TermsWebViewActivityModule> {
  /**
   * TermsWebViewActivity is the sole members-injection entry point.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TermsWebViewActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public TermsWebViewActivityModule$$ModuleAdapter() {
    // overrides false, complete true, library true.
    super(TermsWebViewActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TermsWebViewActivityModule module) {
    // The key is the general WebViewActivityManager interface, so any request for it in this graph
    // receives the Terms Impl.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", new ProvideWebViewActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideWebViewActivityManagerProvidesAdapter extends ProvidesBinding<WebViewActivityManager> implements Provider<WebViewActivityManager> {
    private final TermsWebViewActivityModule module;

    /**
     * Typed to the Terms Impl rather than the interface; set only in attach, so it is null until
     * linking.
     */
    private Binding<TermsWebViewActivityManagerImpl> manager;

    public ProvideWebViewActivityManagerProvidesAdapter(TermsWebViewActivityModule module) {
      // The false marks it as not a singleton, so each get calls the module method again.
      super("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", false, "com.dortenor.tapandgo.module.TermsWebViewActivityModule", "provideWebViewActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the Terms Impl binding, naming this module as the requester.
      manager = (Binding<TermsWebViewActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.TermsWebViewActivityManagerImpl", TermsWebViewActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Lists the Impl binding so it is linked before get uses it.
      getBindings.add(manager);
    }

    @Override
    public WebViewActivityManager get() {
      // The module method returns the Terms Impl unchanged, typed as WebViewActivityManager.
      return module.provideWebViewActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TermsWebViewActivityModule module;

    public ProvideContextProvidesAdapter(TermsWebViewActivityModule module) {
      // No parameters to link, so attach and getDependencies are not overridden.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TermsWebViewActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the Context the module received at construction.
      return module.provideContext();
    }
  }
}
