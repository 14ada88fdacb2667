/*
 * Wires dependency injection into SplitBillDetail. attach looks up the needed bindings by key, and
 * getDependencies reports them as member-injection dependencies. injectMembers fills the
 * activity's manager field and then the fields inherited from AbstractMPPActivity, and get builds
 * a fresh instance and injects it. attach must run before injectMembers or get, since both read
 * the bindings it stores.
 */
package com.dortenor.tapandgo.activity.splitbill;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing members injected directly into SplitBillDetail.
 */
public final class SplitBillDetail$$InjectAdapter extends Binding<SplitBillDetail> implements Provider<SplitBillDetail>, MembersInjector<SplitBillDetail> {
  /**
   * Supplies the activity's manager field; attach resolves it by the manager's class-name key.
   */
  private Binding<SplitBillDetailManager> manager;
  /**
   * Members binding for AbstractMPPActivity, used only to inject the fields the activity inherits.
   */
  private Binding<AbstractMPPActivity> supertype;

  public SplitBillDetail$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.splitbill.SplitBillDetail", "members/com.dortenor.tapandgo.activity.splitbill.SplitBillDetail", false, SplitBillDetail.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<SplitBillDetailManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.splitbill.SplitBillDetailManager", SplitBillDetail.class, getClass().getClassLoader());
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", SplitBillDetail.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Returns the binding's dependencies.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Injects any member fields annotated with @Inject.
   */
  @Override public void injectMembers(SplitBillDetail object) {
    // The subclass's own field is set first; the superclass binding then fills the inherited
    // fields on the same object.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

  @Override
  public SplitBillDetail get() {
    SplitBillDetail result = new SplitBillDetail();
    // An instance made through the no-argument constructor has no injected fields until this call.
    injectMembers(result);
    return result;
  }

}
