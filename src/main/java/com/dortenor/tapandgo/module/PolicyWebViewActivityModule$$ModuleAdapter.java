/*
 * Registers PolicyWebViewActivityModule's bindings for a Context and a WebViewActivityManager with
 * Dagger, and names PolicyWebViewActivity as the class it may inject. After getBindings receives a
 * module instance, each nested adapter forwards get() to that module. The manager adapter must be
 * attached to a Linker before get(), since attach is what fetches the
 * PolicyWebViewActivityManagerImpl binding. The Context adapter has no dependencies.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.webview.PolicyWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link PolicyWebViewActivityModule}.
 */
public final class PolicyWebViewActivityModule$$ModuleAdapter extends ModuleAdapter<PolicyWebViewActivityModule> {
  /**
   * The "members/" key lets Dagger inject PolicyWebViewActivity's fields.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PolicyWebViewActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PolicyWebViewActivityModule$$ModuleAdapter() {
    super(PolicyWebViewActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PolicyWebViewActivityModule module) {
    // The key is the general WebViewActivityManager interface, while the value comes from the
    // policy-specific Impl. Another module bound to the same key without overrides would be
    // rejected as a duplicate.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", new ProvideWebViewActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PolicyWebViewActivityModule#provideWebViewActivityManager(PolicyWebViewActivityManagerImpl)}.
   */
  public static final class ProvideWebViewActivityManagerProvidesAdapter extends ProvidesBinding<WebViewActivityManager>
      implements Provider<WebViewActivityManager> {
    private final PolicyWebViewActivityModule module;
    /**
     * This is the binding for the concrete PolicyWebViewActivityManagerImpl, and it is null until
     * attach.
     */
    private Binding<PolicyWebViewActivityManagerImpl> manager;

    public ProvideWebViewActivityManagerProvidesAdapter(PolicyWebViewActivityModule module) {
      // Singleton is false, so every get() asks the module again.
      super("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", false, "com.dortenor.tapandgo.module.PolicyWebViewActivityModule", "provideWebViewActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Note that the requested key is the Impl class, not the WebViewActivityManager interface
      // this adapter provides.
      manager = (Binding<PolicyWebViewActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.PolicyWebViewActivityManagerImpl", PolicyWebViewActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposing the Impl binding lets Dagger verify it during graph validation.
      getBindings.add(manager);
    }

    @Override public WebViewActivityManager get() {
      // The module receives the resolved Impl and returns it typed as WebViewActivityManager.
      return module.provideWebViewActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PolicyWebViewActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final PolicyWebViewActivityModule module;

    public ProvideContextProvidesAdapter(PolicyWebViewActivityModule module) {
      // This has no attach or dependencies because provideContext takes no arguments.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PolicyWebViewActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the Context the module was built with.
      return module.provideContext();
    }
  }
}
