/*
 * Registers RegKeyVerificationActivityModule's bindings for the verification manager and a Context
 * with Dagger, and names RegKeyVerificationActivity as the class it may inject. getBindings
 * receives the module instance, and each nested adapter then forwards get() to the module. The
 * manager adapter depends on attach to fetch the RegKeyVerificationActivityManagerImpl binding
 * first. The Context adapter needs nothing linked.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager;
import com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link RegKeyVerificationActivityModule}.
 */
public final class RegKeyVerificationActivityModule$$ModuleAdapter extends ModuleAdapter<RegKeyVerificationActivityModule> {
  /**
   * The "members/" key lets Dagger inject RegKeyVerificationActivity's fields.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.RegKeyVerificationActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public RegKeyVerificationActivityModule$$ModuleAdapter() {
    // The flags are overrides false, complete true and library true, with no static injections and
    // no includes.
    super(RegKeyVerificationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, RegKeyVerificationActivityModule module) {
    // Each key is a fully qualified type name, and a duplicate key from another module without
    // overrides is rejected.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager", new ProvideRegKeyVerificationActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.RegKeyVerificationActivityModule#provideRegKeyVerificationActivityManager(RegKeyVerificationActivityManagerImpl)}.
   */
  public static final class ProvideRegKeyVerificationActivityManagerProvidesAdapter extends ProvidesBinding<RegKeyVerificationActivityManager>
      implements Provider<RegKeyVerificationActivityManager> {
    /**
     * This is the module whose provide method get() calls.
     */
    private final RegKeyVerificationActivityModule module;
    /**
     * This is null until attach, and both getDependencies and get() assume it is set.
     */
    private Binding<RegKeyVerificationActivityManagerImpl> manager;

    public ProvideRegKeyVerificationActivityManagerProvidesAdapter(RegKeyVerificationActivityModule module) {
      // Singleton is false, so the module method runs on every get().
      super("com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManager", false, "com.dortenor.tapandgo.module.RegKeyVerificationActivityModule", "provideRegKeyVerificationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the Impl binding by class name, with this module as the requester.
      manager = (Binding<RegKeyVerificationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.RegKeyVerificationActivityManagerImpl", RegKeyVerificationActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl lets graph validation report it if it is missing.
      getBindings.add(manager);
    }

    @Override public RegKeyVerificationActivityManager get() {
      // The resolved Impl is passed to the module and returned typed as the interface.
      return module.provideRegKeyVerificationActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.RegKeyVerificationActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final RegKeyVerificationActivityModule module;

    public ProvideContextProvidesAdapter(RegKeyVerificationActivityModule module) {
      // This has no dependencies, so there is no attach or getDependencies override.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.RegKeyVerificationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the module's stored Context reference.
      return module.provideContext();
    }
  }
}
