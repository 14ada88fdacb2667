/*
 * Binds the types of PINValidateActivityModule into a Dagger 1 object graph by direct calls rather
 * than reflection. getBindings registers two provider bindings, each keyed by a fully qualified
 * type name: one for the manager interface and one for Context. The linker calls attach on the
 * manager adapter to resolve the PINValidateActivityManagerImpl binding, and get is only usable
 * after that. get passes the Impl instance to the module method. The Context adapter needs no
 * other binding and returns the module's stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINValidateActivityManager;
import com.dortenor.tapandgo.activity.manager.PINValidateActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PINValidateActivityModule$$ModuleAdapter extends ModuleAdapter<PINValidateActivityModule> {
  /**
   * The "members/" prefix marks this as the key for field injection into PINValidateActivity, the
   * only class the module lists in its injects.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINValidateActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public PINValidateActivityModule$$ModuleAdapter() {
    // The arguments are, in order: no static injections, overrides false, no includes, then
    // complete and library both true, which matches library = true on the module annotation.
    super(PINValidateActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PINValidateActivityModule module) {
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINValidateActivityManager", new ProvidePINValidateActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidePINValidateActivityManagerProvidesAdapter extends ProvidesBinding<PINValidateActivityManager> implements Provider<PINValidateActivityManager> {
    private final PINValidateActivityModule module;
    /**
     * Stays null until attach runs, so calling get before linking would throw a
     * NullPointerException.
     */
    private Binding<PINValidateActivityManagerImpl> manager;

    public ProvidePINValidateActivityManagerProvidesAdapter(PINValidateActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.PINValidateActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.PINValidateActivityModule", "providePINValidateActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      manager = (Binding<PINValidateActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINValidateActivityManagerImpl", PINValidateActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets graph validation see this dependency. No members bindings
      // are added.
      getBindings.add(manager);
    }

    @Override public PINValidateActivityManager get() {
      // With NOT_SINGLETON the module method runs on every get, so whether callers share one
      // manager depends on how the Impl binding is scoped.
      return module.providePINValidateActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final PINValidateActivityModule module;

    public ProvideContextProvidesAdapter(PINValidateActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.PINValidateActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
