/*
 * Makes SettingsECommerceActivityModule usable by the object graph. It declares
 * SettingsECommerceActivity as the injection target and, through getBindings, adds two type-keyed
 * providers that call into the module instance. The manager provider pulls in the Impl binding
 * during attach and reports it through getDependencies; only then can get call the module's method
 * with a resolved Impl. The Context provider needs no linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SettingsECommerceActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsECommerceActivityModule> {
  /**
   * This is the field-injection key for SettingsECommerceActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsECommerceActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsECommerceActivityModule$$ModuleAdapter() {
    // The false flag forbids overriding, and the two true flags mark the module complete and a
    // library.
    super(SettingsECommerceActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SettingsECommerceActivityModule module) {
    // Two keys are registered; a consumer asking for either type by these exact names gets these
    // providers.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager", new ProvideSettingsECommerceActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideSettingsECommerceActivityManagerProvidesAdapter extends ProvidesBinding<SettingsECommerceActivityManager>
      implements Provider<SettingsECommerceActivityManager> {
    private final SettingsECommerceActivityModule module;
    private Binding<SettingsECommerceActivityManagerImpl> manager;

    public ProvideSettingsECommerceActivityManagerProvidesAdapter(SettingsECommerceActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingsECommerceActivityModule", "provideSettingsECommerceActivityManager");
      this.module = module;
      // Marks the binding as a library binding so the graph does not complain when nothing uses
      // it.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      manager = (Binding<SettingsECommerceActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsECommerceActivityManagerImpl", SettingsECommerceActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The Impl binding is the only dependency, added to the set of bindings that get needs.
      getBindings.add(manager);
    }

    @Override
    public SettingsECommerceActivityManager get() {
      // Nothing is cached, so each injection triggers a new Impl lookup.
      return module.provideSettingsECommerceActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingsECommerceActivityModule module;

    public ProvideContextProvidesAdapter(SettingsECommerceActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.SettingsECommerceActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Hands out the Context the module was constructed with.
      return module.provideContext();
    }
  }
}
