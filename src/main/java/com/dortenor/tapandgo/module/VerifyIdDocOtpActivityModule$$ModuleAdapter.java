/*
 * Registers VerifyIdDocOtpActivityModule's provider methods with the Dagger 1 object graph for
 * member injection into VerifyIdDocOtpActivity. getBindings contributes a binding for
 * VerifyIdDocActivityManager and one for Context, and both keep the module instance. Before the
 * manager binding can be used, attach resolves the VerifyIdDocActivityManagerImpl binding and
 * getDependencies reports it. get then passes that instance through
 * provideTutorialActivityManager. The Context binding returns the Context held by the module.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager;
import com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link com.dortenor.tapandgo.module.VerifyIdDocOtpActivityModule}.
 */
public  final class VerifyIdDocOtpActivityModule$$ModuleAdapter extends ModuleAdapter<VerifyIdDocOtpActivityModule> {
  /**
   * The members/ prefix requests field injection into VerifyIdDocOtpActivity, and it is the single
   * entry point listed.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public VerifyIdDocOtpActivityModule$$ModuleAdapter() {
    // No static injections, no includes and no overriding. Complete means all dependencies must
    // resolve here, and library suppresses errors for unused bindings.
    super(VerifyIdDocOtpActivityModule.class, INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, true /* complete */, true /* library */);
  }

   /**
    * The interface key is bound through provideTutorialActivityManager. Both adapters share the
    * module instance passed in.
    */
   @Override public void getBindings(BindingsGroup map, VerifyIdDocOtpActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager", new ProvideTutorialActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@link Binding<VerifyIdDocActivityManager>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyIdDocOtpActivityModule#provideTutorialActivityManager}
   */
  public static final class ProvideTutorialActivityManagerProvidesAdapter extends ProvidesBinding<VerifyIdDocActivityManager> implements Provider<VerifyIdDocActivityManager> {
    private final VerifyIdDocOtpActivityModule module;
    private Binding<VerifyIdDocActivityManagerImpl> manager;

    public ProvideTutorialActivityManagerProvidesAdapter(VerifyIdDocOtpActivityModule module) {
      // The false argument makes the binding non-singleton, so the module method is invoked on
      // each get call.
      super("com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager", false, "com.dortenor.tapandgo.module.VerifyIdDocOtpActivityModule", "provideTutorialActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // get dereferences manager, so this has to run first. The module class is recorded as the
      // requester, and lookup uses this adapter's class loader.
      manager = (Binding<VerifyIdDocActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManagerImpl", VerifyIdDocOtpActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the Impl binding lets the graph validate and link it ahead of any get call.
      getBindings.add(manager);
    }

    @Override public VerifyIdDocActivityManager get() {
      // provideTutorialActivityManager returns its argument unchanged, so the result is the
      // instance from the Impl binding.
      return module.provideTutorialActivityManager(manager.get());
    }
  }

  /**
   * A {@link Binding<android.content.Context>} implementation which satisfies
   * dependencies of and invokes {com.dortenor.tapandgo.module.VerifyIdDocOtpActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context>  {
    private final VerifyIdDocOtpActivityModule module;

    public ProvideContextProvidesAdapter(VerifyIdDocOtpActivityModule module) {
      // This binding has no dependencies to attach, because provideContext takes no parameters.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.VerifyIdDocOtpActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
