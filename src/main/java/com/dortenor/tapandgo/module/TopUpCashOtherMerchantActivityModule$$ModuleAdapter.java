/*
 * Connects the two provider methods of TopUpCashOtherMerchantActivityModule to a Dagger 1 object
 * graph. getBindings registers the manager binding and the Context binding under their type-name
 * keys, each holding the module instance. While linking, the manager binding uses attach to look
 * up the TopUpCashOtherMerchantActivityManagerImpl binding and getDependencies to declare it. Once
 * linking is done, get() obtains the Impl and passes it through the module's provider method,
 * while the Context binding returns the module's field.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager;
import com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@code TopUpCashOtherMerchantActivityModule}.
 */
public final class TopUpCashOtherMerchantActivityModule$$ModuleAdapter extends ModuleAdapter<TopUpCashOtherMerchantActivityModule> {
  /**
   * The "members/" key enables field injection into TopUpCashOtherMerchantActivity and matches the
   * module's injects list.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.TopUpCashOtherMerchantActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {

  };

  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public TopUpCashOtherMerchantActivityModule$$ModuleAdapter() {
    // In order: overrides = false, no includes, complete = true so every dependency needs a
    // binding in the graph, and library = true so unused bindings are permitted.
    super(TopUpCashOtherMerchantActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, TopUpCashOtherMerchantActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager", new ProvideTopUpCashOtherMerchantActivityManagerProvidesAdapter(module));
    // Every top-up module binds this Context key, so putting two of them in one graph without
    // overrides produces a duplicate-binding error.
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides {@link TopUpCashOtherMerchantActivityManager com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager}
   * using {@link TopUpCashOtherMerchantActivityModule#provideTopUpCashOtherMerchantActivityManager}
   */
  public static final class ProvideTopUpCashOtherMerchantActivityManagerProvidesAdapter extends ProvidesBinding<TopUpCashOtherMerchantActivityManager> implements Provider<TopUpCashOtherMerchantActivityManager> {
    /**
     * Assigned only in attach; a get() call before linking would hit null here.
     */
    private Binding<TopUpCashOtherMerchantActivityManagerImpl> manager;

    private final TopUpCashOtherMerchantActivityModule module;

    public ProvideTopUpCashOtherMerchantActivityManagerProvidesAdapter(TopUpCashOtherMerchantActivityModule module) {
      // The false flag makes the binding unscoped, so nothing is cached and each get() runs the
      // provider method again; the last two strings name the module class and method.
      super("com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManager", false, "com.dortenor.tapandgo.module.TopUpCashOtherMerchantActivityModule", "provideTopUpCashOtherMerchantActivityManager");
      this.module = module;
      // Library bindings are excluded from the unused-binding check.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // The linker can hand back a binding that is not linked yet and finish linking it
      // afterwards; that is why it is read only in get().
      manager = (Binding<TopUpCashOtherMerchantActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCashOtherMerchantActivityManagerImpl", TopUpCashOtherMerchantActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the Impl binding lets graph validation fail early when that class cannot be
      // provided.
      getBindings.add(manager);
    }

    @Override
    public TopUpCashOtherMerchantActivityManager get() {
      // The Impl comes from its own binding; the module method returns that same instance as the
      // interface type.
      return module.provideTopUpCashOtherMerchantActivityManager(manager.get());
    }
  }

  /**
   * Provides {@link Context android.content.Context}
   * using {@link TopUpCashOtherMerchantActivityModule#provideContext}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final TopUpCashOtherMerchantActivityModule module;

    public ProvideContextProvidesAdapter(TopUpCashOtherMerchantActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.TopUpCashOtherMerchantActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // Since provideContext has no parameters, there is nothing to link, and each call returns
      // the module's stored Context.
      return module.provideContext();
    }
  }
}
