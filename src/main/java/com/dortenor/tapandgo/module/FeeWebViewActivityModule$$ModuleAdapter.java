/*
 * Registers FeeWebViewActivityModule's two providers with Dagger's object graph under string keys,
 * one for WebViewActivityManager and one for Context. Both providers wrap the single module
 * instance passed to getBindings, so the Context they return is the one the module was built with.
 * The manager provider has to be attached by the Linker before get() is called. Attaching resolves
 * the FeeWebViewActivityManagerImpl binding, and get() hands that instance to the module method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.webview.FeeWebViewActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class FeeWebViewActivityModule$$ModuleAdapter extends ModuleAdapter<FeeWebViewActivityModule> {
  /**
   * The members/ prefix makes FeeWebViewActivity an entry point whose fields the graph may inject.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.FeeWebViewActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public FeeWebViewActivityModule$$ModuleAdapter() {
    // The flags after INCLUDES mark the module as not overriding other bindings, as complete and
    // as a library, which matches its @Module annotation.
    super(FeeWebViewActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, FeeWebViewActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", new ProvideWebViewActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideWebViewActivityManagerProvidesAdapter extends ProvidesBinding<WebViewActivityManager> implements Provider<WebViewActivityManager> {
    private final FeeWebViewActivityModule module;
    private Binding<FeeWebViewActivityManagerImpl> manager;

    public ProvideWebViewActivityManagerProvidesAdapter(FeeWebViewActivityModule module) {
      // The false flag means not singleton, so each get() runs the module method again instead of
      // reusing a cached result.
      super("com.dortenor.tapandgo.activity.manager.webview.WebViewActivityManager", false, "com.dortenor.tapandgo.module.FeeWebViewActivityModule", "provideWebViewActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The manager field stays null until this runs, so calling get() earlier would throw. The
      // key names the concrete class so that a request for the interface resolves to it.
      manager = (Binding<FeeWebViewActivityManagerImpl>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.webview.FeeWebViewActivityManagerImpl", FeeWebViewActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public WebViewActivityManager get() {
      return module.provideWebViewActivityManager(manager.get());
    }
  }

  /**
   * 指定Context BinderName與對象
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * This provider has no attach or getDependencies because provideContext takes no arguments.
     */
    private final FeeWebViewActivityModule module;

    public ProvideContextProvidesAdapter(FeeWebViewActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.FeeWebViewActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
