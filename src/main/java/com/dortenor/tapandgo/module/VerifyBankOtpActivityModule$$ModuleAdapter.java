/*
 * Registers VerifyBankOtpActivityModule's two provider methods with the Dagger 1 object graph so
 * that VerifyAddBankOtpActivity can have its members injected. getBindings gives the graph one
 * binding for the manager interface and one for Context, and each holds the module instance it was
 * built with. The manager binding has to be linked before use: attach looks up the binding for
 * VerifyAddBankOtpActivityManagerImpl, getDependencies reports it for validation, and get passes
 * that binding's instance through the module method. The Context binding has no dependencies and
 * returns the module's stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.VerifyBankOtpActivityModule}.
 */
public  final class VerifyBankOtpActivityModule$$ModuleAdapter extends ModuleAdapter<VerifyBankOtpActivityModule> {
  /**
   * The members/ prefix asks for field injection into the named activity, and it is the single
   * entry point listed here.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.cashinout.addaccount.VerifyAddBankOtpActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerifyBankOtpActivityModule$$ModuleAdapter() {
    // Declares no static injections and no includes, and does not override other bindings.
    // Complete means every dependency must resolve in this graph. Library means unused bindings
    // are not reported as errors.
    super(VerifyBankOtpActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

   /**
    * Keys are fully qualified type names. Both bindings share one module instance, so the Context
    * and the manager come from the same module object.
    */
   @Override public void getBindings(BindingsGroup map, VerifyBankOtpActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager", new ProvideVerifyAddBankOtpActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link Binding<VerifyAddBankOtpActivityManager>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyBankOtpActivityModule#provideVerifyAddBankOtpActivityManager}
   */
  public static final class ProvideVerifyAddBankOtpActivityManagerProvidesAdapter extends ProvidesBinding<VerifyAddBankOtpActivityManager> implements Provider<VerifyAddBankOtpActivityManager> {
    private final VerifyBankOtpActivityModule module;
    private Binding<VerifyAddBankOtpActivityManagerImpl> manager;

    public ProvideVerifyAddBankOtpActivityManagerProvidesAdapter(VerifyBankOtpActivityModule module) {
      // The false argument marks the binding as non-singleton, so every get call invokes the
      // module method again.
      super("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManager", false, "com.dortenor.tapandgo.module.VerifyBankOtpActivityModule", "provideVerifyAddBankOtpActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This must run before get, because get dereferences manager. The module class is passed as
      // the requester of the Impl binding, and the class loader is the one that loaded this
      // adapter.
      manager = (Binding<VerifyAddBankOtpActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.VerifyAddBankOtpActivityManagerImpl", VerifyBankOtpActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets the graph validate and link it before this binding is
      // used.
      getBindings.add(manager);
    }

    @Override public VerifyAddBankOtpActivityManager get() {
      // The module method returns its argument unchanged, so the result is the Impl instance
      // supplied by the linked binding.
      return module.provideVerifyAddBankOtpActivityManager(manager.get());
    }
  }

  /**
   * A {@link Binding<android.content.Context>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyBankOtpActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context>  {
    private final VerifyBankOtpActivityModule module;

    public ProvideContextProvidesAdapter(VerifyBankOtpActivityModule module) {
      // No attach or getDependencies override is needed, because provideContext takes no
      // parameters.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerifyBankOtpActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
