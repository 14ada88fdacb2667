package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A per-type {@link Binding dependency injection binding} for {@code
 * @Inject}-annotated class members.
 */
public final class LiteActivationWithIdActivity$$InjectAdapter extends Binding<LiteActivationWithIdActivity> implements Provider<LiteActivationWithIdActivity>, MembersInjector<LiteActivationWithIdActivity> {
  /**
   * Both bindings stay null until attach runs, and get and injectMembers need them.
   */
  private Binding<LiteActivationWithIdActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public LiteActivationWithIdActivity$$InjectAdapter() {
    // The arguments are the provider key, the members-injection key, "not a singleton", and the
    // class that requires the binding.
    super("com.dortenor.tapandgo.activity.LiteActivationWithIdActivity", "members/com.dortenor.tapandgo.activity.LiteActivationWithIdActivity", false, LiteActivationWithIdActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    manager = (Binding<LiteActivationWithIdActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.LiteActivationWithIdActivityManager", LiteActivationWithIdActivity.class, getClass().getClassLoader());
    // Supertype members are requested with mustHaveInjections false and library true.
    // AbstractActivity may therefore have no injectable fields without failing the link.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", LiteActivationWithIdActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies for the Provider.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are used only for field injection, since the constructor takes no arguments.
    // That is why neither is added to getBindings.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link LiteActivationWithIdActivity}.
   */
  @Override
  public LiteActivationWithIdActivity get() {
    LiteActivationWithIdActivity result = new LiteActivationWithIdActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * then delegates to the {@code AbstractActivity} supertype.
   */
  @Override
  public void injectMembers(LiteActivationWithIdActivity object) {
    // The subclass field is set first. The supertype's fields are injected afterwards.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
