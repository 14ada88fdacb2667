/*
 * Lets Dagger build and fill a SlaveAccountSetupActivity. attach asks the linker for bindings of
 * the manager, the controller and the AbstractMPPActivity members, and getDependencies reports all
 * three as member-injection dependencies. injectMembers copies the provided values into the
 * activity's package-private fields and then passes the object to the superclass binding. get
 * constructs a new activity and injects it. attach must run before get or injectMembers, because
 * until then the three binding fields are null.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing {@code SlaveAccountSetupActivity}'s dependencies.
 */
public final class SlaveAccountSetupActivity$$InjectAdapter extends Binding<SlaveAccountSetupActivity> implements Provider<SlaveAccountSetupActivity>, MembersInjector<SlaveAccountSetupActivity> {
  private Binding<SlaveAccountSetupActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public SlaveAccountSetupActivity$$InjectAdapter() {
    // The first key lets this binding provide instances and the "members/" key lets it inject
    // fields only. The false flag marks it as not a singleton, so each get call builds a new
    // activity.
    super("com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSetupActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.SlaveAccountSetupActivity", false, SlaveAccountSetupActivity.class);
    
  }
  
  @Override
  public void attach(Linker linker) {
    manager = (Binding<SlaveAccountSetupActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.SlaveAccountSetupActivityManager", SlaveAccountSetupActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SlaveAccountSetupActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the superclass, not for construction of
    // one. The activity class is passed as the requester for error reporting.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SlaveAccountSetupActivity.class, getClass().getClassLoader(), false, true);
  }
  
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }
  
  @Override
  public SlaveAccountSetupActivity get() {
    SlaveAccountSetupActivity result = new SlaveAccountSetupActivity();
    injectMembers(result);
    return result;
  }
  
  @Override
  public void injectMembers(SlaveAccountSetupActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // Runs after the subclass's own fields are set, so the superclass fields are filled last.
    supertype.injectMembers(object);
  }
  
}
