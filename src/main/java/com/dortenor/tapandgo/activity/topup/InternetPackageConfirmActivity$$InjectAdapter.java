/*
 * Dagger 1 binding that builds InternetPackageConfirmActivity and fills its injected fields. The
 * Linker must call attach first, because attach looks up the manager, controller and
 * AbstractMPPActivity member bindings by key. getDependencies then reports all three as
 * members-injection dependencies. get constructs the activity and hands it to injectMembers, which
 * sets the two fields and then lets the supertype binding inject the base class members.
 */
package com.dortenor.tapandgo.activity.topup;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class InternetPackageConfirmActivity$$InjectAdapter extends Binding<InternetPackageConfirmActivity> implements Provider<InternetPackageConfirmActivity>, MembersInjector<InternetPackageConfirmActivity> {
  private Binding<InternetPackageConfirmActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public InternetPackageConfirmActivity$$InjectAdapter() {
    // Registers both the provide key and the "members/" key for this class and marks the binding
    // as not a singleton, so each get call returns a new instance.
    super("com.dortenor.tapandgo.activity.topup.InternetPackageConfirmActivity", "members/com.dortenor.tapandgo.activity.topup.InternetPackageConfirmActivity", false, InternetPackageConfirmActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<InternetPackageConfirmActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.InternetPackageConfirmActivityManager", InternetPackageConfirmActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", InternetPackageConfirmActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the base class, and the false flag lets
    // that binding exist even if the base class declares no injections of its own.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", InternetPackageConfirmActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public InternetPackageConfirmActivity get() {
    InternetPackageConfirmActivity result = new InternetPackageConfirmActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(InternetPackageConfirmActivity object) {
    // These bindings stay null until attach has run, so injecting before linking fails here.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
