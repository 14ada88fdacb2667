/*
 * Connects SplitBillSubmitConfirmationModule to a Dagger 1 object graph so that
 * SplitBillSubmitConfirmation can have its members injected without reflecting over the module.
 * getBindings gives the graph two provider bindings, one for the confirmation manager interface
 * and one for Context, and each holds the module instance it was built with. The manager binding
 * looks up its dependency on the implementation class in attach, reports it in getDependencies and
 * calls the module's provide method on every get. The graph must therefore link it before get is
 * called.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides type-safe reflective access to their
 * injectable members and provided values.
 */
public final class SplitBillSubmitConfirmationModule$$ModuleAdapter extends ModuleAdapter<SplitBillSubmitConfirmationModule> {
  /**
   * The "members/" prefix marks a members-injection key, so the graph may inject fields of
   * SplitBillSubmitConfirmation, and it is the only class listed.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SplitBillSubmitConfirmationModule$$ModuleAdapter() {
    // With complete set to true, graph validation requires every dependency to be satisfiable, and
    // with library set to true, bindings that nothing uses are not reported as errors.
    super(com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map,
      SplitBillSubmitConfirmationModule module) {
    // Keys are fully qualified type names. Because overrides is false, a second binding under the
    // same key in one graph is rejected as a duplicate and does not replace this one.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager", new ProvideSplitBillSubmitConfirmationManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding that supplies the result of {@code provideSplitBillSubmitConfirmationManager}.
   */
  public static final class ProvideSplitBillSubmitConfirmationManagerProvidesAdapter extends ProvidesBinding<SplitBillSubmitConfirmationManager> implements Provider<SplitBillSubmitConfirmationManager> {
    private final com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule module;
    private Binding<com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManagerImpl> manager;

    public ProvideSplitBillSubmitConfirmationManagerProvidesAdapter(com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule module) {
      // The false argument leaves this binding unscoped, so each get builds a new result. The last
      // two arguments name the module and method for use in error messages.
      super("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager", false, "com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule", "provideSplitBillSubmitConfirmationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // Asks the linker for the implementation's binding and names this module as the requester,
      // so a missing binding is reported against it.
      manager = (Binding<com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManagerImpl", SplitBillSubmitConfirmationModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the implementation binding as a dependency lets the graph validate and link it
      // before this binding is used.
      getBindings.add(manager);
    }

    @Override 
    public SplitBillSubmitConfirmationManager get() {
      // manager stays null until attach has run, so get depends on linking having finished.
      return module.provideSplitBillSubmitConfirmationManager(manager.get());
    }
  }

  /**
   * Binding that supplies the result of {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule module;

    public ProvideContextProvidesAdapter(com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule module) {
      // Unscoped, but each call returns the same Context the module was built with, so no caching
      // is needed.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SplitBillSubmitConfirmationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Context get() {
      return module.provideContext();
    }
  }
}
