/*
 * Exposes SettingFragmentModule's provider methods to the object graph. The constructor records
 * the injected type and the module flags. getBindings registers a manager binding and a Context
 * binding, each wrapping the module instance supplied by the graph. The manager binding's get
 * reads a dependency that attach resolves, so linking must come first.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.SettingActivityManager;
import com.dortenor.tapandgo.fragment.manager.SettingActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SettingFragmentModule$$ModuleAdapter extends ModuleAdapter<SettingFragmentModule> {
  /**
   * This is the members-injection key for SettingFragment, the only entry point this module
   * allows.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.SettingFragment" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingFragmentModule$$ModuleAdapter() {
    // The false flag means this module does not override other modules' bindings; the trailing
    // true values mark it complete and a library.
    super(SettingFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingFragmentModule module) {
    // The key string must equal the interface's fully qualified name, because that is how
    // consumers look it up.
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.SettingActivityManager", new ProvideSettingActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideSettingActivityManagerProvidesAdapter extends ProvidesBinding<SettingActivityManager>
      implements Provider<SettingActivityManager> {
    private final SettingFragmentModule module;
    private Binding<SettingActivityManagerImpl> manager;

    public ProvideSettingActivityManagerProvidesAdapter(SettingFragmentModule module) {
      super("com.dortenor.tapandgo.fragment.manager.SettingActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingFragmentModule", "provideSettingActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // This requests the Impl's binding by type name, passing the module class as the requester
      // and using this adapter's class loader to find the type.
      manager = (Binding<SettingActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.SettingActivityManagerImpl", SettingFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public SettingActivityManager get() {
      // Nothing is cached here, so every injection gets whatever the Impl binding returns at that
      // moment, handed back as the interface by the module.
      return module.provideSettingActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingFragmentModule module;

    public ProvideContextProvidesAdapter(SettingFragmentModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
