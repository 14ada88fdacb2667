package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Given an instance of this class, Dagger can create or inject instances of
 * {@link RemotePaymentInfoActivity}.
 */
public final class RemotePaymentInfoActivity$$InjectAdapter extends Binding<RemotePaymentInfoActivity> implements Provider<RemotePaymentInfoActivity>, MembersInjector<RemotePaymentInfoActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<RemotePaymentInfoActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  /**
   * The first key serves get(), and the second, "members/", key serves injectMembers.
   * NOT_SINGLETON means every get() builds a new activity.
   */
  public RemotePaymentInfoActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.RemotePaymentInfoActivity", "members/com.dortenor.tapandgo.activity.RemotePaymentInfoActivity", NOT_SINGLETON, RemotePaymentInfoActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", RemotePaymentInfoActivity.class, getClass().getClassLoader());
    manager = (Binding<RemotePaymentInfoActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.RemotePaymentInfoActivityManager", RemotePaymentInfoActivity.class, getClass().getClassLoader());
    // The parent is requested under its members key so its own @Inject fields are filled too. The
    // two flags let the parent have no injections of its own.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", RemotePaymentInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies for key bindings.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@link RemotePaymentInfoActivity},
   * injecting its dependencies.
   */
  @Override public RemotePaymentInfoActivity get() {
    // Android creates activities itself, so onCreate uses injectMembers on the existing instance
    // rather than this.
    RemotePaymentInfoActivity result = new RemotePaymentInfoActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@link Inject @Inject} annotated fields in the given instance,
   * {@link RemotePaymentInfoActivity}.
   */
  @Override public void injectMembers(RemotePaymentInfoActivity object) {
    // This class's own fields are filled first, and then the parent's fields through supertype.
    object.mppController = mppController.get();
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
