/*
 * Registers VerifyCustomerOTPActivityModule's provider methods with the Dagger 1 object graph for
 * member injection into VerifyCustomerOTPActivity. getBindings gives the graph a binding for
 * VerifyCustomerOTPActivityManager and one for Context, both tied to the same module instance. The
 * manager binding is linked in stages: attach resolves the VerifyCustomerOTPActivityManagerImpl
 * binding, getDependencies reports it to the graph, and get hands its instance to
 * provideOTPValidationActivityManager. The Context binding reads the Context stored in the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.VerifyCustomerOTPActivityModule}.
 */
public  final class VerifyCustomerOTPActivityModule$$ModuleAdapter extends ModuleAdapter<VerifyCustomerOTPActivityModule> {
  /**
   * The members/ key requests field injection into VerifyCustomerOTPActivity, which is the only
   * entry point this module lists.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.otp.VerifyCustomerOTPActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerifyCustomerOTPActivityModule$$ModuleAdapter() {
    // No static injections, no includes and no overriding. Complete requires all dependencies to
    // resolve in the graph, and library keeps unused bindings from being flagged.
    super(VerifyCustomerOTPActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

   /**
    * Both adapters receive the same module, so their results come from that one object.
    */
   @Override public void getBindings(BindingsGroup map, VerifyCustomerOTPActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager", new ProvideOTPValidationActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link Binding<VerifyCustomerOTPActivityManager>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyCustomerOTPActivityModule#provideOTPValidationActivityManager}
   */
  public static final class ProvideOTPValidationActivityManagerProvidesAdapter extends ProvidesBinding<VerifyCustomerOTPActivityManager> implements Provider<VerifyCustomerOTPActivityManager> {
    private final VerifyCustomerOTPActivityModule module;
    private Binding<VerifyCustomerOTPActivityManagerImpl> manager;

    public ProvideOTPValidationActivityManagerProvidesAdapter(VerifyCustomerOTPActivityModule module) {
      // A non-singleton binding, so each get call runs provideOTPValidationActivityManager again.
      super("com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManager", false, "com.dortenor.tapandgo.module.VerifyCustomerOTPActivityModule", "provideOTPValidationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Sets manager, which get dereferences, so linking must happen before any get call. The
      // module class is named as the requester, and lookup uses this adapter's class loader.
      manager = (Binding<VerifyCustomerOTPActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyCustomerOTPActivityManagerImpl", VerifyCustomerOTPActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Adding the Impl binding here lets the graph check and link it before this binding is used.
      getBindings.add(manager);
    }

    @Override public VerifyCustomerOTPActivityManager get() {
      // The module method returns its argument as is, so the caller receives the Impl instance
      // from the linked binding, typed as the interface.
      return module.provideOTPValidationActivityManager(manager.get());
    }
  }

  /**
   * A {@link Binding<android.content.Context>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyCustomerOTPActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context>  {
    private final VerifyCustomerOTPActivityModule module;

    public ProvideContextProvidesAdapter(VerifyCustomerOTPActivityModule module) {
      // Has no attach step because provideContext needs no arguments, and it is non-singleton as
      // well.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerifyCustomerOTPActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
