/*
 * Describes TransferFragmentModule to the Dagger 1 runtime. The constructor registers
 * TransferFragment for member injection and sets the module flags. getBindings contributes a
 * TransferFragmentManager binding and a Context binding. The manager binding obtains the
 * TransferFragmentManagerImpl binding from the Linker in attach, reports it in getDependencies,
 * and on get passes its instance through provideTransferFragmentManager; the Context binding
 * returns the module's stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.TransferFragmentManager;
import com.dortenor.tapandgo.fragment.manager.TransferFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TransferFragmentModule}.
 */
public final class TransferFragmentModule$$ModuleAdapter extends ModuleAdapter<TransferFragmentModule> {
  /**
   * A "members/" key: fields of TransferFragment get injected; the fragment is not provided as a
   * value.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.TransferFragment", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TransferFragmentModule$$ModuleAdapter() {
    // Standalone module with no includes; library=true lets unused bindings pass without being
    // reported.
    super(TransferFragmentModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES /*includes*/,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, TransferFragmentModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.TransferFragmentManager", new ProvideTransferFragmentManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<TransferFragmentManager>} which was generated
   * from {@code com.dortenor.tapandgo.module.TransferFragmentModule#provideTransferFragmentManager(TransferFragmentManagerImpl)}.
   */
  public static final class ProvideTransferFragmentManagerProvidesAdapter extends ProvidesBinding<TransferFragmentManager>
      implements Provider<TransferFragmentManager> {
    private final TransferFragmentModule module;
    /**
     * Null before attach; get dereferences it, so the Linker must attach first.
     */
    private Binding<TransferFragmentManagerImpl> manager;

    public ProvideTransferFragmentManagerProvidesAdapter(TransferFragmentModule module) {
      // Non-singleton, so each get calls provideTransferFragmentManager again; the module and
      // method names label the binding.
      super("com.dortenor.tapandgo.fragment.manager.TransferFragmentManager", false, "com.dortenor.tapandgo.module.TransferFragmentModule", "provideTransferFragmentManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the concrete Impl key, which another binding in the graph has to provide.
      manager = (Binding<TransferFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.TransferFragmentManagerImpl", TransferFragmentModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Only a provision dependency; injectMembers gets nothing.
      get.add(manager);
    }

    @Override public TransferFragmentManager get() {
      return module.provideTransferFragmentManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was generated
   * from {@code com.dortenor.tapandgo.module.TransferFragmentModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final TransferFragmentModule module;

    public ProvideContextProvidesAdapter(TransferFragmentModule module) {
      // Parameterless, so no linking is needed before get.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TransferFragmentModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
