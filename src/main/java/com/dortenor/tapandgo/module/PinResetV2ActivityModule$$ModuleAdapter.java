/*
 * Registers the three bindings of PinResetV2ActivityModule with Dagger and names the two
 * activities whose fields it may inject. Dagger creates this adapter and then calls getBindings
 * with a live module instance. Each nested adapter keeps that instance and forwards get() to the
 * matching module method. The two manager adapters must be attached to a Linker before get() runs,
 * because only attach fills their manager field with the binding for the concrete Impl class. The
 * Context adapter takes no arguments, so it needs no attach. Nothing is cached here, so each get()
 * calls the module method again.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManagerImpl;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager;
import com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link PinResetV2ActivityModule}.
 */
public final class PinResetV2ActivityModule$$ModuleAdapter extends ModuleAdapter<PinResetV2ActivityModule> {
  /**
   * These are members-injection keys: the "members/" prefix asks Dagger to fill the fields of each
   * activity rather than to provide an instance of it. The order follows the injects list on the
   * module annotation.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity", "members/com.dortenor.tapandgo.activity.pinv2.PinResetPcV2Activity", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public PinResetV2ActivityModule$$ModuleAdapter() {
    // The arguments mean: no static injections, overrides false so these keys cannot replace
    // existing ones, no included modules, complete true so every dependency must resolve inside
    // the graph, and library true so unused bindings are not reported.
    super(PinResetV2ActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PinResetV2ActivityModule module) {
    // Keys are fully qualified type names. Another module that contributes the same key without
    // overrides is rejected as a duplicate. Any class in the graph that asks for Context receives
    // this module's context.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager", new ProvidePinResetVcV2ActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager", new ProvidePinResetPcV2ActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PinResetV2ActivityModule#providePinResetVcV2ActivityManager(PinResetVcV2ActivityManagerImpl)}.
   */
  public static final class ProvidePinResetVcV2ActivityManagerProvidesAdapter extends ProvidesBinding<PinResetVcV2ActivityManager>
      implements Provider<PinResetVcV2ActivityManager> {
    /**
     * This is the module whose providePinResetVcV2ActivityManager method get() forwards to.
     */
    private final PinResetV2ActivityModule module;
    /**
     * This stays null until attach runs, and both getDependencies and get() rely on it being set.
     */
    private Binding<PinResetVcV2ActivityManagerImpl> manager;

    public ProvidePinResetVcV2ActivityManagerProvidesAdapter(PinResetV2ActivityModule module) {
      // The arguments are the key this binding satisfies, singleton false, and the module class
      // and method name that describe where the binding comes from.
      super("com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager", false, "com.dortenor.tapandgo.module.PinResetV2ActivityModule", "providePinResetVcV2ActivityManager");
      this.module = module;
      // This mirrors library = true on the module, so an unused binding is not an error.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Looks up the Impl binding by class name. The module class is recorded as the requester,
      // and this class's loader is used to resolve it.
      manager = (Binding<PinResetVcV2ActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManagerImpl", PinResetV2ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding lets Dagger check the whole graph up front, so a missing Impl
      // fails at validation rather than at the first get().
      getBindings.add(manager);
    }

    @Override public PinResetVcV2ActivityManager get() {
      // Resolves the Impl first and passes it to the module, which returns it unchanged but typed
      // as the interface. Because this adapter is not a singleton, whether repeated calls share
      // one Impl depends on the Impl's own binding.
      return module.providePinResetVcV2ActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PinResetV2ActivityModule#providePinResetPcV2ActivityManager(PinResetPcV2ActivityManagerImpl)}.
   */
  public static final class ProvidePinResetPcV2ActivityManagerProvidesAdapter extends ProvidesBinding<PinResetPcV2ActivityManager>
      implements Provider<PinResetPcV2ActivityManager> {
    private final PinResetV2ActivityModule module;
    /**
     * This is null until attach, like the Vc adapter's field. Calling get() before linking would
     * fail here.
     */
    private Binding<PinResetPcV2ActivityManagerImpl> manager;

    public ProvidePinResetPcV2ActivityManagerProvidesAdapter(PinResetV2ActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManager", false, "com.dortenor.tapandgo.module.PinResetV2ActivityModule", "providePinResetPcV2ActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // This is the same lookup as the Vc adapter's, but for the Pc Impl class.
      manager = (Binding<PinResetPcV2ActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinResetPcV2ActivityManagerImpl", PinResetV2ActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public PinResetPcV2ActivityManager get() {
      // Delegates to the Pc provide method with the resolved Impl, which the module returns as the
      // interface.
      return module.providePinResetPcV2ActivityManager(manager.get());
    }
  }

  /**
   * A {@code @Provides} method for {@link com.dortenor.tapandgo.module.PinResetV2ActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final PinResetV2ActivityModule module;

    public ProvideContextProvidesAdapter(PinResetV2ActivityModule module) {
      // This binding is not a singleton, but the module returns the same stored Context reference
      // each time.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.PinResetV2ActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // This takes no dependencies, so the adapter overrides neither attach nor getDependencies.
      return module.provideContext();
    }
  }
}
