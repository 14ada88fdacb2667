/*
 * Supplies SupperMomentIntroActivity instances and fills their injected fields from the Dagger
 * object graph. attach resolves the bindings first, and get and injectMembers then read them, so
 * attach must run before either or the fields are still null.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's dependencies.
 */
public final  class SupperMomentIntroActivity$$InjectAdapter extends Binding<SupperMomentIntroActivity> implements Provider<SupperMomentIntroActivity>, MembersInjector<SupperMomentIntroActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SupperMomentIntroActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public SupperMomentIntroActivity$$InjectAdapter() {
    // The first key provides the activity itself and the "members/" key serves field injection
    // only; NOT_SINGLETON makes every get() build a new activity.
    super("com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentIntroActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentIntroActivity", NOT_SINGLETON, SupperMomentIntroActivity.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SupperMomentIntroActivity.class, getClass().getClassLoader());
    manager = (Binding<SupperMomentIntroActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentIntroActivityManager", SupperMomentIntroActivity.class, getClass().getClassLoader());
    // The supertype is requested by its "members/" key, so it injects AbstractMPPActivity's own
    // fields into the object rather than creating a parent instance.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SupperMomentIntroActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into injectMembersBindings and none into getBindings, because the activity is
    // built with a no-argument constructor and only its fields need values.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SupperMomentIntroActivity get() {
    SupperMomentIntroActivity result = new SupperMomentIntroActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SupperMomentIntroActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // The activity's own fields are set first, then the parent's injected fields are filled
    // through the supertype binding.
    supertype.injectMembers(object);
  }

}
