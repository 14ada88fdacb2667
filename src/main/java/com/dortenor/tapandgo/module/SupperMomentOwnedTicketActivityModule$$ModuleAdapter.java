/*
 * Registers with Dagger 1 the two bindings of SupperMomentOwnedTicketActivityModule: the
 * owned-ticket manager interface and Context. getBindings adds one adapter per key to the
 * BindingsGroup. At link time the manager adapter resolves the binding for
 * SupperMomentOwnedTicketActivityManagerImpl in attach and lists it in getDependencies; its get
 * then passes an Impl from that binding through the module method. The Context adapter has no
 * dependencies and returns the module's stored Context directly.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SupperMomentOwnedTicketActivityModule}.
 */
public final class SupperMomentOwnedTicketActivityModule$$ModuleAdapter extends ModuleAdapter<SupperMomentOwnedTicketActivityModule> {
  /**
   * Only SupperMomentOwnedTicketActivity is listed as a members-injection entry point for this
   * module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentOwnedTicketActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public SupperMomentOwnedTicketActivityModule$$ModuleAdapter() {
    // The flags after INCLUDES are overrides false, complete true and library true, in that order.
    super(SupperMomentOwnedTicketActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SupperMomentOwnedTicketActivityModule module) {
    // Both adapters receive the same module instance, so every binding from this module calls into
    // that one object.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager", new ProvidesSupperMomentOwnedTicketActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvidesSupperMomentOwnedTicketActivityManagerProvidesAdapter extends ProvidesBinding<SupperMomentOwnedTicketActivityManager> implements Provider<SupperMomentOwnedTicketActivityManager> {
    private final SupperMomentOwnedTicketActivityModule module;

    /**
     * Null until attach runs; get depends on attach having been called first.
     */
    private Binding<SupperMomentOwnedTicketActivityManagerImpl> manager;

    public ProvidesSupperMomentOwnedTicketActivityManagerProvidesAdapter(SupperMomentOwnedTicketActivityModule module) {
      // The false means not a singleton, so each get call goes back to the module method.
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManager", false, "com.dortenor.tapandgo.module.SupperMomentOwnedTicketActivityModule", "providesSupperMomentOwnedTicketActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the Impl key through the linker, naming this module as the requester and using
      // this class's loader for the lookup.
      manager = (Binding<SupperMomentOwnedTicketActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentOwnedTicketActivityManagerImpl", SupperMomentOwnedTicketActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adds the Impl binding so the graph links it before this binding is used.
      getBindings.add(manager);
    }

    @Override
    public SupperMomentOwnedTicketActivityManager get() {
      // The returned object is the Impl instance itself, typed as the interface.
      return module.providesSupperMomentOwnedTicketActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method's binding.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SupperMomentOwnedTicketActivityModule module;

    public ProvideContextProvidesAdapter(SupperMomentOwnedTicketActivityModule module) {
      // Keyed to android.content.Context with no dependencies, hence no attach override.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SupperMomentOwnedTicketActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Yields whatever Context the module was constructed with.
      return module.provideContext();
    }
  }
}
