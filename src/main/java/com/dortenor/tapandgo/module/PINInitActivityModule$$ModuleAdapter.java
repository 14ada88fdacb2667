package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINInitActivityManager;
import com.dortenor.tapandgo.activity.manager.PINInitActivityManagerImplDev;
import com.dortenor.tapandgo.simcard.controller.CRSController;
import com.dortenor.tapandgo.simcard.controller.CRSControllerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;
import com.dortenor.tapandgo.simcard.controller.WalletPinController;
import com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for PINInitActivityModule.
 */
public final class PINInitActivityModule$$ModuleAdapter extends ModuleAdapter<PINInitActivityModule> {
  /**
   * The "members/" prefix keys members injection of PINInitActivity. It must match the module's
   * injects entry and the class name exactly.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINInitActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PINInitActivityModule$$ModuleAdapter() {
    // Flags in order: not overriding, no includes, complete, and library. These mirror the @Module
    // attributes and must change together with them.
    super(PINInitActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, PINInitActivityModule module) {
    // Keys are fully qualified type names matched as plain strings. A renamed or moved interface
    // leaves a stale key here and fails lookup at graph time. Each key must be contributed only
    // once per group.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINInitActivityManager", new ProvidePINInitActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dortenor.tapandgo.simcard.controller.WalletPinController", new ProvideWalletPinControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dortenor.tapandgo.simcard.controller.CRSController", new ProvideCRSControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dortenor.tapandgo.simcard.controller.MPPController", new ProvideMPPControllerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<PINInitActivityManager>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code PINInitActivityManager} and its
   * dependencies. - Being a {@code Provider<PINInitActivityManager>} and handling lazy injection and
   * reuse of {@code PINInitActivityManager}. - Being a {@code Binding<PINInitActivityManager>} so it
   * can be used for just-in-time injection if necessary.
   */
  public static final class ProvidePINInitActivityManagerProvidesAdapter extends ProvidesBinding<PINInitActivityManager> implements Provider<PINInitActivityManager> {
    private final PINInitActivityModule module;
    private Binding<PINInitActivityManagerImplDev> manager;

    public ProvidePINInitActivityManagerProvidesAdapter(PINInitActivityModule module) {
      // false marks the binding as not singleton, so every get() calls the provide method again.
      // The trailing strings name the module and method for error messages.
      super("com.dortenor.tapandgo.activity.manager.PINInitActivityManager", false, "com.dortenor.tapandgo.module.PINInitActivityModule", "providePINInitActivityManager");
      this.module = module;
      // Library bindings are not reported as unused during graph validation.
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Resolves the concrete class by its name string. The module class is passed as the
      // requester so a failed lookup names this module.
      manager = (Binding<PINInitActivityManagerImplDev>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINInitActivityManagerImplDev", PINInitActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the dependency lets validation catch a missing or cyclic
      // PINInitActivityManagerImplDev before the first get().
      getBindings.add(manager);
    }

    @Override
    public PINInitActivityManager get() {
      // Valid only after attach(). Before it, manager is null and this throws
      // NullPointerException.
      return module.providePINInitActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<WalletPinController>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code WalletPinController} and its
   * dependencies. - Being a {@code Provider<WalletPinController>} and handling lazy injection and
   * reuse of {@code WalletPinController}. - Being a {@code Binding<WalletPinController>} so it can
   * be used for just-in-time injection if necessary.
   */
  public static final class ProvideWalletPinControllerProvidesAdapter extends ProvidesBinding<WalletPinController> implements Provider<WalletPinController> {
    private final PINInitActivityModule module;
    private Binding<WalletPinControllerImpl> controller;

    public ProvideWalletPinControllerProvidesAdapter(PINInitActivityModule module) {
      // true is the @Singleton flag. The linker caches the first result, so the provide method
      // runs once per graph.
      super("com.dortenor.tapandgo.simcard.controller.WalletPinController", true, "com.dortenor.tapandgo.module.PINInitActivityModule", "provideWalletPinController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Same lookup rule as the manager adapter: the class name string must match
      // WalletPinControllerImpl exactly.
      controller = (Binding<WalletPinControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl", PINInitActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controller);
    }

    @Override
    public WalletPinController get() {
      // Requires attach() to have set controller first.
      return module.provideWalletPinController(controller.get());
    }
  }

  /**
   * A {@code Binding<CRSController>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code CRSController} and its
   * dependencies. - Being a {@code Provider<CRSController>} and handling lazy injection and
   * reuse of {@code CRSController}. - Being a {@code Binding<CRSController>} so it can
   * be used for just-in-time injection if necessary.
   */
  public static final class ProvideCRSControllerProvidesAdapter extends ProvidesBinding<CRSController> implements Provider<CRSController> {
    private final PINInitActivityModule module;
    private Binding<CRSControllerImpl> controller;

    public ProvideCRSControllerProvidesAdapter(PINInitActivityModule module) {
      super("com.dortenor.tapandgo.simcard.controller.CRSController", true, "com.dortenor.tapandgo.module.PINInitActivityModule", "provideCRSController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The name string must track CRSControllerImpl if that class moves.
      controller = (Binding<CRSControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.CRSControllerImpl", PINInitActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controller);
    }

    @Override
    public CRSController get() {
      return module.provideCRSController(controller.get());
    }
  }

  /**
   * A {@code Binding<MPPController>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Owning the dependency links between {@code MPPController} and its
   * dependencies. - Being a {@code Provider<MPPController>} and handling lazy injection and
   * reuse of {@code MPPController}. - Being a {@code Binding<MPPController>} so it can
   * be used for just-in-time injection if necessary.
   */
  public static final class ProvideMPPControllerProvidesAdapter extends ProvidesBinding<MPPController> implements Provider<MPPController> {
    private final PINInitActivityModule module;
    private Binding<MPPControllerImpl> controller;

    public ProvideMPPControllerProvidesAdapter(PINInitActivityModule module) {
      super("com.dortenor.tapandgo.simcard.controller.MPPController", true, "com.dortenor.tapandgo.module.PINInitActivityModule", "provideMPPController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The name string must track MPPControllerImpl if that class moves.
      controller = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PINInitActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controller);
    }

    @Override
    public MPPController get() {
      return module.provideMPPController(controller.get());
    }
  }

  /**
   * A {@code Binding<Context>} implementation which satisfies
   * Dagger's infrastructure requirements including:
   *
   * - Being a {@code Provider<Context>} and handling lazy injection and reuse of
   * {@code Context}. - Being a {@code Binding<Context>} so it can be used for just-in-time
   * injection if necessary.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final PINInitActivityModule module;

    public ProvideContextProvidesAdapter(PINInitActivityModule module) {
      // No dependencies, so attach() and getDependencies() are not overridden. It is not
      // singleton, but it always yields the one Context held by the module.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PINInitActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Returns exactly the Context the module was constructed with, null included.
      return module.provideContext();
    }
  }
}
