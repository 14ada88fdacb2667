/*
 * Dagger binding that creates a PinCheckVcV2Activity and fills in its dependencies. attach looks
 * up three bindings: the SIM controller, the activity manager and the members injector of
 * AbstractMPPActivity. get builds the activity with its no-argument constructor and passes it to
 * injectMembers, which sets the two fields and then lets the supertype binding fill the inherited
 * fields. attach must run before get or injectMembers, because the three binding fields stay null
 * until it does.
 */
package com.dortenor.tapandgo.activity.pinv2;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.pinv2.PinCheckVcV2ActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PinCheckVcV2Activity$$InjectAdapter extends Binding<PinCheckVcV2Activity> implements Provider<PinCheckVcV2Activity>, MembersInjector<PinCheckVcV2Activity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<PinCheckVcV2ActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public PinCheckVcV2Activity$$InjectAdapter() {
    // The first key is used for providing instances and the second for member injection; false
    // marks the binding as not a singleton.
    super("com.dortenor.tapandgo.activity.pinv2.PinCheckVcV2Activity", "members/com.dortenor.tapandgo.activity.pinv2.PinCheckVcV2Activity", false, PinCheckVcV2Activity.class);
  }

  @Override
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PinCheckVcV2Activity.class, getClass().getClassLoader());
    manager = (Binding<PinCheckVcV2ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinCheckVcV2ActivityManager", PinCheckVcV2Activity.class, getClass().getClassLoader());
    // The members/ prefix requests only the field injector of the superclass, not a provider, so
    // the inherited fields are filled on this same object.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PinCheckVcV2Activity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the member-injection set because they are used only while injecting
    // fields; the no-argument constructor needs nothing in the get set.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PinCheckVcV2Activity get() {
    PinCheckVcV2Activity result = new PinCheckVcV2Activity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PinCheckVcV2Activity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // The superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
