/*
 * Dagger 1 binding that both builds an OffersFragment and fills its injected fields. The linker
 * calls attach first to resolve bindings for the two field types and for the AbstractMPPFragment
 * members, and get and injectMembers rely on those fields being set. get calls the no-argument
 * constructor and then injectMembers. injectMembers assigns the manager and controller fields,
 * then lets the supertype binding inject the inherited fields.
 */
package com.dortenor.tapandgo.fragment;

import com.dortenor.tapandgo.fragment.manager.OffersFragmentManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OffersFragment$$InjectAdapter extends Binding<OffersFragment>
    implements Provider<OffersFragment>, MembersInjector<OffersFragment> {
  private Binding<OffersFragmentManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<com.dortenor.tapandgo.fragment.AbstractMPPFragment> supertype;

  public OffersFragment$$InjectAdapter() {
    // The provide key is the class name and the members key adds the "members/" prefix; false
    // marks the binding as not a singleton, so each get() returns a new fragment.
    super("com.dortenor.tapandgo.fragment.OffersFragment", "members/com.dortenor.tapandgo.fragment.OffersFragment", false, OffersFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    manager = (Binding<OffersFragmentManager>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.OffersFragmentManager", OffersFragment.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", OffersFragment.class, getClass().getClassLoader());
    supertype = (Binding<com.dortenor.tapandgo.fragment.AbstractMPPFragment>) linker.requestBinding("members/com.dortenor.tapandgo.fragment.AbstractMPPFragment", OffersFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to gather all dependencies of the given set.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The fragment takes no constructor arguments, so getBindings stays untouched and all three
    // bindings count only as members-injection dependencies.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  @Override
  public OffersFragment get() {
    OffersFragment result = new OffersFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(OffersFragment object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
