/*
 * Creates SupperMomentPremiumIntroActivity objects and fills their injected fields for the Dagger
 * object graph. The linker calls attach first, which resolves bindings for MPPControllerImpl, the
 * intro manager and the members of AbstractMPPActivity. getDependencies then reports those three
 * bindings so they are linked as well. get and injectMembers rely on that order, because until
 * attach has run the binding fields are null. injectMembers assigns this class's two fields and
 * then hands the same object to the supertype binding.
 */
package com.dortenor.tapandgo.activity.offerlegacy.suppermoment;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SupperMomentPremiumIntroActivity$$InjectAdapter extends Binding<SupperMomentPremiumIntroActivity> implements Provider<SupperMomentPremiumIntroActivity>, MembersInjector<SupperMomentPremiumIntroActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<SupperMomentPremiumIntroActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public SupperMomentPremiumIntroActivity$$InjectAdapter() {
    // The first key is for providing instances and the second, with the members/ prefix, is for
    // field injection only. The false flag marks the binding as not a singleton, so each get
    // builds a new activity.
    super("com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentPremiumIntroActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.suppermoment.SupperMomentPremiumIntroActivity", false, SupperMomentPremiumIntroActivity.class);
  }

  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", SupperMomentPremiumIntroActivity.class, getClass().getClassLoader());
    manager = (Binding<SupperMomentPremiumIntroActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.suppermoment.SupperMomentPremiumIntroActivityManager", SupperMomentPremiumIntroActivity.class, getClass().getClassLoader());
    // The members/ key requests only AbstractMPPActivity's field injection, because that class is
    // not constructed here; its fields are filled in on the same object.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SupperMomentPremiumIntroActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override public SupperMomentPremiumIntroActivity get() {
    SupperMomentPremiumIntroActivity result = new SupperMomentPremiumIntroActivity();
    injectMembers(result);
    return result;
  }

  /**
   * This class's own fields are set before the supertype's, each from a get on its resolved
   * binding.
   */
  @Override public void injectMembers(SupperMomentPremiumIntroActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
