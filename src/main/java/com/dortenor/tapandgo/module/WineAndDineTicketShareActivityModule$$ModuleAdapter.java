/*
 * Registers WineAndDineTicketShareActivityModule's two provider methods with Dagger 1's object
 * graph. getBindings gives the graph one binding per provided type, keyed by that type's fully
 * qualified name. The Context binding only forwards to the module. The manager binding asks the
 * Linker for the implementation's binding in attach, declares it in getDependencies, and only
 * after that can serve get. Both adapters hold the module instance passed to getBindings, so every
 * value comes from that one module object.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@linkplain com.dortenor.tapandgo.module.WineAndDineTicketShareActivityModule} compatible with Dagger's
 * generated code.
 */
public final class WineAndDineTicketShareActivityModule$$ModuleAdapter extends ModuleAdapter<WineAndDineTicketShareActivityModule> {

  /**
   * The "members/" prefix makes this a members-injection key for the activity, which the graph
   * treats as this module's entry point.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineTicketShareActivity", };

  private static final Class<?>[] STATIC_INJECTIONS = { };

  private static final Class<?>[] INCLUDES = { };

  public WineAndDineTicketShareActivityModule$$ModuleAdapter() {
    // The arguments follow Dagger 1's ModuleAdapter order: injectable types, static injections,
    // overrides=false, includes, complete=true and library=true.
    super(WineAndDineTicketShareActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES,
        true, true);
  }

  @Override
  public void getBindings(BindingsGroup map, WineAndDineTicketShareActivityModule module) {
    // Keys are bare fully qualified class names with no qualifier. They must match the requested
    // keys exactly, or linking fails with a missing binding.
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager", new ProvidesWineAndDineTicketShareActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * A {@linkplain Binding} that provides the {@link Context} from the module.
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final WineAndDineTicketShareActivityModule module;

    public ProvideContextProvidesAdapter(WineAndDineTicketShareActivityModule module) {
      // The false argument makes the binding non-singleton, so each get() calls provideContext
      // again. Because that method returns a stored field, callers still see one Context.
      super("android.content.Context", false, "com.dortenor.tapandgo.module.WineAndDineTicketShareActivityModule", "provideContext");
      this.module = module;
      // Library mode stops the graph from flagging this binding as unused during validation.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A {@linkplain Binding} that provides the {@link WineAndDineTicketShareActivityManager} from the module.
   */
  public static final class ProvidesWineAndDineTicketShareActivityManagerProvidesAdapter extends ProvidesBinding<WineAndDineTicketShareActivityManager> implements Provider<WineAndDineTicketShareActivityManager> {
    /**
     * This stays null until attach runs, so get() must not be called before linking.
     */
    private Binding<WineAndDineTicketShareActivityManagerImpl> manager;
    private final WineAndDineTicketShareActivityModule module;

    public ProvidesWineAndDineTicketShareActivityManagerProvidesAdapter(WineAndDineTicketShareActivityModule module) {
      super("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManager", false, "com.dortenor.tapandgo.module.WineAndDineTicketShareActivityModule", "providesWineAndDineTicketShareActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Requests the binding keyed by the implementation class name. The module class and class
      // loader tell the Linker where the request came from and how to load that class.
      manager = (Binding<WineAndDineTicketShareActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineTicketShareActivityManagerImpl", WineAndDineTicketShareActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring the implementation binding here lets the graph link and check it before the
      // first get().
      getBindings.add(manager);
    }

    @Override
    public WineAndDineTicketShareActivityManager get() {
      // Each call gets an implementation instance from the linked binding and passes it through
      // the module, which returns it unchanged as the interface type.
      return module.providesWineAndDineTicketShareActivityManager(manager.get());
    }
  }
}
