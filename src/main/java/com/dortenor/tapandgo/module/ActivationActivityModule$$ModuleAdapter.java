/*
 * Registers ActivationActivityModule's two provider methods with a Dagger 1 object graph under
 * type-name keys. Context comes straight from the module. ActivationActivityManager is built by
 * resolving the ActivationActivityManagerImpl binding in attach and passing its instance to the
 * module's provide method in get, so attach must run before get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ActivationActivityManager;
import com.dortenor.tapandgo.activity.manager.ActivationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link ActivationActivityModule}.
 */
public final class ActivationActivityModule$$ModuleAdapter extends ModuleAdapter<ActivationActivityModule> {
  /**
   * The members/ prefix is the key form for injecting an object's fields, as opposed to providing
   * the object.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ActivationActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public ActivationActivityModule$$ModuleAdapter() {
    // After the three arrays, false means these bindings override nothing. The two trues mark the
    // module complete and a library, matching library = true on the module.
    super(ActivationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, ActivationActivityModule module) {
    // Keys are fully qualified type names and must match the strings that requestBinding and
    // injected field types resolve to, or lookups fail.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ActivationActivityManager", new ProvideActivationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideActivationActivityManagerProvidesAdapter extends ProvidesBinding<ActivationActivityManager> implements Provider<ActivationActivityManager> {
    private final ActivationActivityModule module;

    private Binding<ActivationActivityManagerImpl> manager;

    public ProvideActivationActivityManagerProvidesAdapter(ActivationActivityModule module) {
      // false marks the binding as not a singleton, so every get runs the provide method again.
      super("com.dortenor.tapandgo.activity.manager.ActivationActivityManager", false, "com.dortenor.tapandgo.module.ActivationActivityModule", "provideActivationActivityManager");
      this.module = module;
      // A library binding may go unused without the graph reporting an error.
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
      // Looks up the Impl by class name through this adapter's class loader; the unchecked cast is
      // why the warning is suppressed.
      manager = (Binding<ActivationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ActivationActivityManagerImpl", ActivationActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing manager here lets the graph link and check it before any get.
      getBindings.add(manager);
    }

    @Override
    public ActivationActivityManager get() {
      return module.provideActivationActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ActivationActivityModule module;

    public ProvideContextProvidesAdapter(ActivationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.ActivationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
