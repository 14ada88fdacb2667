/*
 * Plugs SendReminderActivityModule into the object graph. The constructor declares what the module
 * injects and sets its flags. getBindings then contributes two providers keyed by type name, one
 * for the manager interface and one for Context, and both delegate to the module instance they
 * were given. The manager provider needs attach to run before get, because attach fetches the Impl
 * binding that get reads.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager;
import com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SendReminderActivityModule$$ModuleAdapter extends ModuleAdapter<SendReminderActivityModule> {
  /**
   * The "members/" prefix keys field injection into SendReminderActivity.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.splitbill.SendReminderActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public SendReminderActivityModule$$ModuleAdapter() {
    // The flags in order are overrides=false, complete=true and library=true; the two empty arrays
    // mean no static injections and no included modules.
    super(SendReminderActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, SendReminderActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager", new ProvideSendReminderActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  public static final class ProvideSendReminderActivityManagerProvidesAdapter extends ProvidesBinding<SendReminderActivityManager>
      implements Provider<SendReminderActivityManager> {
    private final SendReminderActivityModule module;
    /**
     * This stays null until attach links it, and get dereferences it.
     */
    private Binding<SendReminderActivityManagerImpl> manager;

    public ProvideSendReminderActivityManagerProvidesAdapter(SendReminderActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager", NOT_SINGLETON, "com.dortenor.tapandgo.module.SendReminderActivityModule", "provideSendReminderActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      manager = (Binding<SendReminderActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManagerImpl", SendReminderActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Listing the Impl binding lets the graph check that this provider's one dependency can be
      // satisfied.
      getBindings.add(manager);
    }

    @Override
    public SendReminderActivityManager get() {
      // Because the binding is NOT_SINGLETON, each call fetches the Impl again and passes it
      // through the module's method, which returns it as the interface.
      return module.provideSendReminderActivityManager(manager.get());
    }
  }

  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final SendReminderActivityModule module;

    public ProvideContextProvidesAdapter(SendReminderActivityModule module) {
      super("android.content.Context", NOT_SINGLETON, "com.dortenor.tapandgo.module.SendReminderActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Every call yields the same Context stored in the module, even though the binding is
      // NOT_SINGLETON.
      return module.provideContext();
    }
  }
}
