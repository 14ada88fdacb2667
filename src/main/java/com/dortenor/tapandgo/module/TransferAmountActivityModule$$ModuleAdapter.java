/*
 * Lets the Dagger 1 runtime read TransferAmountActivityModule's bindings without reflection. The
 * constructor names TransferAmountActivity as the member-injection target and sets the module
 * flags. getBindings contributes a TransferAmountActivityManager binding backed by
 * provideTransferAmountActivity and a Context binding backed by provideContext. The manager
 * binding first resolves the TransferAmountActivityManagerImpl binding through the Linker in
 * attach, lists it as a dependency, and in get passes its instance to the module method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager;
import com.dortenor.tapandgo.activity.manager.TransferAmountActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TransferAmountActivityModule}.
 */
public final class TransferAmountActivityModule$$ModuleAdapter extends ModuleAdapter<TransferAmountActivityModule> {
  /**
   * The "members/" key means fields of TransferAmountActivity are injected; the activity itself is
   * not a provided value.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TransferAmountActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TransferAmountActivityModule$$ModuleAdapter() {
    // Empty includes and static injections; library=true accepts bindings the activity never
    // requests.
    super(TransferAmountActivityModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES /*includes*/,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, TransferAmountActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager", new ProvideTransferAmountActivityProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<TransferAmountActivityManager>} which was generated
   * from {@code com.dortenor.tapandgo.module.TransferAmountActivityModule#provideTransferAmountActivity(TransferAmountActivityManagerImpl)}.
   */
  public static final class ProvideTransferAmountActivityProvidesAdapter extends ProvidesBinding<TransferAmountActivityManager>
      implements Provider<TransferAmountActivityManager> {
    private final TransferAmountActivityModule module;
    /**
     * Set in attach and read in get, so linking must precede the first get or it fails on null.
     */
    private Binding<TransferAmountActivityManagerImpl> manager;

    public ProvideTransferAmountActivityProvidesAdapter(TransferAmountActivityModule module) {
      // Non-singleton: provideTransferAmountActivity is called again on each get; the method name
      // stands as the binding's label.
      super("com.dortenor.tapandgo.activity.manager.TransferAmountActivityManager", false, "com.dortenor.tapandgo.module.TransferAmountActivityModule", "provideTransferAmountActivity");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolves the Impl class key, which must be provided elsewhere in the graph since this
      // module has no binding for it.
      manager = (Binding<TransferAmountActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TransferAmountActivityManagerImpl", TransferAmountActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Declaring the Impl binding lets the graph validate it along with this one.
      get.add(manager);
    }

    @Override public TransferAmountActivityManager get() {
      return module.provideTransferAmountActivity(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was generated
   * from {@code com.dortenor.tapandgo.module.TransferAmountActivityModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final TransferAmountActivityModule module;

    public ProvideContextProvidesAdapter(TransferAmountActivityModule module) {
      // No parameters, so this binding has nothing to attach and can serve get at once.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TransferAmountActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
