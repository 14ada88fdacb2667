/*
 * Wires SettingsUpdateMsisdnOTPActivityModule into Dagger 1's object graph by contributing two
 * string-keyed bindings: the OTP manager interface and Context. The manager binding depends on the
 * SettingsUpdateMsisdnOTPActivityManagerImpl binding. The graph resolves that dependency in
 * attach, collects it through getDependencies, and only then calls get, which routes the
 * implementation through the module's provider method. The Context binding has no dependencies and
 * simply reads the module's stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@link SettingsUpdateMsisdnOTPActivityModule}.
 *
 * Contributing types:
 *    com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManagerImpl
 */
public final class SettingsUpdateMsisdnOTPActivityModule$$ModuleAdapter extends ModuleAdapter<SettingsUpdateMsisdnOTPActivityModule> {
  /**
   * A members-injection key: the graph may inject the fields of SettingsUpdateMsisdnOTPActivity
   * using bindings from this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.otp.SettingsUpdateMsisdnOTPActivity", };
  /**
   * This array and INCLUDES are both empty, meaning no static injection and no included modules.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SettingsUpdateMsisdnOTPActivityModule$$ModuleAdapter() {
    // The trailing booleans mean the module overrides nothing, is complete and is a library module
    // whose bindings may go unused.
    super(SettingsUpdateMsisdnOTPActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map,
      SettingsUpdateMsisdnOTPActivityModule module) {
    // The manager binding is stored under the interface's name, not the implementation's, so
    // injection points must ask for the interface.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager", new ProvideSettingsUpdateMsisdnOTPActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<SettingsUpdateMsisdnOTPActivityManager>} which was declared on {@link SettingsUpdateMsisdnOTPActivityModule}.
   */
  public static final class ProvideSettingsUpdateMsisdnOTPActivityManagerProvidesAdapter extends ProvidesBinding<SettingsUpdateMsisdnOTPActivityManager>
      implements Provider<SettingsUpdateMsisdnOTPActivityManager> {
    private final SettingsUpdateMsisdnOTPActivityModule module;
    /**
     * Set in attach and read in get; calling get before attach would dereference null.
     */
    private Binding<SettingsUpdateMsisdnOTPActivityManagerImpl> manager;

    public ProvideSettingsUpdateMsisdnOTPActivityManagerProvidesAdapter(SettingsUpdateMsisdnOTPActivityModule module) {
      // The false argument marks the binding as non-singleton, so each get re-enters
      // provideSettingsUpdateMsisdnOTPActivityManager.
      super("com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManager", false, "com.dortenor.tapandgo.module.SettingsUpdateMsisdnOTPActivityModule", "provideSettingsUpdateMsisdnOTPActivityManager");
      this.module = module;
      // The library flag lets the graph accept this binding even if no injection point uses it.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the implementation by its fully qualified name, recording this module as the
      // class that needs it.
      manager = (Binding<SettingsUpdateMsisdnOTPActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.SettingsUpdateMsisdnOTPActivityManagerImpl", SettingsUpdateMsisdnOTPActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the implementation binding lets the graph check that it exists and link it
      // before this binding is used.
      getBindings.add(manager);
    }

    @Override
    public SettingsUpdateMsisdnOTPActivityManager get() {
      // The implementation is obtained first, and then the module returns it unchanged as the
      // interface.
      return module.provideSettingsUpdateMsisdnOTPActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was declared on {@link SettingsUpdateMsisdnOTPActivityModule}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SettingsUpdateMsisdnOTPActivityModule module;

    public ProvideContextProvidesAdapter(SettingsUpdateMsisdnOTPActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.SettingsUpdateMsisdnOTPActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Every call yields the Context held by the module, so all injections share the one object
      // passed to the module's constructor.
      return module.provideContext();
    }
  }
}
