/*
 * Registers the bindings of Partners759ActivityModule so an object graph built from it can inject
 * Partners759Activity. getBindings adds two provides adapters, each keyed by a fully qualified
 * type name. One returns the module's Context. The other asks the linker for the
 * Partners759ActivityManagerImpl binding in attach and passes that instance to the module's
 * provider method in get. Both adapters call the same module instance, so they share its stored
 * Context, and the calls run in the order constructor, getBindings, attach, get.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.Partners759ActivityManager;
import com.dortenor.tapandgo.activity.manager.Partners759ActivityManagerImpl;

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
public final class Partners759ActivityModule$$ModuleAdapter extends ModuleAdapter<Partners759ActivityModule> {
  /**
   * The "members/" prefix marks a members-injection key, so the graph fills in
   * Partners759Activity's fields rather than constructing it.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.Partners759Activity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public Partners759ActivityModule$$ModuleAdapter() {
    // Arguments in order: module class, injectable keys, static injections, overrides false,
    // includes, complete true, library true; library lets bindings stay unused without failing
    // graph validation.
    super(Partners759ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, Partners759ActivityModule module) {
    // Each key string must equal the fully qualified name of the requested type, or a lookup for
    // that type will not find this binding.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.Partners759ActivityManager", new ProvidePartners759FragmentManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which implements {@link Partners759ActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final Partners759ActivityModule module;

    public ProvideContextProvidesAdapter(Partners759ActivityModule module) {
      // The false flag marks the binding as not a singleton, so get runs on every request, yet it
      // still returns the one stored Context.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.Partners759ActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<Partners759ActivityManager>} which implements {@link Partners759ActivityModule#providePartners759FragmentManager(Partners759ActivityManagerImpl)}.
   */
  public static final class ProvidePartners759FragmentManagerProvidesAdapter extends ProvidesBinding<Partners759ActivityManager>
      implements Provider<Partners759ActivityManager> {
    private final Partners759ActivityModule module;
    /**
     * Stays null until attach runs, so get called before attach would fail when it dereferences
     * this field.
     */
    private Binding<Partners759ActivityManagerImpl> manager;

    public ProvidePartners759FragmentManagerProvidesAdapter(Partners759ActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.Partners759ActivityManager", false, "com.dortenor.tapandgo.module.Partners759ActivityModule", "providePartners759FragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the implementation binding by its key string; the module class is passed as the
      // requester and the class loader is used to load the type.
      manager = (Binding<Partners759ActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.Partners759ActivityManagerImpl", Partners759ActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the manager binding lets the graph link and check it before any get call.
      getBindings.add(manager);
    }

    @Override
    public Partners759ActivityManager get() {
      // Takes an instance from the implementation binding and returns it as the interface, because
      // the module method passes its argument through unchanged.
      return module.providePartners759FragmentManager(manager.get());
    }
  }
}
