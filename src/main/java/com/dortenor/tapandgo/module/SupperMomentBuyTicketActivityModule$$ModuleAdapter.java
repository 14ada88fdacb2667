/*
 * Connects SupperMomentBuyTicketActivityModule to a Dagger 1 object graph so that
 * SupperMomentBuyTicketActivity can have its members injected. getBindings contributes two
 * unscoped provider bindings that share the module instance: one for the ticket activity manager
 * interface and one for Context. The manager binding requests the implementation's binding in
 * attach and declares it in getDependencies, and get passes that implementation through the
 * module's provide method. attach must therefore run before get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager;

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
public final class SupperMomentBuyTicketActivityModule$$ModuleAdapter extends ModuleAdapter<SupperMomentBuyTicketActivityModule> {
  /**
   * The single "members/" key allows field injection into SupperMomentBuyTicketActivity only.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentBuyTicketActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public SupperMomentBuyTicketActivityModule$$ModuleAdapter() {
    // complete=true requires all dependencies to resolve, and library=true means bindings that
    // nothing uses are not reported.
    super(com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  /**
   * Each key is the fully qualified name of the supplied type. With overrides false, a duplicate
   * Context key from another module in the same graph is rejected.
   */
  @Override public void getBindings(BindingsGroup map,
      SupperMomentBuyTicketActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager", new ProvidesSupperMomentBuyTicketActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding that supplies the result of {@code providesSupperMomentBuyTicketActivityManager}.
   */
  public static final class ProvidesSupperMomentBuyTicketActivityManagerProvidesAdapter extends ProvidesBinding<SupperMomentBuyTicketActivityManager> implements Provider<SupperMomentBuyTicketActivityManager> {
    private final com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule module;
    private Binding<com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManagerImpl> manager;

    public ProvidesSupperMomentBuyTicketActivityManagerProvidesAdapter(com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule module) {
      // Unscoped, so every get yields a new manager. The method name here matches the module's
      // providesSupperMomentBuyTicketActivityManager, with its "s", and is used when the binding
      // is described in errors.
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManager", false, "com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule", "providesSupperMomentBuyTicketActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // Looks up the implementation's binding and names this module as the requester if it cannot
      // be found.
      manager = (Binding<com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentBuyTicketActivityManagerImpl", SupperMomentBuyTicketActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets graph validation check that the implementation can be built
      // before this binding is used.
      getBindings.add(manager);
    }

    @Override 
    public SupperMomentBuyTicketActivityManager get() {
      // manager is set only by attach, so calling get before linking would find it null.
      return module.providesSupperMomentBuyTicketActivityManager(manager.get());
    }
  }

  /**
   * Binding that supplies the result of {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule module;

    public ProvideContextProvidesAdapter(com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule module) {
      // Unscoped, so each call reads the module's stored context again.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SupperMomentBuyTicketActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Context get() {
      // Returns the Context the module was built with.
      return module.provideContext();
    }
  }
}
