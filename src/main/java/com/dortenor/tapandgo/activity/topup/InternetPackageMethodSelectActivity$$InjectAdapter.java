package com.dortenor.tapandgo.activity.topup;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code Class members} created by Dagger. Scroll past the
 * field injections to find the constructor, fields and methods.
 */
public final class InternetPackageMethodSelectActivity$$InjectAdapter extends Binding<InternetPackageMethodSelectActivity>
    implements Provider<InternetPackageMethodSelectActivity>, MembersInjector<InternetPackageMethodSelectActivity> {
  /**
   * These bindings are null until the Linker calls attach.
   */
  private Binding<MPPControllerImpl> mppController;
  private Binding<TopupMethodSelectActivityManager> manager;
  private Binding<AbstractMPPActivity> supertype;

  public InternetPackageMethodSelectActivity$$InjectAdapter() {
    // The arguments are the provide key, the members-injection key, a flag saying this is not a
    // singleton, and the class that requires the binding.
    super("com.dortenor.tapandgo.activity.topup.InternetPackageMethodSelectActivity", "members/com.dortenor.tapandgo.activity.topup.InternetPackageMethodSelectActivity", false, InternetPackageMethodSelectActivity.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", InternetPackageMethodSelectActivity.class, getClass().getClassLoader());
    manager = (Binding<TopupMethodSelectActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.TopupMethodSelectActivityManager", InternetPackageMethodSelectActivity.class, getClass().getClassLoader());
    // The "members/" key asks for the superclass's members injector. The false flag lets
    // AbstractMPPActivity have no @Inject members of its own. The true flag marks the binding as a
    // library binding, so it is not reported as unused.
    supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", InternetPackageMethodSelectActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally obtain dependencies for staticInjections and injections.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members set because this adapter only injects fields; nothing
    // is injected through the constructor.
    injectMembersBindings.add(mppController);
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns the user-provided object. In the case of an activity for example, this could be an
   * instance of the subclass that the user's module will inject. In this case, this method will
   * return an instance of this subclass. Any member-injections performed by this adapter will
   * apply to the returned instance.
   * 
   *  @See {@link dagger.ObjectGraph#get(Class)}
   *  @See {@link dagger.ObjectGraph#inject(Object)}
   */
  @Override public InternetPackageMethodSelectActivity get() {
    InternetPackageMethodSelectActivity result = new InternetPackageMethodSelectActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Injects dependencies into the fields and methods of {@code object}.
   * If dependencies need to be injected into the superclass, this uses
   * {@code supertypeAdapter} to inject them.
   */
  @Override public void injectMembers(InternetPackageMethodSelectActivity object) {
    // Assigns fields directly, so manager and mppController must stay non-private in the activity.
    // This class's fields are set before the superclass members are.
    object.mppController = mppController.get();
    object.manager = manager.get();
    supertype.injectMembers(object);
  }

}
