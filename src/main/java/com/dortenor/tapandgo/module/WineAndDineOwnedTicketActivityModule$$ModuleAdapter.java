/*
 * Registers WineAndDineOwnedTicketActivityModule's two provider methods with a Dagger 1 graph as
 * bindings for WineAndDineOwnedTicketActivityManager and android.content.Context. The manager
 * binding depends on the WineAndDineOwnedTicketActivityManagerImpl binding, which attach fetches
 * from the Linker and getDependencies reports. get() then requests an Impl and passes it through
 * the module. The Context binding needs no linking and reads the module's field directly. Calls
 * must run in the order getBindings, attach, get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for WineAndDineOwnedTicketActivityModule.
 */

public final class WineAndDineOwnedTicketActivityModule$$ModuleAdapter extends ModuleAdapter<WineAndDineOwnedTicketActivityModule> {
  /**
   * Members key for WineAndDineOwnedTicketActivity: the graph fills that activity's injected
   * fields rather than providing it.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineOwnedTicketActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public WineAndDineOwnedTicketActivityModule$$ModuleAdapter() {
    // The flags after INCLUDES are complete and library, both true. The flag before it, overrides,
    // is false, so these bindings do not replace others with the same key.
    super(WineAndDineOwnedTicketActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, WineAndDineOwnedTicketActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager", new ProvidesWineAndDineOwnedTicketActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<WineAndDineOwnedTicketActivityManager>} from {@link WineAndDineOwnedTicketActivityModule#providesWineAndDineOwnedTicketActivityManager(WineAndDineOwnedTicketActivityManagerImpl)}
   */
  public static final class ProvidesWineAndDineOwnedTicketActivityManagerProvidesAdapter extends ProvidesBinding<WineAndDineOwnedTicketActivityManager> implements Provider<WineAndDineOwnedTicketActivityManager> {
    private final WineAndDineOwnedTicketActivityModule module;
    private Binding<WineAndDineOwnedTicketActivityManagerImpl> manager;

    public ProvidesWineAndDineOwnedTicketActivityManagerProvidesAdapter(WineAndDineOwnedTicketActivityModule module) {
      // Not a singleton (the false argument), so a fresh provider call happens on each get().
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManager", false, "com.dortenor.tapandgo.module.WineAndDineOwnedTicketActivityModule", "providesWineAndDineOwnedTicketActivityManager");
      this.module = module;
      // Without library mode, a graph-wide check could flag this binding if nothing injected needs
      // the manager.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The returned Binding<?> is cast to the Impl type named by the key; the module class is
      // reported as the requester if the Impl cannot be bound.
      manager = (Binding<WineAndDineOwnedTicketActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineOwnedTicketActivityManagerImpl", WineAndDineOwnedTicketActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public WineAndDineOwnedTicketActivityManager get() {
      // Throws NullPointerException if attach was skipped, because manager is only assigned there.
      return module.providesWineAndDineOwnedTicketActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} from {@link WineAndDineOwnedTicketActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    /**
     * provideContext takes no arguments, so this adapter overrides neither attach nor
     * getDependencies.
     */
    private final WineAndDineOwnedTicketActivityModule module;

    public ProvideContextProvidesAdapter(WineAndDineOwnedTicketActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.WineAndDineOwnedTicketActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
