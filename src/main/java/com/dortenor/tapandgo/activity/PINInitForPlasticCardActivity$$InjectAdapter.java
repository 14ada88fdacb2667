/*
 * Creates and fills PINInitForPlasticCardActivity instances for a Dagger object graph. attach must
 * run first, because it fetches from the Linker the binding for the manager and the members-only
 * binding for AbstractActivity. get and injectMembers then read those bindings. get builds a new
 * activity with the no-argument constructor on every call, then injects it. getDependencies
 * reports both bindings so the graph can link them.
 */
package com.dortenor.tapandgo.activity;

import com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PINInitForPlasticCardActivity$$InjectAdapter
  extends Binding<PINInitForPlasticCardActivity>
  implements Provider<PINInitForPlasticCardActivity>, MembersInjector<PINInitForPlasticCardActivity>
{
  private Binding<PINInitForPlasticCardActivityManager> manager;
  private Binding<AbstractActivity> supertype;
  
  public PINInitForPlasticCardActivity$$InjectAdapter()
  {
    // The arguments are the provide key, the members key, a false singleton flag, and the class
    // that requires the binding.
    super("com.dortenor.tapandgo.activity.PINInitForPlasticCardActivity", "members/com.dortenor.tapandgo.activity.PINInitForPlasticCardActivity", false, PINInitForPlasticCardActivity.class);
  }
  
  public void attach(Linker paramLinker)
  {
    this.manager = (Binding<PINInitForPlasticCardActivityManager>) paramLinker.requestBinding("com.dortenor.tapandgo.activity.manager.PINInitForPlasticCardActivityManager", PINInitForPlasticCardActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of the parent class, not for a way to
    // construct AbstractActivity.
    this.supertype = (Binding<AbstractActivity>) paramLinker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity", PINInitForPlasticCardActivity.class, getClass().getClassLoader(), false, true);
  }
  
  public void getDependencies(Set<Binding<?>> paramSet1, Set<Binding<?>> paramSet2)
  {
    // Both bindings go into the member-injection set; the first set stays empty because
    // construction needs no arguments.
    paramSet2.add(this.manager);
    paramSet2.add(this.supertype);
  }
  
  public PINInitForPlasticCardActivity get()
  {
    PINInitForPlasticCardActivity localPINInitForPlasticCardActivity = new PINInitForPlasticCardActivity();
    injectMembers(localPINInitForPlasticCardActivity);
    return localPINInitForPlasticCardActivity;
  }
  
  public void injectMembers(PINInitForPlasticCardActivity paramPINInitForPlasticCardActivity)
  {
    // Fields declared on this class are filled first, then the supertype binding fills the ones
    // inherited from AbstractActivity.
    paramPINInitForPlasticCardActivity.manager = ((PINInitForPlasticCardActivityManager)this.manager.get());
    this.supertype.injectMembers(paramPINInitForPlasticCardActivity);
  }
}
