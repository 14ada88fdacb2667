/*
 * Feeds LiteInfoEntryTelephoneActivityModule's bindings to Dagger's graph: a Context and a
 * LiteInfoEntryTelephoneActivityManager, each served by a ProvidesBinding over one shared module
 * instance. Unlike a single-activity module, its injects list names two activities, so both
 * receive the same two bindings. The linker must call attach on the manager binding, which
 * resolves LiteInfoEntryTelephoneActivityManagerImpl, before get() forwards that Impl through the
 * module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager;
import com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class LiteInfoEntryTelephoneActivityModule$$ModuleAdapter
    extends ModuleAdapter<LiteInfoEntryTelephoneActivityModule> {
  /**
   * Two members-injection keys, one per activity in the module annotation. The graph may inject
   * fields of both LiteInfoEntryTelephoneActivity and LiteVerifyPcPhoneNumActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.LiteInfoEntryTelephoneActivity", "members/com.dortenor.tapandgo.activity.LiteVerifyPcPhoneNumActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};


  public LiteInfoEntryTelephoneActivityModule$$ModuleAdapter() {
    // Flag order is overrides = false, complete = true, library = true. Library mode keeps a
    // binding unused by one of the two activities from being reported.
    super(LiteInfoEntryTelephoneActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true,  true);
  }

  @Override
  public void getBindings(BindingsGroup map, LiteInfoEntryTelephoneActivityModule module) {
    // The key is the interface's fully qualified name. Both injected activities resolve their
    // manager field through this single entry.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager", new ProvideLiteInfoEntryTelephoneActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteInfoEntryTelephoneActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final LiteInfoEntryTelephoneActivityModule module;

    public ProvideContextProvidesAdapter(LiteInfoEntryTelephoneActivityModule module) {
      // Unscoped (false): each request, from either activity, calls provideContext afresh.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.LiteInfoEntryTelephoneActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@link ProvidesBinding @Provides} method for {@link com.dortenor.tapandgo.module.LiteInfoEntryTelephoneActivityModule#provideLiteInfoEntryTelephoneActivityManager(com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManagerImpl)}.
   */
  public static final class ProvideLiteInfoEntryTelephoneActivityManagerProvidesAdapter extends ProvidesBinding<LiteInfoEntryTelephoneActivityManager>
      implements Provider<LiteInfoEntryTelephoneActivityManager> {
    private final LiteInfoEntryTelephoneActivityModule module;
    /**
     * Assigned only in attach; before that it is null.
     */
    private Binding<LiteInfoEntryTelephoneActivityManagerImpl> manager;

    public ProvideLiteInfoEntryTelephoneActivityManagerProvidesAdapter(LiteInfoEntryTelephoneActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManager", false, "com.dortenor.tapandgo.module.LiteInfoEntryTelephoneActivityModule", "provideLiteInfoEntryTelephoneActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Obtains the Impl binding by its class-name key, naming this module as the one that
      // requires it.
      manager = (Binding<LiteInfoEntryTelephoneActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteInfoEntryTelephoneActivityManagerImpl", LiteInfoEntryTelephoneActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Makes the Impl binding part of this binding's dependency set for graph linking and
      // validation.
      getBindings.add(manager);
    }

    @Override
    public LiteInfoEntryTelephoneActivityManager get() {
      // Calls manager.get() for the Impl, then lets the module return it typed as the interface.
      return module.provideLiteInfoEntryTelephoneActivityManager(manager.get());
    }
  }
}
