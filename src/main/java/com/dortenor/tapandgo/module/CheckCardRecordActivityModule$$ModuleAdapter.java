/*
 * Adapts CheckCardRecordActivityModule for Dagger 1's runtime graph so the module is used without
 * reflection. getBindings registers two providers, keyed by fully qualified type name: one for
 * Context and one for CheckCardRecordActivityManager. Each provider keeps the module instance and
 * calls its matching provide method on every get(). The manager provider must first be attached to
 * a Linker, which resolves the CheckCardRecordActivityManagerImpl binding it forwards. Neither
 * provider caches a result.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager;
import com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class CheckCardRecordActivityModule$$ModuleAdapter extends ModuleAdapter<CheckCardRecordActivityModule> {
  /**
   * The "members/" prefix marks a members-injection key, so the graph can inject
   * CheckCardRecordActivity's fields; it is the only entry point this module declares.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.CheckCardRecordActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public CheckCardRecordActivityModule$$ModuleAdapter() {
    // The false argument means these bindings do not override others; library = true mirrors the
    // annotation, so bindings that nothing consumes are tolerated during validation.
    super(CheckCardRecordActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, CheckCardRecordActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager", new ProvideCheckCardRecordActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final CheckCardRecordActivityModule module;

    public ProvideContextProvidesAdapter(CheckCardRecordActivityModule module) {
      // The false flag leaves this binding unscoped, so get() asks the module each time, yet it
      // returns the same Context field on every call.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.CheckCardRecordActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  public static final class ProvideCheckCardRecordActivityManagerProvidesAdapter extends ProvidesBinding<CheckCardRecordActivityManager> implements Provider<CheckCardRecordActivityManager> {
    private final CheckCardRecordActivityModule module;
    private Binding<CheckCardRecordActivityManagerImpl> manager;

    public ProvideCheckCardRecordActivityManagerProvidesAdapter(CheckCardRecordActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManager", false, "com.dortenor.tapandgo.module.CheckCardRecordActivityModule", "provideCheckCardRecordActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The Impl binding comes from the linker, not from this module; get() dereferences this
      // field, so attach must run before any get() call.
      manager = (Binding<CheckCardRecordActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.CheckCardRecordActivityManagerImpl", CheckCardRecordActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets the graph link and validate it as this provider's only
      // dependency.
      getBindings.add(manager);
    }

    @Override public CheckCardRecordActivityManager get() {
      return module.provideCheckCardRecordActivityManager(manager.get());
    }
  }
}
