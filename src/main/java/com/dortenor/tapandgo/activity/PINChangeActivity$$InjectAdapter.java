/*
 * Supplies and injects PINChangeActivity for Dagger 1, keyed by the class name for provision and
 * the "members/" prefix for member injection. attach must run before get or injectMembers, because
 * the three binding fields stay null until the Linker fills them. get builds the activity with its
 * no-argument constructor and then calls injectMembers. injectMembers sets manager and
 * mppController and then hands the same object to the AbstractMPPActivity members binding, so
 * fields declared there are filled too.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINChangeActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PINChangeActivity$$InjectAdapter extends Binding<PINChangeActivity> implements Provider<PINChangeActivity>, MembersInjector<PINChangeActivity>{


  private Binding<PINChangeActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public PINChangeActivity$$InjectAdapter() {
    // The arguments are the provide key, the members key, singleton false (each get returns a new
    // activity) and the class requiring it.
    super("com.dortenor.tapandgo.activity.PINChangeActivity", "members/com.dortenor.tapandgo.activity.PINChangeActivity", false, PINChangeActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<PINChangeActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.PINChangeActivityManager", PINChangeActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", PINChangeActivity.class, getClass().getClassLoader());
    // Requested with mustHaveInjections false and library true, so linking does not fail if the
    // superclass declares no @Inject members.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", PINChangeActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the members set and none into the get set, because construction
    // needs no injected arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PINChangeActivity get() {
    PINChangeActivity result = new PINChangeActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PINChangeActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // Runs after this class's own fields are set, so superclass injection sees a partly filled
    // object.
    supertype.injectMembers(object);
  }

}
