/*
 * Dagger binding that builds CardInfoFragment and fills its injected fields. attach asks the
 * linker for bindings to the fragment manager, the MPP controller and the AbstractMPPFragment
 * members. getDependencies reports those three as members-injection dependencies. injectMembers
 * then copies the provided values into a fragment, either one passed in or one that get() has just
 * constructed.
 */
package com.dortenor.tapandgo.fragment;

import com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a fields injection of {@link CardInfoFragment}.
 */
public final class CardInfoFragment$$InjectAdapter extends Binding<CardInfoFragment> implements Provider<CardInfoFragment>, MembersInjector<CardInfoFragment> {
  private Binding<CardInfoFragmentManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPFragment> supertype;

  public CardInfoFragment$$InjectAdapter() {
    // The two keys name the provided type and its members-injection key, and false marks the
    // binding as not a singleton.
    super("com.dortenor.tapandgo.fragment.CardInfoFragment", "members/com.dortenor.tapandgo.fragment.CardInfoFragment", false, CardInfoFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    manager = (Binding<CardInfoFragmentManager>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.CardInfoFragmentManager", CardInfoFragment.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", CardInfoFragment.class, getClass().getClassLoader());
    // The superclass binding is requested by its members key, so AbstractMPPFragment's own fields
    // are filled by that type's binding and not here.
    supertype = (Binding<AbstractMPPFragment>) linker.requestBinding("members/com.dortenor.tapandgo.fragment.AbstractMPPFragment", CardInfoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Each call builds a new fragment with the no-arg constructor and injects it before returning
   * it.
   */
  @Override public CardInfoFragment get() {
    CardInfoFragment result = new CardInfoFragment();
    injectMembers(result);
    return result;
  }

  /**
   * The fields of this class are assigned first, and the superclass fields are handed to the
   * supertype binding after them.
   */
  @Override public void injectMembers(CardInfoFragment object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    supertype.injectMembers(object);
  }

}
