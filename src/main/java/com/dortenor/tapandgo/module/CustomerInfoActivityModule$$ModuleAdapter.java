/*
 * Adapts CustomerInfoActivityModule for Dagger 1's runtime graph. getBindings adds a Context
 * provider and a CustomerInfoActivityManager provider under their fully qualified type names. Each
 * provider wraps the module instance and forwards get() to the module's provide method. Before the
 * manager provider can answer, attach must resolve the CustomerInfoActivityManagerImpl binding
 * through the Linker. That Impl value is then passed into provideCustomerInfoActivity unchanged.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CustomerInfoActivityModule$$ModuleAdapter extends ModuleAdapter<CustomerInfoActivityModule> {
  /**
   * Members-injection key for CustomerInfoActivity, the single class this module's graph can
   * inject into.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.CustomerInfoActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CustomerInfoActivityModule$$ModuleAdapter() {
    // false means no overriding of other modules' bindings; library = true keeps unused bindings
    // from failing graph validation.
    super(CustomerInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, CustomerInfoActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager", new ProvideCustomerInfoActivityProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final CustomerInfoActivityModule module;

    public ProvideContextProvidesAdapter(CustomerInfoActivityModule module) {
      // Unscoped binding: nothing is cached here, but the module always returns the one Context it
      // was built with.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CustomerInfoActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideCustomerInfoActivityProvidesAdapter extends ProvidesBinding<CustomerInfoActivityManager> implements Provider<CustomerInfoActivityManager> {
    private final CustomerInfoActivityModule module;
    private Binding<CustomerInfoActivityManagerImpl> manager;

    public ProvideCustomerInfoActivityProvidesAdapter(CustomerInfoActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManager", false, "com.dortenor.tapandgo.module.CustomerInfoActivityModule", "provideCustomerInfoActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looked up by class name through the linker because the module supplies no Impl binding of
      // its own; a get() before this assignment would fail on a null field.
      manager = (Binding<CustomerInfoActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.CustomerInfoActivityManagerImpl", CustomerInfoActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declares the Impl binding as a dependency so the graph links it before this provider is
      // used.
      getBindings.add(manager);
    }

    @Override public CustomerInfoActivityManager get() {
      return module.provideCustomerInfoActivity(manager.get());
    }
  }
}
