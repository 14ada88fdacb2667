/*
 * Registers the two @Provides methods of SlaveSettingActivityModule with a Dagger 1 object graph.
 * The graph passes a module instance to getBindings, and each nested binding keeps it and calls
 * the matching module method on get(). The manager binding looks up the
 * AbstractSlaveSettingActivityManagerImpl binding in attach, so attach must run before get; the
 * Context binding needs no other binding.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link SlaveSettingActivityModule}.
 */
public final class SlaveSettingActivityModule$$ModuleAdapter extends ModuleAdapter<SlaveSettingActivityModule> {
  /**
   * Entry points for the three activities whose fields this module can inject; the "members/"
   * prefix marks a members-injection key rather than a provided type.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveProfileActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveAlertSettingActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveOnlinePaymentActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = {
  };

  public SlaveSettingActivityModule$$ModuleAdapter() {
    // Arguments are module class, injectable keys, static injections, overrides, includes,
    // complete and library; with overrides false, another module binding the same key in one graph
    // is a duplicate.
    super(SlaveSettingActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, SlaveSettingActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager", new ProvideAbstractSlaveSettingActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides binding for method {@code SlaveSettingActivityModule.provideAbstractSlaveSettingActivityManager}.
   */
  public static final class ProvideAbstractSlaveSettingActivityManagerProvidesAdapter extends ProvidesBinding<AbstractSlaveSettingActivityManager> implements Provider<AbstractSlaveSettingActivityManager> {
    private final SlaveSettingActivityModule module;
    /**
     * Null until attach runs; get() dereferences it, so get() on an unattached binding throws
     * NullPointerException.
     */
    private Binding<AbstractSlaveSettingActivityManagerImpl> manager;

    public ProvideAbstractSlaveSettingActivityManagerProvidesAdapter(SlaveSettingActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager", false, "com.dortenor.tapandgo.module.SlaveSettingActivityModule", "provideAbstractSlaveSettingActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Names this module as the requester and uses this class's loader to find the Impl's own
      // binding.
      manager = (Binding<AbstractSlaveSettingActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManagerImpl", SlaveSettingActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets the graph link and check it; injectMembersBindings stays
      // empty because no fields are injected here.
      getBindings.add(manager);
    }

    @Override
    public AbstractSlaveSettingActivityManager get() {
      return module.provideAbstractSlaveSettingActivityManager(manager.get());
    }
  }

  /**
   * Provides binding for method {@code SlaveSettingActivityModule.provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final SlaveSettingActivityModule module;

    public ProvideContextProvidesAdapter(SlaveSettingActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SlaveSettingActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }
}
