package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides and injects the dependencies of {@link WineAndDineBuyTicketActivity}.
 */
public final class WineAndDineBuyTicketActivity$$InjectAdapter extends Binding<WineAndDineBuyTicketActivity>
        implements Provider<WineAndDineBuyTicketActivity>, MembersInjector<WineAndDineBuyTicketActivity> {
  /**
   * Resolved in attach() and read in injectMembers().
   */
  private Binding<WineAndDineBuyTicketActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public WineAndDineBuyTicketActivity$$InjectAdapter() {
    // The first key serves provision and the "members/" key serves field injection. The false
    // marks this binding as not a singleton.
    super("com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineBuyTicketActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineBuyTicketActivity", false, WineAndDineBuyTicketActivity.class);
  }

  /**
   * Link the bindings corresponding with each dependency.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<WineAndDineBuyTicketActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineBuyTicketActivityManager", WineAndDineBuyTicketActivity.class, getClass().getClassLoader());
    // Field injection of the superclass is delegated to AbstractActivity's members binding. The
    // two trailing flags are passed as false and true.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", WineAndDineBuyTicketActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds this binding's direct dependencies to {@code injectMembersBindings}.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly-created, injected instance.
   */
  @Override
  public WineAndDineBuyTicketActivity get() {
    WineAndDineBuyTicketActivity result = new WineAndDineBuyTicketActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code @Inject} annotated fields of the given instance, then those of its superclass.
   */
  @Override
  public void injectMembers(WineAndDineBuyTicketActivity object) {
    // This sets the field directly, so manager must not be private.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
