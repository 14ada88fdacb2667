/*
 * Registers the two provider methods of SettingsUpdateMsisdnActivityModule with Dagger 1's object
 * graph under string keys: one for the manager interface and one for Context. getBindings creates
 * one binding per key. The graph then calls attach on the manager binding so it can look up the
 * SettingsUpdateMsisdnActivityManagerImpl binding, and it learns of that dependency through
 * getDependencies. Finally get hands the resolved implementation to the module method. Both
 * bindings read their state only from the module instance passed to getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManager;
import com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link SettingsUpdateMsisdnActivityModule}.
 *
 * Contributing types:
 *    com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManagerImpl
 */
public final class SettingsUpdateMsisdnActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsUpdateMsisdnActivityModule> {
  /**
   * The "members/" prefix makes this a members-injection key, so the graph accepts injecting the
   * fields of SettingsUpdateMsisdnActivity through this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.SettingsUpdateMsisdnActivity", };
  /**
   * This array and INCLUDES below are both empty, so the module asks for no static-field injection
   * and pulls in no other module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsUpdateMsisdnActivityModule$$ModuleAdapter() {
    // The flags are, in order: overrides false, complete true and library true, the last matching
    // the library = true declared on the module.
    super(SettingsUpdateMsisdnActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      SettingsUpdateMsisdnActivityModule module) {
    // Keys are fully qualified type names, so anything that injects the manager interface receives
    // whatever provideSettingsUpdateMsisdnActivityManager returns.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManager", new ProvideSettingsUpdateMsisdnActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SettingsUpdateMsisdnActivityManager>} which was declared on {@link SettingsUpdateMsisdnActivityModule}.
   */
  public static final class ProvideSettingsUpdateMsisdnActivityManagerProvidesAdapter extends ProvidesBinding<SettingsUpdateMsisdnActivityManager>
      implements Provider<SettingsUpdateMsisdnActivityManager> {
    private final SettingsUpdateMsisdnActivityModule module;
    /**
     * This field is null until attach runs, and get dereferences it, so the graph must call attach
     * before get.
     */
    private Binding<SettingsUpdateMsisdnActivityManagerImpl> manager;

    public ProvideSettingsUpdateMsisdnActivityManagerProvidesAdapter(SettingsUpdateMsisdnActivityModule module) {
      // The singleton flag is false, so every get call invokes the module's provider method again
      // instead of caching the first result.
      super("com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManager", false, "com.dortenor.tapandgo.module.SettingsUpdateMsisdnActivityModule", "provideSettingsUpdateMsisdnActivityManager");
      this.module = module;
      // Marked as a library binding, so the graph does not treat it as an error when nothing
      // injects this key.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the implementation by its own class-name key and names the module as the
      // requester.
      manager = (Binding<SettingsUpdateMsisdnActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.SettingsUpdateMsisdnActivityManagerImpl", SettingsUpdateMsisdnActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Only the implementation binding is reported; the members-injection set is left alone
      // because this binding injects no fields.
      getBindings.add(manager);
    }

    @Override
    public SettingsUpdateMsisdnActivityManager get() {
      // The implementation obtained from its binding is passed through the module method and
      // returned as the interface type.
      return module.provideSettingsUpdateMsisdnActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was declared on {@link SettingsUpdateMsisdnActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingsUpdateMsisdnActivityModule module;

    public ProvideContextProvidesAdapter(SettingsUpdateMsisdnActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsUpdateMsisdnActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns the Context stored when the module was built, so every Context injection through
      // this graph receives that same object.
      return module.provideContext();
    }
  }
}
