/*
 * Registers the three bindings of PayNowActivityModule so an object graph can inject
 * PayNowActivity. getBindings contributes provides adapters for PayNowActivityManager,
 * MPPController and Context, each keyed by a fully qualified type name. The manager and controller
 * adapters each resolve an implementation binding in attach. In get, they pass that instance
 * through the matching module method. The controller binding is flagged as a singleton, so the
 * graph holds a single MPPController, while the other two bindings call get on each request.
 * Constructor, getBindings, attach and get must run in that order, and all three adapters share
 * one module instance.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.PayNowActivityManager;
import com.dortenor.tapandgo.fragment.manager.PayNowActivityManagerImpl;
import com.dortenor.tapandgo.simcard.controller.MPPController;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code types} and their associated module configuration. This list enumerates
 * the injectable types and module dependencies for this object graph.
 */
public final class PayNowActivityModule$$ModuleAdapter extends ModuleAdapter<PayNowActivityModule> {
  /**
   * The "members/" prefix requests members injection, so the graph injects PayNowActivity's fields
   * instead of constructing it.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PayNowActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public PayNowActivityModule$$ModuleAdapter() {
    // Flags after the arrays are overrides false, complete true and library true, so bindings that
    // nothing uses do not fail graph validation.
    super(PayNowActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, PayNowActivityModule module) {
    // Key strings must equal the fully qualified names of the requested types; the manager lives
    // in the fragment.manager package, not activity.manager.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.PayNowActivityManager", new ProvidePayNowActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.simcard.controller.MPPController", new ProvideMPPControllerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<Context>} which implements {@link PayNowActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final PayNowActivityModule module;

    public ProvideContextProvidesAdapter(PayNowActivityModule module) {
      // Not a singleton, so get runs on every request, but it always returns the one Context
      // stored in the module.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PayNowActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@code Binding<MPPController>} which implements {@link PayNowActivityModule#provideMPPController(MPPControllerImpl)}.
   */
  public static final class ProvideMPPControllerProvidesAdapter extends ProvidesBinding<MPPController>
      implements Provider<MPPController> {
    private final PayNowActivityModule module;
    /**
     * Null until attach assigns it, so get must not be called before attach.
     */
    private Binding<MPPControllerImpl> controller;

    public ProvideMPPControllerProvidesAdapter(PayNowActivityModule module) {
      // The true flag marks this binding as a singleton, matching @Singleton on
      // provideMPPController, so the graph keeps the first MPPController it builds and reuses it.
      super("com.dortenor.tapandgo.simcard.controller.MPPController", true, "com.dortenor.tapandgo.module.PayNowActivityModule", "provideMPPController");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the MPPControllerImpl binding by key, naming the module class as requester and
      // loading the type with this class's loader.
      controller = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PayNowActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the controller binding as a dependency makes the graph link and validate it
      // before this adapter supplies a value.
      getBindings.add(controller);
    }

    @Override
    public MPPController get() {
      // Returns the implementation instance as the MPPController interface; with the singleton
      // flag, later requests receive that same instance.
      return module.provideMPPController(controller.get());
    }
  }

  /**
   * A {@code Binding<PayNowActivityManager>} which implements {@link PayNowActivityModule#providePayNowActivityManager(PayNowActivityManagerImpl)}.
   */
  public static final class ProvidePayNowActivityManagerProvidesAdapter extends ProvidesBinding<PayNowActivityManager>
      implements Provider<PayNowActivityManager> {
    private final PayNowActivityModule module;
    private Binding<PayNowActivityManagerImpl> manager;

    public ProvidePayNowActivityManagerProvidesAdapter(PayNowActivityModule module) {
      // The false flag leaves this manager unscoped, so each request produces a fresh call to the
      // module method.
      super("com.dortenor.tapandgo.fragment.manager.PayNowActivityManager", false, "com.dortenor.tapandgo.module.PayNowActivityModule", "providePayNowActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Resolves the PayNowActivityManagerImpl binding by key, recording the module class as the
      // requester.
      manager = (Binding<PayNowActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.PayNowActivityManagerImpl", PayNowActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the manager binding lets the graph link and check it before get is called.
      getBindings.add(manager);
    }

    @Override
    public PayNowActivityManager get() {
      // Passes an instance from the implementation binding through the module method, which
      // returns it unchanged as the interface.
      return module.providePayNowActivityManager(manager.get());
    }
  }
}
