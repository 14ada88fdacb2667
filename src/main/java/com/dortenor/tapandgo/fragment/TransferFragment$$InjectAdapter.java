/*
 * Dagger binding that constructs TransferFragment and fills its injected fields. attach resolves
 * the three dependencies by key through the Linker, and getDependencies reports them so the graph
 * can link and validate them. get creates the fragment and passes it to injectMembers, which sets
 * manager and mppController and then lets the AbstractMPPFragment members binding fill the
 * inherited fields. attach must run before get or injectMembers, because the three binding fields
 * are null until then.
 */
package com.dortenor.tapandgo.fragment;

import com.dortenor.tapandgo.fragment.manager.TransferFragmentManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TransferFragment$$InjectAdapter
    extends Binding<TransferFragment> implements Provider<TransferFragment>, MembersInjector<TransferFragment>
{
    private Binding<TransferFragmentManager> manager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractMPPFragment> supertype;

    public TransferFragment$$InjectAdapter()
    {
        // The first key provides instances and the members/ key injects an existing object; false
        // marks the binding as not a singleton, so each get builds a new fragment.
        super("com.dortenor.tapandgo.fragment.TransferFragment", "members/com.dortenor.tapandgo.fragment.TransferFragment", false, TransferFragment.class);
    }

    @Override 
    public void attach( Linker linker)
    {
        manager = (Binding<TransferFragmentManager>)linker.requestBinding("com.dortenor.tapandgo.fragment.manager.TransferFragmentManager", TransferFragment.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>)linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", TransferFragment.class, getClass().getClassLoader());
        supertype = (Binding<AbstractMPPFragment>)linker.requestBinding("members/com.dortenor.tapandgo.fragment.AbstractMPPFragment", TransferFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override 
    public void getDependencies( Set<Binding<?>> getBindings,  Set<Binding<?>> injectMembersBindings)
    {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    @Override 
    public TransferFragment get()
    {
        TransferFragment result = new TransferFragment();
        injectMembers(result);
        return result;
    }

    @Override 
    public void injectMembers( TransferFragment object)
    {
        object.manager = manager.get();
        object.mppController = mppController.get();
        supertype.injectMembers(object);
    }

}
