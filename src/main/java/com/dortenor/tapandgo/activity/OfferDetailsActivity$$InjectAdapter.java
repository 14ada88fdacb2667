/*
 * Links and fills the activity's injected fields through Dagger 1. attach resolves three bindings
 * through the Linker: the manager, the MPP controller, and the members adapter of
 * AbstractMPPActivity. getDependencies reports all three as members-injection dependencies.
 * injectMembers copies the two provided instances onto the activity, then hands the same object to
 * the supertype adapter. get builds a new activity and injects it the same way. attach must run
 * before get or injectMembers, because the binding fields stay null until then.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class OfferDetailsActivity$$InjectAdapter
  extends Binding<OfferDetailsActivity>
  implements Provider<OfferDetailsActivity>, MembersInjector<OfferDetailsActivity>
{
  private Binding<OfferDetailsActivityManager> manager;
  private Binding<MPPControllerImpl> mppController;
  private Binding<AbstractMPPActivity> supertype;
  
  public OfferDetailsActivity$$InjectAdapter()
  {
    // The first key is the provide key and the members/ key is the members-injection key. false
    // marks the binding as not a singleton, and OfferDetailsActivity.class is recorded as what
    // requires it.
    super("com.dortenor.tapandgo.activity.OfferDetailsActivity", "members/com.dortenor.tapandgo.activity.OfferDetailsActivity", false, OfferDetailsActivity.class);
  }
  
  public void attach(Linker linker)
  {
    this.manager = ((Binding)linker.requestBinding("com.dortenor.tapandgo.activity.manager.OfferDetailsActivityManager", OfferDetailsActivity.class, getClass().getClassLoader()));
    this.mppController = ((Binding)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", OfferDetailsActivity.class, getClass().getClassLoader()));
    // The superclass is requested by its members key only, so that its own injected fields can be
    // filled. The extra flags relax the lookup, so that linking does not fail for a superclass
    // without injections.
    this.supertype = ((Binding)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", OfferDetailsActivity.class, getClass().getClassLoader(), false, true));
  }
  
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
  {
    injectMembersBindings.add(this.manager);
    injectMembersBindings.add(this.mppController);
    injectMembersBindings.add(this.supertype);
  }
  
  public OfferDetailsActivity get()
  {
    OfferDetailsActivity result = new OfferDetailsActivity();
    injectMembers(result);
    return result;
  }
  
  public void injectMembers(OfferDetailsActivity object)
  {
    object.manager = ((OfferDetailsActivityManager)this.manager.get());
    object.mppController = ((MPPControllerImpl)this.mppController.get());
    // This class's own two fields are set first, and then the superclass fields.
    this.supertype.injectMembers(object);
  }
}
