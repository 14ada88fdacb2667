/*
 * Registers AddBankAccountActivityModule's two provider methods with a Dagger 1 object graph under
 * type-name keys. Context comes straight from the module. AddBankAccountActivityManager is made by
 * resolving the AddBankAccountActivityManagerImpl binding in attach and passing its instance to
 * the module in get, so attach has to run first.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link AddBankAccountActivityModule}.
 */
public final class AddBankAccountActivityModule$$ModuleAdapter extends ModuleAdapter<AddBankAccountActivityModule> {
  /**
   * The members/ prefix keys the injection of AddBankAccountActivity's fields, not the provision
   * of the activity itself.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AddBankAccountActivityModule$$ModuleAdapter() {
    // After the three arrays, false means no bindings are overridden. The two trues mark the
    // module complete and a library, in line with library = true on the module.
    super(AddBankAccountActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, AddBankAccountActivityModule module) {
    // Keys are fully qualified type names, including the cashinout.addaccount package, and must
    // match the strings used when resolving them.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager", new ProvideAddBankAccountActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideAddBankAccountActivityManagerProvidesAdapter extends ProvidesBinding<AddBankAccountActivityManager> implements Provider<AddBankAccountActivityManager> {
    private final AddBankAccountActivityModule module;

    private Binding<AddBankAccountActivityManagerImpl> manager;

    public ProvideAddBankAccountActivityManagerProvidesAdapter(AddBankAccountActivityModule module) {
      // false makes the binding non-singleton, so every get calls the provide method again.
      super("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager", false, "com.dortenor.tapandgo.module.AddBankAccountActivityModule", "provideAddBankAccountActivityManager");
      this.module = module;
      // A library binding that nothing uses is not reported as an error.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Finds the Impl by class name through this adapter's class loader; the unchecked cast is
      // the reason for the suppressed warning.
      manager = (Binding<AddBankAccountActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManagerImpl", AddBankAccountActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Naming manager as a dependency lets the graph link and check it before get runs.
      getBindings.add(manager);
    }

    @Override
    public AddBankAccountActivityManager get() {
      // Asks the Impl binding for an instance and returns it through the module as the interface
      // type.
      return module.provideAddBankAccountActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AddBankAccountActivityModule module;

    public ProvideContextProvidesAdapter(AddBankAccountActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.AddBankAccountActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
