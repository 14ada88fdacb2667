/*
 * Builds AddBankAccountActivity and fills its @Inject fields through Dagger. attach asks the
 * Linker for the manager binding, the controller binding and the members-only binding of
 * AbstractMPPActivity. getDependencies reports all three as member-injection dependencies. get
 * makes an instance with the no-argument constructor and passes it to injectMembers. attach must
 * run before get or injectMembers, because the three binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity.cashinout.addaccount;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AddBankAccountActivity$$InjectAdapter extends Binding<AddBankAccountActivity> implements Provider<AddBankAccountActivity>, MembersInjector<AddBankAccountActivity> {
  private Binding<AddBankAccountActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public AddBankAccountActivity$$InjectAdapter() {
    // The first key names the provided type, and the "members/" key is used when only field
    // injection is wanted.
    super("com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountActivity", "members/com.dortenor.tapandgo.activity.cashinout.addaccount.AddBankAccountActivity", false, AddBankAccountActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<AddBankAccountActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.addaccount.AddBankAccountActivityManager", AddBankAccountActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", AddBankAccountActivity.class, getClass().getClassLoader());
    // This requests the superclass's members-only key, so fields declared in AbstractMPPActivity
    // are filled as well.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", AddBankAccountActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to collect dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully-injected instance.
   */
  @Override
  public AddBankAccountActivity get() {
    AddBankAccountActivity result = new AddBankAccountActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the members of the given activity.
   */
  @Override
  public void injectMembers(AddBankAccountActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // The superclass fields are injected after this class's own two fields have been set.
    supertype.injectMembers(object);
  }

}
