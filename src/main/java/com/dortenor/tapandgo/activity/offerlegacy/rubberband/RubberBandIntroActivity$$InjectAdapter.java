/*
 * Lets Dagger build a RubberBandIntroActivity and fill its fields. attach asks the linker for
 * bindings of the controller, the manager and the members of AbstractMPPActivity. getDependencies
 * reports all three as member dependencies, and injectMembers copies values out of them into the
 * activity. attach must run before get or injectMembers, because both read the bindings it stores.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RubberBandIntroActivity$$InjectAdapter extends Binding<RubberBandIntroActivity> implements Provider<RubberBandIntroActivity>, MembersInjector<RubberBandIntroActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<RubberBandIntroActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public RubberBandIntroActivity$$InjectAdapter() {
    // The provide key is the class name and the members key carries the members/ prefix. false
    // marks the binding as not a singleton, so each get call builds a new activity.
    super("com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity", false, com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity.class, getClass().getClassLoader());
    manager = (Binding<RubberBandIntroActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandIntroActivityManager", com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity.class, getClass().getClassLoader());
    // This is a members-only key: the binding injects superclass fields into an existing object
    // and never constructs one. The two flags ask for no required injections and mark it as a
    // library binding.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into the member set and none into the get set, since the constructor
    // takes no arguments.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity get() {
    com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity result = new com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandIntroActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Superclass fields are filled after this class's own two fields.
    supertype.injectMembers(object);
  }

}
