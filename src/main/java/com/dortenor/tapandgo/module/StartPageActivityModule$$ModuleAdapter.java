/*
 * Connects StartPageActivityModule to a Dagger 1 object graph so that the seven start-page and
 * payment activities listed in INJECTS can have their members injected. getBindings creates one
 * provider binding per provide method. Each is keyed by the fully qualified name of the type it
 * supplies, and all of them share the same module instance. Three of them depend on an
 * implementation class: they look up its binding in attach, report it in getDependencies and pass
 * its instance to the module in get, so the graph must link them before get is called. The CRS and
 * wallet PIN controller bindings are singletons; the manager and Context bindings are not.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager;
import com.dortenor.tapandgo.simcard.controller.CRSController;
import com.dortenor.tapandgo.simcard.controller.WalletPinController;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of modules and provides type-safe reflective access to their
 * injectable members and provided values.
 */
public final class StartPageActivityModule$$ModuleAdapter extends ModuleAdapter<StartPageActivityModule> {
  /**
   * Each "members/" key lets the graph inject fields of one activity class. An activity that is
   * not listed here cannot be injected through this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.startpage.StartPageActivity", "members/com.dortenor.tapandgo.activity.startpage.StartPageNonPlasticCardModeActivity", "members/com.dortenor.tapandgo.activity.startpage.StartPagePlasticCardModeOnlyActivity", "members/com.dortenor.tapandgo.activity.startpage.StartPageAddPlasticCardActivity", "members/com.dortenor.tapandgo.activity.RemotePaymentActivity", "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentActivity", "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentPrepareActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public StartPageActivityModule$$ModuleAdapter() {
    // complete=true means every dependency must resolve, and library=true means bindings that no
    // listed activity uses are not treated as errors.
    super(com.dortenor.tapandgo.module.StartPageActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES,
        true /*complete*/,
        true /*library*/);
  }

  /**
   * The graph calls this with the module instance. Because overrides is false, contributing the
   * same key twice from modules in one graph is rejected.
   */
  @Override public void getBindings(BindingsGroup map,
      StartPageActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager", new ProvideStartPageActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dortenor.tapandgo.simcard.controller.CRSController", new ProvideCRSControllerProvidesAdapter(module));
    map.contributeProvidesBinding("com.dortenor.tapandgo.simcard.controller.WalletPinController", new ProvideWalletPinControllerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Binding that supplies the result of {@code provideStartPageActivityManager}.
   */
  public static final class ProvideStartPageActivityManagerProvidesAdapter extends ProvidesBinding<StartPageActivityManager> implements Provider<StartPageActivityManager> {
    private final com.dortenor.tapandgo.module.StartPageActivityModule module;
    private Binding<com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManagerImpl> manager;

    public ProvideStartPageActivityManagerProvidesAdapter(com.dortenor.tapandgo.module.StartPageActivityModule module) {
      // false makes this binding unscoped, so every get asks the implementation binding for a new
      // instance and passes it through the module.
      super("com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManager", false, "com.dortenor.tapandgo.module.StartPageActivityModule", "provideStartPageActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // Requests the binding for the implementation type and names this module as the requester in
      // any missing-binding error.
      manager = (Binding<com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.startpage.StartPageActivityManagerImpl", StartPageActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override 
    public StartPageActivityManager get() {
      // Relies on attach having set manager, which is null before linking.
      return module.provideStartPageActivityManager(manager.get());
    }
  }

  /**
   * Singleton binding that supplies the result of {@code provideCRSController}.
   */
  public static final class ProvideCRSControllerProvidesAdapter extends ProvidesBinding<CRSController> implements Provider<CRSController> {
    private final com.dortenor.tapandgo.module.StartPageActivityModule module;
    private Binding<com.dortenor.tapandgo.simcard.controller.CRSControllerImpl> controller;

    public ProvideCRSControllerProvidesAdapter(com.dortenor.tapandgo.module.StartPageActivityModule module) {
      // The true flag marks this binding as a singleton, so Dagger 1 wraps it, calls get once per
      // graph and reuses that controller afterwards.
      super("com.dortenor.tapandgo.simcard.controller.CRSController", true, "com.dortenor.tapandgo.module.StartPageActivityModule", "provideCRSController");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      // The implementation binding is also resolved through the linker, so CRSControllerImpl's own
      // dependencies come from the same graph.
      controller = (Binding<com.dortenor.tapandgo.simcard.controller.CRSControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.CRSControllerImpl", StartPageActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing this dependency lets graph validation confirm that CRSControllerImpl can be built
      // before any activity asks for a CRSController.
      getBindings.add(controller);
    }

    @Override 
    public CRSController get() {
      // Within one graph, the controller returned by the first call is the one that every later
      // injection of CRSController receives.
      return module.provideCRSController(controller.get());
    }
  }

  /**
   * Singleton binding that supplies the result of {@code provideWalletPinController}.
   */
  public static final class ProvideWalletPinControllerProvidesAdapter extends ProvidesBinding<WalletPinController> implements Provider<WalletPinController> {
    private final com.dortenor.tapandgo.module.StartPageActivityModule module;
    private Binding<com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl> controller;

    public ProvideWalletPinControllerProvidesAdapter(com.dortenor.tapandgo.module.StartPageActivityModule module) {
      // Also a singleton, so all activities that share a graph receive the same
      // WalletPinController.
      super("com.dortenor.tapandgo.simcard.controller.WalletPinController", true, "com.dortenor.tapandgo.module.StartPageActivityModule", "provideWalletPinController");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public void attach(Linker linker) {
      controller = (Binding<com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.WalletPinControllerImpl", StartPageActivityModule.class, getClass().getClassLoader());
    }

    @Override 
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(controller);
    }

    @Override 
    public WalletPinController get() {
      // controller is set in attach, and the module returns the implementation unchanged.
      return module.provideWalletPinController(controller.get());
    }
  }

  /**
   * Binding that supplies the result of {@code provideContext}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final com.dortenor.tapandgo.module.StartPageActivityModule module;

    public ProvideContextProvidesAdapter(com.dortenor.tapandgo.module.StartPageActivityModule module) {
      // Unscoped, but the module returns the context it was built with, so every injection sees
      // that same object.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.StartPageActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override 
    public Context get() {
      return module.provideContext();
    }
  }
}
