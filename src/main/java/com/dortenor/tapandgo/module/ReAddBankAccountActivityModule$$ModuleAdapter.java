/*
 * Registers ReAddBankAccountActivityModule's two bindings with Dagger and names
 * ReAddBankAccountActivity as the class it may inject. Dagger passes a module instance to
 * getBindings, and each nested adapter keeps it and forwards get() to the matching provide method.
 * Before get() can run on the manager adapter, attach must have fetched the Impl binding from the
 * Linker. The Context adapter needs no linking. No result is cached, because neither binding is a
 * singleton.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ReAddBankAccountActivityModule}.
 */
public final class ReAddBankAccountActivityModule$$ModuleAdapter extends ModuleAdapter<ReAddBankAccountActivityModule> {
  /**
   * The one members-injection key covers ReAddBankAccountActivity's fields.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.ReAddBankAccountActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ReAddBankAccountActivityModule$$ModuleAdapter() {
    // The flags are overrides false, complete true and library true, with empty static-injection
    // and include lists.
    super(ReAddBankAccountActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, ReAddBankAccountActivityModule module) {
    // Contributed keys are type names, so this module is the source of both the manager interface
    // and Context for its graph.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager", new ProvideReAddBankAccountActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.ReAddBankAccountActivityModule#provideReAddBankAccountActivityManager(ReAddBankAccountActivityManagerImpl)}.
   */
  public static final class ProvideReAddBankAccountActivityManagerProvidesAdapter extends ProvidesBinding<ReAddBankAccountActivityManager>
      implements Provider<ReAddBankAccountActivityManager> {
    /**
     * This holds the module instance that get() forwards to.
     */
    private final ReAddBankAccountActivityModule module;
    /**
     * This stays null until attach links it.
     */
    private Binding<ReAddBankAccountActivityManagerImpl> manager;

    public ProvideReAddBankAccountActivityManagerProvidesAdapter(ReAddBankAccountActivityModule module) {
      // Singleton is false, and the last two arguments name the module class and method that back
      // this binding.
      super("com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManager", false, "com.dortenor.tapandgo.module.ReAddBankAccountActivityModule", "provideReAddBankAccountActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the Impl by class name and records this module as the requester.
      manager = (Binding<ReAddBankAccountActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.ReAddBankAccountActivityManagerImpl", ReAddBankAccountActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets a missing Impl surface when the graph is validated.
      getBindings.add(manager);
    }

    @Override public ReAddBankAccountActivityManager get() {
      // The module returns the resolved Impl unchanged, typed as ReAddBankAccountActivityManager.
      return module.provideReAddBankAccountActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.ReAddBankAccountActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final ReAddBankAccountActivityModule module;

    public ProvideContextProvidesAdapter(ReAddBankAccountActivityModule module) {
      // The Context adapter takes no arguments, so it has no attach or dependency list.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.ReAddBankAccountActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // Returns the same Context the module was constructed with.
      return module.provideContext();
    }
  }
}
