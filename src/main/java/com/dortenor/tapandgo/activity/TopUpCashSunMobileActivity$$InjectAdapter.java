/*
 * Dagger binding that constructs a TopUpCashSunMobileActivity and fills its injected fields. The
 * linker calls attach first to resolve bindings for the manager, the controller and the
 * AbstractMPPActivity members. getDependencies then reports them so the graph can be checked. get
 * and injectMembers later read those bindings, so attach must run before either of them.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<TopUpCashSunMobileActivity>} implementation which satisfies
 * JIT bindings from TopUpCashSunMobileActivity to its constructor and uses field and
 * method injection.
 */
public final class TopUpCashSunMobileActivity$$InjectAdapter extends Binding<TopUpCashSunMobileActivity> implements Provider<TopUpCashSunMobileActivity>, MembersInjector<TopUpCashSunMobileActivity> {
  private Binding<TopUpCashSunMobileActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;

  public TopUpCashSunMobileActivity$$InjectAdapter() {
    // The first key is the provides key and the second is the members key; false marks the binding
    // as not a singleton.
    super("com.dortenor.tapandgo.activity.TopUpCashSunMobileActivity", "members/com.dortenor.tapandgo.activity.TopUpCashSunMobileActivity", false, TopUpCashSunMobileActivity.class);
  }

  @Override 
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<TopUpCashSunMobileActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.TopUpCashSunMobileActivityManager", TopUpCashSunMobileActivity.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TopUpCashSunMobileActivity.class, getClass().getClassLoader());
    // Requests the binding for the superclass's members by its members key, so fields injected
    // into AbstractMPPActivity are filled too.
    supertype = (Binding<AbstractMPPActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", TopUpCashSunMobileActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override 
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go into the members set and none into the get set, because the constructor takes
    // no arguments and every dependency is a field or a superclass member.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override 
  public TopUpCashSunMobileActivity get() {
    TopUpCashSunMobileActivity result = new TopUpCashSunMobileActivity();
    injectMembers(result);
    return result;
  }

  @Override 
  public void injectMembers(TopUpCashSunMobileActivity object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // Superclass members are injected after this class's own two fields.
    supertype.injectMembers(object);
  }
}
