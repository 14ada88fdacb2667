/*
 * Gives the Dagger 1 runtime a ready-made description of TopupMethodSelectModule. The constructor
 * lists two activities as member-injection targets, AirtimeMethodSelectActivity and
 * InternetPackageMethodSelectActivity, which therefore share one binding set. getBindings
 * contributes a TopupMethodSelectActivityManager binding and a Context binding. The manager
 * binding obtains the TopupMethodSelectActivityManagerImpl binding from the Linker in attach,
 * declares it as a dependency, and on get feeds its instance to the module method; the Context
 * binding returns the module's stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TopupMethodSelectModule}.
 */
public final class TopupMethodSelectModule$$ModuleAdapter extends ModuleAdapter<TopupMethodSelectModule> {
  /**
   * Both keys use the "members/" prefix, meaning field injection into each activity, so either one
   * can be injected by a graph holding this module.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.topup.AirtimeMethodSelectActivity", "members/com.dortenor.tapandgo.activity.topup.InternetPackageMethodSelectActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopupMethodSelectModule$$ModuleAdapter() {
    // No overrides or includes; library=true keeps bindings one of the two activities leaves
    // unused from being flagged.
    super(TopupMethodSelectModule.class, INJECTS, STATIC_INJECTIONS,
        false /*overrides*/,
        INCLUDES /*includes*/,
        true /*complete*/,
        true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, TopupMethodSelectModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager", new ProvideTopupMethodSelectActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@code Binding<TopupMethodSelectActivityManager>} which was generated
   * from {@code com.dortenor.tapandgo.module.TopupMethodSelectModule#provideTopupMethodSelectActivityManager(TopupMethodSelectActivityManagerImpl)}.
   */
  public static final class ProvideTopupMethodSelectActivityManagerProvidesAdapter extends ProvidesBinding<TopupMethodSelectActivityManager>
      implements Provider<TopupMethodSelectActivityManager> {
    private final TopupMethodSelectModule module;
    /**
     * Stays null until attach links it; get relies on that having happened.
     */
    private Binding<TopupMethodSelectActivityManagerImpl> manager;

    public ProvideTopupMethodSelectActivityManagerProvidesAdapter(TopupMethodSelectModule module) {
      // The false makes it non-singleton, so the module method runs on every get; the module and
      // method names label the binding.
      super("com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager", false, "com.dortenor.tapandgo.module.TopupMethodSelectModule", "provideTopupMethodSelectActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks for the concrete Impl key, which this module does not provide, so another binding in
      // the graph must satisfy it.
      manager = (Binding<TopupMethodSelectActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManagerImpl", TopupMethodSelectModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> get, Set<Binding<?>> injectMembers) {
      // Only the provision dependency is reported; there is nothing to field-inject here.
      get.add(manager);
    }

    @Override public TopupMethodSelectActivityManager get() {
      return module.provideTopupMethodSelectActivityManager(manager.get());
    }
  }

  /**
   * A {@code Binding<Context>} which was generated
   * from {@code com.dortenor.tapandgo.module.TopupMethodSelectModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final TopupMethodSelectModule module;

    public ProvideContextProvidesAdapter(TopupMethodSelectModule module) {
      // Takes no parameters, so no attach or getDependencies step is needed before get.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopupMethodSelectModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }
}
