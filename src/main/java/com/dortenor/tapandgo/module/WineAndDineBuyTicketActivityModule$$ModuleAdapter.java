/*
 * Exposes WineAndDineBuyTicketActivityModule to a Dagger 1 object graph as two string-keyed
 * bindings, one for WineAndDineBuyTicketActivityManager and one for android.content.Context. The
 * graph first calls getBindings to register them, then links the manager binding through attach,
 * which looks up the WineAndDineBuyTicketActivityManagerImpl binding. Later, get() asks that
 * binding for an instance and passes it to the module. The Context binding has no dependencies and
 * only reads the module's stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for WineAndDineBuyTicketActivityModule.
 */

public final class WineAndDineBuyTicketActivityModule$$ModuleAdapter extends ModuleAdapter<WineAndDineBuyTicketActivityModule> {
  /**
   * Only WineAndDineBuyTicketActivity's fields are injected through this module; the key uses the
   * "members/" form, not a provision key.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineBuyTicketActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public WineAndDineBuyTicketActivityModule$$ModuleAdapter() {
    // With no includes and complete set to true, each dependency must resolve from this module's
    // own bindings or from classes the graph can construct itself. Library being true keeps unused
    // bindings from being flagged.
    super(WineAndDineBuyTicketActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, WineAndDineBuyTicketActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager", new ProvidesWineAndDineBuyTicketActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<WineAndDineBuyTicketActivityManager>} from {@link WineAndDineBuyTicketActivityModule#providesWineAndDineBuyTicketActivityManager(WineAndDineBuyTicketActivityManagerImpl)}
   */
  public static final class ProvidesWineAndDineBuyTicketActivityManagerProvidesAdapter extends ProvidesBinding<WineAndDineBuyTicketActivityManager> implements Provider<WineAndDineBuyTicketActivityManager> {
    private final WineAndDineBuyTicketActivityModule module;
    private Binding<WineAndDineBuyTicketActivityManagerImpl> manager;

    public ProvidesWineAndDineBuyTicketActivityManagerProvidesAdapter(WineAndDineBuyTicketActivityModule module) {
      // The false flag means no caching at this level: two get() calls produce two provider
      // invocations, each returning whatever the Impl binding gives.
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager", false, "com.dortenor.tapandgo.module.WineAndDineBuyTicketActivityModule", "providesWineAndDineBuyTicketActivityManager");
      this.module = module;
      // Library mode: if nothing injected through this module needs the manager, the binding is
      // not reported as unused.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The module class is passed as the requester so a failed lookup can name it; this
      // assignment must precede get(), which reads the field.
      manager = (Binding<WineAndDineBuyTicketActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManagerImpl", WineAndDineBuyTicketActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override
    public WineAndDineBuyTicketActivityManager get() {
      // Hands the Impl instance to the module, which returns it typed as the interface.
      return module.providesWineAndDineBuyTicketActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} from {@link WineAndDineBuyTicketActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final WineAndDineBuyTicketActivityModule module;

    public ProvideContextProvidesAdapter(WineAndDineBuyTicketActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.WineAndDineBuyTicketActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
