package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides and injects {@link SendReminderActivity}.
 */
public final class SendReminderActivity$$InjectAdapter
  extends Binding<SendReminderActivity>
  implements Provider<SendReminderActivity>, MembersInjector<SendReminderActivity> {
  private Binding<SendReminderActivityManager> manager;
  private Binding<AbstractActivity> supertype;

  public SendReminderActivity$$InjectAdapter() {
    // The first key provides the activity and the second injects its members. False marks the
    // binding as not a singleton.
    super("com.dortenor.tapandgo.activity.splitbill.SendReminderActivity", "members/com.dortenor.tapandgo.activity.splitbill.SendReminderActivity", false, SendReminderActivity.class);
  }

  /**
   * Requests the bindings for the injected manager field and for the
   * members of the supertype.
   */
  @Override
  public void attach(Linker linker) {
    manager = (Binding<SendReminderActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SendReminderActivityManager", SendReminderActivity.class, getClass().getClassLoader());
    // Members of AbstractActivity are injected through their own binding. The last two flags allow
    // that binding to have no injectable members.
    supertype = (Binding<AbstractActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", SendReminderActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Registers the bindings needed for members injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only members-injection dependencies exist, because the activity is built with its
    // no-argument constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Creates a new instance and injects its members.
   */
  @Override
  public SendReminderActivity get() {
    SendReminderActivity result = new SendReminderActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the manager field, then the members of the supertype.
   */
  @Override
  public void injectMembers(SendReminderActivity object) {
    // The manager field is set first, then the supertype's members are injected.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
