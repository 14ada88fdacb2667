/*
 * Registers the two @Provides methods of CardInfoFragmentModule with Dagger 1's object graph, so
 * that CardInfoFragment can be member-injected. The graph calls getBindings with a module
 * instance, and each provided key is wrapped in its own binding that calls back into that
 * instance. The manager binding must be linked by attach before get is used, because get passes on
 * the CardInfoFragmentManagerImpl binding found there. The Context binding has no dependencies and
 * returns the module's field.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager;
import com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CardInfoFragmentModule$$ModuleAdapter extends ModuleAdapter<CardInfoFragmentModule> {
  /**
   * The members/ prefix marks a members-injection key, which lets the graph inject fields of
   * CardInfoFragment; it mirrors the injects list on the module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.CardInfoFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CardInfoFragmentModule$$ModuleAdapter() {
    // The flags follow the @Module annotation: no overrides, complete, and library, which lets
    // these bindings stay unused without a graph error.
    super(CardInfoFragmentModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /*complete*/ ,true /*library*/);
  }

  @Override
  public void getBindings(BindingsGroup map, CardInfoFragmentModule module) {
    // Keys are fully qualified type names, and each must match the key a consumer requests
    // exactly; a different string would register a separate, unreached binding.
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager", new ProvideCardInfoFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CardInfoFragmentModule.provideCardInfoFragmentManager()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CardInfoFragmentModule}.
   */
  public static final class ProvideCardInfoFragmentManagerProvidesAdapter extends ProvidesBinding<CardInfoFragmentManager>
      implements Provider<CardInfoFragmentManager> {
    private final CardInfoFragmentModule module;
    private Binding<CardInfoFragmentManagerImpl> manager;

    public ProvideCardInfoFragmentManagerProvidesAdapter(CardInfoFragmentModule module) {
      // The false argument marks the binding as not a singleton, so every get call runs
      // provideCardInfoFragmentManager again rather than reusing one result.
      super("com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager", false, "com.dortenor.tapandgo.module.CardInfoFragmentModule", "provideCardInfoFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the implementation type by its key. Until this runs, manager is null, so get
      // would throw a NullPointerException.
      manager = (Binding<CardInfoFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManagerImpl", CardInfoFragmentModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the implementation binding as a provision dependency, so the linker checks that it
      // can be satisfied.
      getBindings.add(manager);
    }

    @Override
    public CardInfoFragmentManager get() {
      // The module method returns its argument unchanged, so the caller gets the instance produced
      // by the implementation binding, typed as the interface.
      return module.provideCardInfoFragmentManager(manager.get());
    }
  }

  /**
   * A {@code javax.inject.Provider} implementation for {@code CardInfoFragmentModule.provideContext()}.
   * This was generated from {@code com.dortenor.tapandgo.module.CardInfoFragmentModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final CardInfoFragmentModule module;

    public ProvideContextProvidesAdapter(CardInfoFragmentModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CardInfoFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
