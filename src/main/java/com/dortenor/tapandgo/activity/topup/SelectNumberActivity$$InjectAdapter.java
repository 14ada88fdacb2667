/*
 * Dagger binding that builds a SelectNumberActivity and fills its injected field. attach resolves
 * the manager binding and the members binding of AbstractMPPActivity, getDependencies reports both
 * to the graph, and get constructs the activity and then runs injectMembers.
 */
package com.dortenor.tapandgo.activity.topup;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SelectNumberActivity$$InjectAdapter extends Binding<SelectNumberActivity> implements Provider<SelectNumberActivity>, MembersInjector<SelectNumberActivity> {
  private Binding<SelectNumberActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public SelectNumberActivity$$InjectAdapter() {
    // The provide key is the class name and the members key adds the members/ prefix; false makes
    // this binding not a singleton.
    super("com.dortenor.tapandgo.activity.topup.SelectNumberActivity", "members/com.dortenor.tapandgo.activity.topup.SelectNumberActivity", false, SelectNumberActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<SelectNumberActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.SelectNumberActivityManager", SelectNumberActivity.class, getClass().getClassLoader());
    // mustHaveInjections false accepts a superclass with no injected fields, and library true
    // keeps the binding from being reported as unused.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SelectNumberActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SelectNumberActivity get() {
    SelectNumberActivity result = new SelectNumberActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SelectNumberActivity object) {
    // The subclass field is set first, then the superclass binding fills the fields that
    // AbstractMPPActivity declares.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
