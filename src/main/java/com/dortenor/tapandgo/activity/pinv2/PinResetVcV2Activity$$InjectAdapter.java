/*
 * Supplies PinResetVcV2Activity instances to the Dagger 1 object graph and fills their injected
 * fields. The linker first calls attach to resolve one binding per dependency. get then builds the
 * activity with its no-argument constructor and hands it to injectMembers. injectMembers copies
 * the manager and both controllers into the activity, then lets the AbstractMPPActivity members
 * binding fill the inherited fields. attach must run before get or injectMembers, since until then
 * every binding field is null.
 */
package com.dortenor.tapandgo.activity.pinv2;

import java.util.Set;

/**
 * A {@link dagger.internal.Binding} for {@link com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity}.
 */
public final class PinResetVcV2Activity$$InjectAdapter extends dagger.internal.Binding<com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity>
    implements javax.inject.Provider<com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity>, dagger.MembersInjector<com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity> {
  private dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager> manager;
  private dagger.internal.Binding<com.dortenor.tapandgo.simcard.controller.StorageControllerImpl> storageController;
  private dagger.internal.Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl> mppController;
  private dagger.internal.Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity> supertype;

  /**
   * The first key provides the activity itself and the members/ key serves field injection only.
   * False marks the binding as not a singleton, so each get call builds a new activity.
   */
  public PinResetVcV2Activity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity", "members/com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity", false, com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(dagger.internal.Linker linker) {
    manager = (dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.pinv2.PinResetVcV2ActivityManager", com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity.class, getClass().getClassLoader());
    storageController = (dagger.internal.Binding<com.dortenor.tapandgo.simcard.controller.StorageControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.StorageControllerImpl", com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity.class, getClass().getClassLoader());
    mppController = (dagger.internal.Binding<com.dortenor.tapandgo.simcard.controller.MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity.class, getClass().getClassLoader());
    // The superclass is requested by its members/ key, so only its injected fields are filled and
    // no instance of it is built.
    supertype = (dagger.internal.Binding<com.dortenor.tapandgo.activity.AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<dagger.internal.Binding<?>> getBindings, Set<dagger.internal.Binding<?>> injectMembersBindings) {
    // All four bindings go into the members set and none into the get set, because the activity is
    // built with no constructor arguments.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(storageController);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity get() {
    com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity result = new com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(com.dortenor.tapandgo.activity.pinv2.PinResetVcV2Activity object) {
    object.manager = manager.get();
    object.storageController = storageController.get();
    object.mppController = mppController.get();
    // Delegating to the supertype binding fills the fields declared in AbstractMPPActivity, which
    // this adapter does not assign itself.
    supertype.injectMembers(object);
  }

}
