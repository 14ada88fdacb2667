/*
 * Registers ActivationCompletionActivityModule's two provider methods with a Dagger 1 object graph
 * under type-name keys. Context comes straight from the module. The manager is built by resolving
 * the ActivationCompletionActivityManagerImpl binding in attach and giving its instance to the
 * module's provide method in get, so attach must run before get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager;
import com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ActivationCompletionActivityModule}.
 */
public final class ActivationCompletionActivityModule$$ModuleAdapter extends ModuleAdapter<ActivationCompletionActivityModule> {
  /**
   * The members/ prefix is the key form for injecting ActivationCompletionActivity's fields rather
   * than providing the activity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ActivationCompletionActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ActivationCompletionActivityModule$$ModuleAdapter() {
    // After the three arrays, false means these bindings override nothing. The two trues mark the
    // module complete and a library, as library = true on the module says.
    super(ActivationCompletionActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, ActivationCompletionActivityModule module) {
    // Each key is a fully qualified type name and must equal the string that lookups and injected
    // field types resolve to.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager", new ProvideActivationCompletionActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideActivationCompletionActivityManagerProvidesAdapter extends ProvidesBinding<ActivationCompletionActivityManager> implements Provider<ActivationCompletionActivityManager> {
    private final ActivationCompletionActivityModule module;

    private Binding<ActivationCompletionActivityManagerImpl> manager;

    public ProvideActivationCompletionActivityManagerProvidesAdapter(ActivationCompletionActivityModule module) {
      // false means not a singleton, so each get calls the module's provide method anew.
      super("com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManager", false, "com.dortenor.tapandgo.module.ActivationCompletionActivityModule", "provideActivationCompletionActivityManager");
      this.module = module;
      // Marked as a library binding so the graph does not report it when nothing uses it.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Resolves the Impl by its class name through this adapter's class loader; the cast is
      // unchecked, hence the suppressed warning.
      manager = (Binding<ActivationCompletionActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ActivationCompletionActivityManagerImpl", ActivationCompletionActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring manager as a dependency lets the graph link and validate it before get is
      // called.
      getBindings.add(manager);
    }

    @Override
    public ActivationCompletionActivityManager get() {
      // Takes a fresh Impl instance from its binding and returns it through the module as the
      // interface.
      return module.provideActivationCompletionActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ActivationCompletionActivityModule module;

    public ProvideContextProvidesAdapter(ActivationCompletionActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.ActivationCompletionActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
