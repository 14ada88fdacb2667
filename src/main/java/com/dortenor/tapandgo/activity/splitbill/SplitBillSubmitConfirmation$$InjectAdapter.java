/*
 * Creates SplitBillSubmitConfirmation instances and fills their injected fields as one binding in
 * a Dagger 1 object graph. attach asks the linker for two bindings: the
 * SplitBillSubmitConfirmationManager binding, and the members binding of AbstractMPPActivity.
 * getDependencies reports both to the graph as members-injection dependencies. get and
 * injectMembers read those bindings, so attach has to run before either is called.
 */
package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SplitBillSubmitConfirmation$$InjectAdapter extends Binding<SplitBillSubmitConfirmation> implements Provider<SplitBillSubmitConfirmation>, MembersInjector<SplitBillSubmitConfirmation> {
  private Binding<SplitBillSubmitConfirmationManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public SplitBillSubmitConfirmation$$InjectAdapter() {
    // Passes the provision key, the members key prefixed with "members/", false for the singleton
    // flag, and the injected class.
    super("com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation", "members/com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation", false, com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation.class);
  }
  @Override public void attach(Linker linker) {
    manager = (Binding<SplitBillSubmitConfirmationManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillSubmitConfirmationManager", com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation.class, getClass().getClassLoader());
    // Requests the members binding of the superclass, not a provider of it, so its fields can be
    // filled on the same instance.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation.class, getClass().getClassLoader(), false, true);
  }
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }
  /**
   * Builds the activity with its no-argument constructor and fills it through injectMembers.
   */
  @Override public SplitBillSubmitConfirmation get() {
    com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation result = new com.dortenor.tapandgo.activity.splitbill.SplitBillSubmitConfirmation();
    injectMembers(result);
    return result;
  }
  @Override public void injectMembers(SplitBillSubmitConfirmation object) {
    // Sets this class's own field first, then hands the same object to the superclass binding so
    // its inherited fields are filled as well.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
