package com.dortenor.tapandgo.activity.ptom;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<MerchantPaymentInfoActivity>} implementation which satisfies
 * Dagger's required API while delegating all work to more strongly typed
 * Bindings. This binding is a {@code Provider} so it can inject
 * {@code MembersInjector} implementations without incurring circular
 * dependencies..
 */
public final class MerchantPaymentInfoActivity$$InjectAdapter extends Binding<MerchantPaymentInfoActivity> implements Provider<MerchantPaymentInfoActivity>, MembersInjector<MerchantPaymentInfoActivity> {
  private Binding<MPPControllerImpl> mppController;
  private Binding<MerchantPaymentInfoActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public MerchantPaymentInfoActivity$$InjectAdapter() {
    // Bound under both the provider key and the "members/" key. false means not a singleton, so
    // each get() builds a new activity.
    super("com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity", "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentInfoActivity", false, MerchantPaymentInfoActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MerchantPaymentInfoActivity.class, getClass().getClassLoader());
    manager = (Binding<MerchantPaymentInfoActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentInfoActivityManager", MerchantPaymentInfoActivity.class, getClass().getClassLoader());
    // Requested as a members binding so the @Inject fields of AbstractMPPActivity are filled as
    // well.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", MerchantPaymentInfoActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member bindings; none is a constructor dependency, because the activity has a
    // no-arg constructor.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the fully injected instance of {@code MerchantPaymentInfoActivity}.
   */
  @Override public MerchantPaymentInfoActivity get() {
    // onCreate injects the activity Android created through injectMembers. It does not call get().
    MerchantPaymentInfoActivity result = new MerchantPaymentInfoActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies in the fields and methods of {@code instance}. Ignores
   * the presence or absence of an injectable constructor.
   */
  @Override public void injectMembers(MerchantPaymentInfoActivity object) {
    object.mppController = mppController.get();
    object.manager = manager.get();
    // Superclass fields are filled through their own binding, after this class's fields.
    supertype.injectMembers(object);
  }

}
