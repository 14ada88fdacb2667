package com.dortenor.tapandgo.fragment;

import com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding that provides MainPageFragment instances and injects their members.
 */
public final class MainPageFragment$$InjectAdapter
    extends Binding<MainPageFragment>
    implements Provider<MainPageFragment>, MembersInjector<MainPageFragment> {
  private Binding<MainPageFragmentManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPFragment> supertype;

  public MainPageFragment$$InjectAdapter() {
    // Dagger binding keys: the first is the provider key, the second the members-injection key;
    // false means instances are not singletons.
    super("com.dortenor.tapandgo.fragment.MainPageFragment", "members/com.dortenor.tapandgo.fragment.MainPageFragment", false, MainPageFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @Override
  public void attach(Linker linker) {
    manager = (Binding<MainPageFragmentManager>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager", MainPageFragment.class, getClass().getClassLoader());
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", MainPageFragment.class, getClass().getClassLoader());
    // The supertype binding lets the @Inject members of AbstractMPPFragment be filled as well.
    supertype = (Binding<AbstractMPPFragment>) linker.requestBinding("members/com.dortenor.tapandgo.fragment.AbstractMPPFragment", MainPageFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graph detection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three are member injections; the class itself is built with its no-argument constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance of this class.
   */
  @Override
  public MainPageFragment get() {
    MainPageFragment result = new MainPageFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@link javax.inject.Inject} annotated members of {@link MainPageFragment}.
   */
  @Override
  public void injectMembers(MainPageFragment object) {
    object.manager = manager.get();
    object.mppController = mppController.get();
    // This class's own fields are set before the superclass's members are injected.
    supertype.injectMembers(object);
  }

}
