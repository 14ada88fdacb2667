/*
 * Registers the bindings of PartnersCocaColaActivityModule so an object graph can inject
 * PartnersCocaColaActivity. getBindings hands the graph two provides adapters keyed by fully
 * qualified type names. One returns the module's Context. The other resolves the
 * PartnersCocaColaActivityManagerImpl binding in attach and, in get, passes its instance to the
 * module's provider method to satisfy the manager interface. Both adapters read the same module
 * instance, so the constructor, getBindings, attach and get must run in that order before a
 * manager can be produced.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager;
import com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManagerImpl;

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
public final class PartnersCocaColaActivityModule$$ModuleAdapter extends ModuleAdapter<PartnersCocaColaActivityModule> {
  /**
   * The "members/" prefix makes this a members-injection key, meaning the activity's fields are
   * injected rather than the activity being constructed by the graph.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PartnersCocaColaActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PartnersCocaColaActivityModule$$ModuleAdapter() {
    // Flags after the arrays mean overrides false, complete true and library true, the last
    // letting this module's bindings go unused without a validation error.
    super(PartnersCocaColaActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, PartnersCocaColaActivityModule module) {
    // The key string must match the requested type's fully qualified name exactly, or requests for
    // the manager will not reach this adapter.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager", new ProvidePartnersCocaColaFragmentManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which implements {@link PartnersCocaColaActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final PartnersCocaColaActivityModule module;

    public ProvideContextProvidesAdapter(PartnersCocaColaActivityModule module) {
      // Not a singleton, so the graph calls get on each request, though the module always returns
      // the same stored Context.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PartnersCocaColaActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<PartnersCocaColaActivityManager>} which implements {@link PartnersCocaColaActivityModule#providePartnersCocaColaFragmentManager(PartnersCocaColaActivityManagerImpl)}.
   */
  public static final class ProvidePartnersCocaColaFragmentManagerProvidesAdapter extends ProvidesBinding<PartnersCocaColaActivityManager>
      implements Provider<PartnersCocaColaActivityManager> {
    private final PartnersCocaColaActivityModule module;
    /**
     * Left null until attach assigns it, so get must not run before attach.
     */
    private Binding<PartnersCocaColaActivityManagerImpl> manager;

    public ProvidePartnersCocaColaFragmentManagerProvidesAdapter(PartnersCocaColaActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManager", false, "com.dortenor.tapandgo.module.PartnersCocaColaActivityModule", "providePartnersCocaColaFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the implementation binding by key, recording the module class as the requester
      // and using this class's loader to load the type.
      manager = (Binding<PartnersCocaColaActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PartnersCocaColaActivityManagerImpl", PartnersCocaColaActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the manager binding as a dependency makes the graph link and validate it before
      // this adapter can supply a value.
      getBindings.add(manager);
    }

    @Override
    public PartnersCocaColaActivityManager get() {
      // Delegates to the module method, which returns the implementation instance unchanged as the
      // interface type.
      return module.providePartnersCocaColaFragmentManager(manager.get());
    }
  }
}
