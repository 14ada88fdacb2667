package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<UpdateCardFaceActivity>} implementation which satisfies
 * dependencies of objects and injects members on instances of that type.
 *
 * This class was created by Dagger. Do not edit.
 */
public final class UpdateCardFaceActivity$$InjectAdapter extends Binding<UpdateCardFaceActivity> implements Provider<UpdateCardFaceActivity>, MembersInjector<UpdateCardFaceActivity> {
  private Binding<UpdateCardFaceActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public UpdateCardFaceActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.UpdateCardFaceActivity", "members/com.dortenor.tapandgo.activity.UpdateCardFaceActivity", false, UpdateCardFaceActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<UpdateCardFaceActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cardimageupdater.UpdateCardFaceActivityManager", UpdateCardFaceActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", UpdateCardFaceActivity.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", UpdateCardFaceActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UpdateCardFaceActivity get() {
    UpdateCardFaceActivity result = new UpdateCardFaceActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UpdateCardFaceActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
