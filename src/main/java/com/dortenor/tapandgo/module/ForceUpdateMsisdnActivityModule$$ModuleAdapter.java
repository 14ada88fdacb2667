/*
 * Lets Dagger's object graph use ForceUpdateMsisdnActivityModule through two string-keyed
 * providers. One provider serves ForceUpdateMsisdnActivityManager by delegating to the Impl
 * binding. The other serves the module's stored Context. The graph calls getBindings with one
 * module instance, and both providers keep that reference. The manager provider depends on the
 * order attach, then getDependencies, then get(): attach fills in the Impl binding that the other
 * two read.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager;
import com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ForceUpdateMsisdnActivityModule$$ModuleAdapter extends ModuleAdapter<ForceUpdateMsisdnActivityModule> {
  /**
   * This entry lets the graph inject the fields of ForceUpdateMsisdnActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ForceUpdateMsisdnActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ForceUpdateMsisdnActivityModule$$ModuleAdapter() {
    // The trailing flags mean no overrides, a complete graph and library mode, as declared on the
    // module.
    super(ForceUpdateMsisdnActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, ForceUpdateMsisdnActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager", new ProvidesForceUpdateMsisdnActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidesForceUpdateMsisdnActivityManagerProvidesAdapter extends ProvidesBinding<ForceUpdateMsisdnActivityManager> implements Provider<ForceUpdateMsisdnActivityManager> {
    private final ForceUpdateMsisdnActivityModule module;
    private Binding<ForceUpdateMsisdnActivityManagerImpl> manager;

    public ProvidesForceUpdateMsisdnActivityManagerProvidesAdapter(ForceUpdateMsisdnActivityModule module) {
      // The method name string must match the module method for error messages to point to the
      // right provider. The false flag turns off singleton caching.
      super("com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManager", false, "com.dortenor.tapandgo.module.ForceUpdateMsisdnActivityModule", "providesForceUpdateMsisdnActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This requests the concrete class's binding, so the interface key is satisfied by
      // ForceUpdateMsisdnActivityManagerImpl.
      manager = (Binding<ForceUpdateMsisdnActivityManagerImpl>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.ForceUpdateMsisdnActivityManagerImpl", ForceUpdateMsisdnActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the manager binding lets graph validation catch a missing or unresolvable Impl
      // before any get().
      getBindings.add(manager);
    }

    @Override public ForceUpdateMsisdnActivityManager get() {
      return module.providesForceUpdateMsisdnActivityManager(manager.get());
    }
  }

  /**
   * The Context provider depends on nothing, so it needs no attach step.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final ForceUpdateMsisdnActivityModule module;

    public ProvideContextProvidesAdapter(ForceUpdateMsisdnActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.ForceUpdateMsisdnActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
