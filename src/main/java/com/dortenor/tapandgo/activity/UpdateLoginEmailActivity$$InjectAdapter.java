package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that provides {@code UpdateLoginEmailActivity} instances and injects
 * its {@literal @}Inject members.
 */
public final class UpdateLoginEmailActivity$$InjectAdapter extends Binding<UpdateLoginEmailActivity> implements Provider<UpdateLoginEmailActivity>, MembersInjector<UpdateLoginEmailActivity> {
  private Binding<UpdateLoginEmailActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * The keys are the provide key and the members key. The false means the binding is not a
   * singleton, so each get() builds a new instance.
   */
  public UpdateLoginEmailActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.UpdateLoginEmailActivity", "members/com.dortenor.tapandgo.activity.UpdateLoginEmailActivity", false, UpdateLoginEmailActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override public void attach(Linker linker) {
    manager = (Binding<UpdateLoginEmailActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.UpdateLoginEmailActivityManager", UpdateLoginEmailActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", UpdateLoginEmailActivity.class, getClass().getClassLoader());
    // Inherited fields come through the members binding of AbstractMPPActivity. The last two
    // arguments mark it as not required to have injections and as a library binding.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", UpdateLoginEmailActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of {@code UpdateLoginEmailActivity}.
   */
  @Override public UpdateLoginEmailActivity get() {
    // get() creates the object with new. An activity started by the system instead reaches
    // injectMembers through ObjectGraph.inject.
    UpdateLoginEmailActivity result = new UpdateLoginEmailActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the annotated fields in the given instance,
   * as well as the inherited ones.
   */
  @Override public void injectMembers(UpdateLoginEmailActivity object) {
    // This class's own fields are set first, then the inherited ones through supertype.
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }
}
