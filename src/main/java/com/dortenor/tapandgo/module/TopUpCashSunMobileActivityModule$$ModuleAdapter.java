/*
 * Registers the two bindings of TopUpCashSunMobileActivityModule with a Dagger 1 object graph, one
 * for the manager interface and one for Context. getBindings contributes one adapter per key.
 * During linking, attach on the manager adapter looks up the Impl binding. After that, get() calls
 * into the module's provide methods with the resolved instance.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides adapters.
 */
public final class TopUpCashSunMobileActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpCashSunMobileActivityModule> {
  private static final Class<?>[] INCLUDES = new Class<?>[] {};
  /**
   * The "members/" key prefix asks for field injection of that activity, the only type listed as
   * injectable here.
   */
  private static final String[] INJECTS = new String[] {
      "members/com.dortenor.tapandgo.activity.TopUpCashSunMobileActivity"
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };

  public TopUpCashSunMobileActivityModule$$ModuleAdapter() {
    // The booleans mark the module as not overriding, complete, and a library, so bindings left
    // unused are not flagged.
    super(TopUpCashSunMobileActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      TopUpCashSunMobileActivityModule module) {
    // A request for this exact interface name is served by the adapter built here from the module
    // instance.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager", new ProvideTopUpCashSunMobileActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides Binding Adapter for {@link com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager}.
   *
   * <p>TopUpCashSunMobileActivityModule#provideTopUpCashSunMobileActivityManager(TopUpCashSunMobileActivityManagerImpl)
   */
  public static final class ProvideTopUpCashSunMobileActivityManagerProvidesAdapter extends ProvidesBinding<TopUpCashSunMobileActivityManager> implements Provider<TopUpCashSunMobileActivityManager> {
    private final TopUpCashSunMobileActivityModule module;
    /**
     * Null until attach is called; get() uses it directly, so the linker must attach first.
     */
    private Binding<TopUpCashSunMobileActivityManagerImpl> manager;

    public ProvideTopUpCashSunMobileActivityManagerProvidesAdapter(TopUpCashSunMobileActivityModule module) {
      // The false flag means no singleton caching, so every get() goes back to the module method.
      super("com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager", false, "com.dortenor.tapandgo.module.TopUpCashSunMobileActivityModule", "provideTopUpCashSunMobileActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the concrete Impl binding by class name, naming the module class as the
      // requester.
      manager = (Binding<TopUpCashSunMobileActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManagerImpl", TopUpCashSunMobileActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding the Impl binding lets the graph link and check it with this one; no members
      // bindings are added since nothing is field-injected here.
      getBindings.add(manager);
    }

    @Override public TopUpCashSunMobileActivityManager get() {
      // Asks the resolved binding for an Impl and passes it through the module, which returns it
      // typed as the interface.
      return module.provideTopUpCashSunMobileActivityManager(manager.get());
    }
  }

  /**
   * Provides Binding Adapter for {@link android.content.Context android.content.Context}.
   *
   * <p>TopUpCashSunMobileActivityModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpCashSunMobileActivityModule module;

    public ProvideContextProvidesAdapter(TopUpCashSunMobileActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpCashSunMobileActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Gives back the module's stored Context without change.
      return module.provideContext();
    }
  }
}
