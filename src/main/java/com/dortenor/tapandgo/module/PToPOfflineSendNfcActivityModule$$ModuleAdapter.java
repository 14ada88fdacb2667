/*
 * Wires PToPOfflineSendNfcActivityModule into a Dagger 1 graph. getBindings adds a Context binding
 * and a binding under the PToPOfflineSendNfcActivityManager key. The adapter class for that second
 * binding and the module method it calls are both named
 * providePToPOfflineSendConfirmActivityManager, so the binding key and the method name differ.
 * Before get can be used, attach must resolve the PToPOfflineSendNfcActivityManagerImpl binding.
 * get then builds the Impl and hands it to that module method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager;
import com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class PToPOfflineSendNfcActivityModule$$ModuleAdapter extends ModuleAdapter<PToPOfflineSendNfcActivityModule> {
  /**
   * The "members/" key requests field injection into PToPOfflineSendNfcActivity, the single
   * injects entry.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.PToPOfflineSendNfcActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = {
  };

  public PToPOfflineSendNfcActivityModule$$ModuleAdapter() {
    super(PToPOfflineSendNfcActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup bindings, PToPOfflineSendNfcActivityModule module) {
    // The binding key is the Nfc manager type, even though the adapter carries the SendConfirm
    // name.
    bindings.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager", new ProvidePToPOfflineSendConfirmActivityManagerProvidesAdapter(module));
    bindings.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvidePToPOfflineSendConfirmActivityManagerProvidesAdapter extends ProvidesBinding<PToPOfflineSendNfcActivityManager> implements Provider<PToPOfflineSendNfcActivityManager> {
    private final PToPOfflineSendNfcActivityModule module;
    private Binding<PToPOfflineSendNfcActivityManagerImpl> manager;

    public ProvidePToPOfflineSendConfirmActivityManagerProvidesAdapter(PToPOfflineSendNfcActivityModule module) {
      // The last two strings name the module class and the providing method. The method string
      // must stay in step with the method called in get if either is renamed.
      super("com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.PToPOfflineSendNfcActivityModule", "providePToPOfflineSendConfirmActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Linking fills the manager field. Calling get before attach would fail on the null field.
      manager = (Binding<PToPOfflineSendNfcActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.PToPOfflineSendNfcActivityManagerImpl", PToPOfflineSendNfcActivityModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(manager);
    }

    @Override public PToPOfflineSendNfcActivityManager get() {
      // Runs on every request because the binding is NOT_SINGLETON.
      return module.providePToPOfflineSendConfirmActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final PToPOfflineSendNfcActivityModule module;

    public ProvideContextProvidesAdapter(PToPOfflineSendNfcActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.PToPOfflineSendNfcActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
