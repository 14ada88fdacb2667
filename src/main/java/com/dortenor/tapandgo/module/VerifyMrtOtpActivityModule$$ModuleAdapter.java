/*
 * Registers VerifyMrtOtpActivityModule's provider methods with the Dagger 1 object graph for
 * member injection into VerifyMrtOtpActivity. getBindings contributes a binding for
 * VerifyMrtOtpActivityManager and one for Context, and each holds the module instance. For the
 * manager, attach resolves the VerifyMrtOtpActivityManagerImpl binding, getDependencies reports it
 * for validation, and get passes its instance through provideVerifyMrtActivityManager. The Context
 * binding returns the module's Context directly.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.VerifyMrtOtpActivityModule}.
 */
public  final class VerifyMrtOtpActivityModule$$ModuleAdapter extends ModuleAdapter<VerifyMrtOtpActivityModule> {
  /**
   * The members/ prefix asks for field injection into VerifyMrtOtpActivity, the single entry point
   * listed.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.otp.VerifyMrtOtpActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerifyMrtOtpActivityModule$$ModuleAdapter() {
    // No static injections, no includes and no overriding. Complete means all dependencies must
    // resolve here, and library stops unused bindings from being flagged.
    super(VerifyMrtOtpActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

   /**
    * The interface key maps to provideVerifyMrtActivityManager, and both adapters share the given
    * module.
    */
   @Override public void getBindings(BindingsGroup map, VerifyMrtOtpActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager", new ProvideVerifyMrtActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link Binding<VerifyMrtOtpActivityManager>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyMrtOtpActivityModule#provideVerifyMrtActivityManager}
   */
  public static final class ProvideVerifyMrtActivityManagerProvidesAdapter extends ProvidesBinding<VerifyMrtOtpActivityManager> implements Provider<VerifyMrtOtpActivityManager> {
    private final VerifyMrtOtpActivityModule module;
    private Binding<VerifyMrtOtpActivityManagerImpl> manager;

    public ProvideVerifyMrtActivityManagerProvidesAdapter(VerifyMrtOtpActivityModule module) {
      // Non-singleton, so every get call invokes the module method again.
      super("com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManager", false, "com.dortenor.tapandgo.module.VerifyMrtOtpActivityModule", "provideVerifyMrtActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // get dereferences manager, so linking must happen first. The module class is passed as the
      // requester, and this adapter's class loader is used for lookup.
      manager = (Binding<VerifyMrtOtpActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyMrtOtpActivityManagerImpl", VerifyMrtOtpActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets the graph check and link it before use.
      getBindings.add(manager);
    }

    @Override public VerifyMrtOtpActivityManager get() {
      // provideVerifyMrtActivityManager returns its argument unchanged, so the result is the
      // linked Impl instance typed as the interface.
      return module.provideVerifyMrtActivityManager(manager.get());
    }
  }

  /**
   * A {@link Binding<android.content.Context>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyMrtOtpActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context>  {
    private final VerifyMrtOtpActivityModule module;

    public ProvideContextProvidesAdapter(VerifyMrtOtpActivityModule module) {
      // No attach override is needed, because provideContext has no parameters to resolve.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerifyMrtOtpActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
