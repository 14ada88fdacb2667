/*
 * Registers the bindings of PartnersPacificCoffeeActivityModule so an object graph can inject
 * PartnersPacificCoffeeActivity. getBindings contributes two provides adapters keyed by fully
 * qualified type names. One returns the module's Context. The other, named
 * ProvidePartnersPizzaHutFragmentManagerProvidesAdapter, resolves the
 * PartnersPacificCoffeeActivityManagerImpl binding in attach. In get, it passes that instance to
 * the module's providePartnersPizzaHutFragmentManager method. Both adapters share one module
 * instance, and a manager can only be produced after the constructor, getBindings and attach have
 * run, in that order.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager;
import com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code types} and their associated module configuration. This list enumerates
 * the injectable types and module dependencies for this object graph.
 */
public final class PartnersPacificCoffeeActivityModule$$ModuleAdapter extends ModuleAdapter<PartnersPacificCoffeeActivityModule> {
  /**
   * A "members/" key asks the graph to inject the activity's fields, not to build the activity
   * itself.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PartnersPacificCoffeeActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PartnersPacificCoffeeActivityModule$$ModuleAdapter() {
    // Trailing flags are overrides false, complete true and library true; library lets the graph
    // accept bindings here that nothing ends up using.
    super(PartnersPacificCoffeeActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, PartnersPacificCoffeeActivityModule module) {
    // This key names PartnersPacificCoffeeActivityManager, so that interface is served by the
    // adapter below despite its PizzaHut name; the string must match the type's fully qualified
    // name exactly.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager", new ProvidePartnersPizzaHutFragmentManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which implements {@link PartnersPacificCoffeeActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final PartnersPacificCoffeeActivityModule module;

    public ProvideContextProvidesAdapter(PartnersPacificCoffeeActivityModule module) {
      // false here means no singleton caching, so every request calls get, which returns the same
      // stored Context each time.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PartnersPacificCoffeeActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<PartnersPacificCoffeeActivityManager>} which implements {@link PartnersPacificCoffeeActivityModule#providePartnersPizzaHutFragmentManager(PartnersPacificCoffeeActivityManagerImpl)}.
   */
  public static final class ProvidePartnersPizzaHutFragmentManagerProvidesAdapter extends ProvidesBinding<PartnersPacificCoffeeActivityManager>
      implements Provider<PartnersPacificCoffeeActivityManager> {
    private final PartnersPacificCoffeeActivityModule module;
    /**
     * Null until attach runs; calling get first would dereference this null field.
     */
    private Binding<PartnersPacificCoffeeActivityManagerImpl> manager;

    public ProvidePartnersPizzaHutFragmentManagerProvidesAdapter(PartnersPacificCoffeeActivityModule module) {
      // The last argument names the module method this adapter calls,
      // providePartnersPizzaHutFragmentManager, and must match that method's name.
      super("com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManager", false, "com.dortenor.tapandgo.module.PartnersPacificCoffeeActivityModule", "providePartnersPizzaHutFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the implementation binding by its key, naming the module class as requester and
      // loading the type through this class's loader.
      manager = (Binding<PartnersPacificCoffeeActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PartnersPacificCoffeeActivityManagerImpl", PartnersPacificCoffeeActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding the manager binding here makes the graph link and check it before this adapter is
      // asked for a value.
      getBindings.add(manager);
    }

    @Override
    public PartnersPacificCoffeeActivityManager get() {
      // Each call takes an implementation instance from the linked binding and returns it,
      // unchanged, as the interface.
      return module.providePartnersPizzaHutFragmentManager(manager.get());
    }
  }
}
