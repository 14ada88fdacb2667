/*
 * Adapts NFCLocationActivityModule for a Dagger 1 object graph. It names NFCLocationActivity as
 * the injection target, and getBindings registers a provider for the NFC location manager
 * interface and one for Context, both calling into the module instance passed in. Only the manager
 * provider has a dependency, the implementation binding, which the linker attaches before the
 * graph calls get().
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager;
import com.dortenor.tapandgo.activity.manager.NFCLocationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager for com.dortenor.tapandgo.module.NFCLocationActivityModule.
 */
public final class NFCLocationActivityModule$$ModuleAdapter extends ModuleAdapter<NFCLocationActivityModule> {
  /**
   * A members-injection key: field injection of NFCLocationActivity is what this module serves.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.NFCLocationActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public NFCLocationActivityModule$$ModuleAdapter() {
    // Passes false for overrides and true for complete and library, so unused bindings are
    // accepted.
    super(NFCLocationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup bindings, NFCLocationActivityModule module) {
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager", new ProvideNFCLocationActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.NFCLocationActivityModule#provideNFCLocationActivityManager().
   */
  public static final class ProvideNFCLocationActivityManagerProvidesAdapter extends ProvidesBinding<NFCLocationActivityManager>
      implements Provider<NFCLocationActivityManager> {
    private final NFCLocationActivityModule module;
    /**
     * Stays null until attach; getDependencies and get() both rely on it being set.
     */
    private Binding<NFCLocationActivityManagerImpl> manager;

    public ProvideNFCLocationActivityManagerProvidesAdapter(NFCLocationActivityModule module) {
      // The singleton flag is false, so the manager is re-provided on every request.
      super("com.dortenor.tapandgo.activity.manager.NFCLocationActivityManager", false, "com.dortenor.tapandgo.module.NFCLocationActivityModule", "provideNFCLocationActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Looks up the implementation by class name with this module recorded as the requester,
      // using the adapter's class loader.
      manager = (Binding<NFCLocationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.NFCLocationActivityManagerImpl", NFCLocationActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Exposes the implementation binding for graph validation and linking.
      getBindings.add(manager);
    }

    @Override
    public NFCLocationActivityManager get() {
      // Builds the implementation and passes it through the module method.
      return module.provideNFCLocationActivityManager(manager.get());
    }
  }

  /**
   * A provides adapter for com.dortenor.tapandgo.module.NFCLocationActivityModule#provideContext().
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final NFCLocationActivityModule module;

    public ProvideContextProvidesAdapter(NFCLocationActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.NFCLocationActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Hands back the module's stored Context; there are no dependencies to attach.
      return module.provideContext();
    }
  }
}
