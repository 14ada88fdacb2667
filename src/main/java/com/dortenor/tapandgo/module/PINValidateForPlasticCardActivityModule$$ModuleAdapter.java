/*
 * Connects PINValidateForPlasticCardActivityModule to a Dagger 1 graph. getBindings registers a
 * provider for PINValidateForPlasticCardActivityManager and one for Context, each under the type's
 * full name. Linking has to happen first: attach asks the linker for the
 * PINValidateForPlasticCardActivityManagerImpl binding, getDependencies reports it for validation,
 * and only then can get build the Impl and pass it through the module method. The Context provider
 * has no dependencies and reads the context held by the module instance passed to getBindings.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager;
import com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PINValidateForPlasticCardActivityModule$$ModuleAdapter extends ModuleAdapter<PINValidateForPlasticCardActivityModule> {
  /**
   * Field injection target key. The "members/" prefix separates it from a provision key for the
   * same activity type.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PINValidateForPlasticCardActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public PINValidateForPlasticCardActivityModule$$ModuleAdapter() {
    // false is the overrides flag, and the two trailing true values mark the module complete and a
    // library, so unused bindings are not reported as errors.
    super(PINValidateForPlasticCardActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PINValidateForPlasticCardActivityModule module) {
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager", new ProvidePINValidateForPlasticCardActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidePINValidateForPlasticCardActivityManagerProvidesAdapter extends ProvidesBinding<PINValidateForPlasticCardActivityManager> implements Provider<PINValidateForPlasticCardActivityManager> {
    private final PINValidateForPlasticCardActivityModule module;
    /**
     * Assigned only in attach. Without that step the manager.get() call in get would throw a
     * NullPointerException.
     */
    private Binding<PINValidateForPlasticCardActivityManagerImpl> manager;

    public ProvidePINValidateForPlasticCardActivityManagerProvidesAdapter(PINValidateForPlasticCardActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.PINValidateForPlasticCardActivityModule", "providePINValidateForPlasticCardActivityManager");
      this.module = module;
      // Library mode keeps graph validation from flagging this binding if nothing in the graph
      // requests the manager interface.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      manager = (Binding<PINValidateForPlasticCardActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINValidateForPlasticCardActivityManagerImpl", PINValidateForPlasticCardActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public PINValidateForPlasticCardActivityManager get() {
      // NOT_SINGLETON makes each get call the module method again, so sharing of the manager comes
      // only from the scope of the Impl binding.
      return module.providePINValidateForPlasticCardActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final PINValidateForPlasticCardActivityModule module;

    public ProvideContextProvidesAdapter(PINValidateForPlasticCardActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.PINValidateForPlasticCardActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
