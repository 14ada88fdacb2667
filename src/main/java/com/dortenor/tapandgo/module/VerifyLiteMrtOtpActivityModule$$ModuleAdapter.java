/*
 * Registers VerifyLiteMrtOtpActivityModule's provider methods with the Dagger 1 object graph for
 * member injection into VerifyLiteMrtOtpActivity. getBindings adds a binding for
 * VerifyLiteMrtOtpActivityManager and one for Context, and both keep the same module instance. The
 * manager binding depends on the VerifyLiteMrtOtpActivityManagerImpl binding: attach resolves it,
 * getDependencies reports it, and get forwards its instance through
 * provideVerifyLiteMrtOtpActivityManager. The Context binding returns the module's stored Context
 * and needs no linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.VerifyLiteMrtOtpActivityModule}.
 */
public  final class VerifyLiteMrtOtpActivityModule$$ModuleAdapter extends ModuleAdapter<VerifyLiteMrtOtpActivityModule> {
  /**
   * The members/ key requests field injection into VerifyLiteMrtOtpActivity, which is the only
   * entry point this module declares.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.otp.VerifyLiteMrtOtpActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerifyLiteMrtOtpActivityModule$$ModuleAdapter() {
    // No static injections, no includes and no overriding. Complete requires every dependency to
    // resolve in the graph, and library keeps unused bindings from causing errors.
    super(VerifyLiteMrtOtpActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

   /**
    * Both bindings wrap one module instance, so the Context and the manager come from the same
    * module object.
    */
   @Override public void getBindings(BindingsGroup map, VerifyLiteMrtOtpActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager", new ProvideVerifyLiteMrtOtpActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link Binding<VerifyLiteMrtOtpActivityManager>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyLiteMrtOtpActivityModule#provideVerifyLiteMrtOtpActivityManager}
   */
  public static final class ProvideVerifyLiteMrtOtpActivityManagerProvidesAdapter extends ProvidesBinding<VerifyLiteMrtOtpActivityManager> implements Provider<VerifyLiteMrtOtpActivityManager> {
    private final VerifyLiteMrtOtpActivityModule module;
    private Binding<VerifyLiteMrtOtpActivityManagerImpl> manager;

    public ProvideVerifyLiteMrtOtpActivityManagerProvidesAdapter(VerifyLiteMrtOtpActivityModule module) {
      // Marked non-singleton, so each get call calls the module method again rather than caching a
      // result.
      super("com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager", false, "com.dortenor.tapandgo.module.VerifyLiteMrtOtpActivityModule", "provideVerifyLiteMrtOtpActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This must come before get, which dereferences manager. The module class is given as the
      // requester, and resolution uses this adapter's class loader.
      manager = (Binding<VerifyLiteMrtOtpActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManagerImpl", VerifyLiteMrtOtpActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding lets the graph validate and link it before this binding serves
      // requests.
      getBindings.add(manager);
    }

    @Override public VerifyLiteMrtOtpActivityManager get() {
      // The module method returns its argument unchanged, so callers get the Impl instance from
      // the linked binding.
      return module.provideVerifyLiteMrtOtpActivityManager(manager.get());
    }
  }

  /**
   * A {@link Binding<android.content.Context>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyLiteMrtOtpActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context>  {
    private final VerifyLiteMrtOtpActivityModule module;

    public ProvideContextProvidesAdapter(VerifyLiteMrtOtpActivityModule module) {
      // There is no attach step here because provideContext takes no arguments.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerifyLiteMrtOtpActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
