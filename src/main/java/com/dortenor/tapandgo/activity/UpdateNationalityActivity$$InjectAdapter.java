/*
 * Builds and injects UpdateNationalityActivity for a Dagger object graph. attach looks up bindings
 * for the controller, the manager and the AbstractMPPActivity members, and getDependencies reports
 * them so the linker can resolve them. injectMembers fills the two fields here, then hands the
 * object to the supertype binding for its inherited members; get does the same on a fresh
 * instance. attach must run first, since every binding field is null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class UpdateNationalityActivity$$InjectAdapter extends Binding<UpdateNationalityActivity> implements Provider<UpdateNationalityActivity>, MembersInjector<UpdateNationalityActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<UpdateNationalityActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public UpdateNationalityActivity$$InjectAdapter() {
    // The first key provides instances and the "members/" key injects existing ones; false marks
    // the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.UpdateNationalityActivity", "members/com.dortenor.tapandgo.activity.UpdateNationalityActivity", false, UpdateNationalityActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", UpdateNationalityActivity.class, getClass().getClassLoader());
    manager = (Binding<UpdateNationalityActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.UpdateNationalityActivityManager", UpdateNationalityActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", UpdateNationalityActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into getBindings, because get needs no
    // constructor arguments.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UpdateNationalityActivity get() {
    UpdateNationalityActivity result = new UpdateNationalityActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UpdateNationalityActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Fields declared on this class are set first, then the supertype binding injects the fields
    // AbstractMPPActivity declares.
    supertype.injectMembers(object);
  }

}
