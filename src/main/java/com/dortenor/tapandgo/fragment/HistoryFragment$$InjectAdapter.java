/*
 * Supplies HistoryFragment instances and fills their injected fields through the Dagger linker.
 * attach resolves bindings for the history manager, the MPP controller and the members of
 * AbstractPINFragment, and getDependencies reports all three as member dependencies. get builds a
 * fragment with its no-argument constructor and hands it to injectMembers, which sets the two own
 * fields and then lets the supertype binding fill the inherited ones. attach has to run before get
 * or injectMembers, because the three binding fields stay null until then.
 */
package com.dortenor.tapandgo.fragment;

import com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class used by Dagger to inject the fields of HistoryFragment.
 */
public final class HistoryFragment$$InjectAdapter extends Binding<HistoryFragment>
      implements Provider<HistoryFragment>,
        MembersInjector<HistoryFragment> {
    private Binding<HistoryFragmentManager> historyManager;
    private Binding<MPPControllerImpl> mppController;
    private Binding<AbstractPINFragment> supertype;

    public HistoryFragment$$InjectAdapter() {
        // Registers under both the plain key and the members/ key, and the false flag marks it as
        // not a singleton, so every get call creates a new fragment.
        super("com.dortenor.tapandgo.fragment.HistoryFragment", "members/com.dortenor.tapandgo.fragment.HistoryFragment", false, HistoryFragment.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        historyManager = (Binding<HistoryFragmentManager>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.HistoryFragmentManager", HistoryFragment.class, getClass().getClassLoader());
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", HistoryFragment.class, getClass().getClassLoader());
        // The two flags let AbstractPINFragment resolve even if it has no injectable members of
        // its own.
        supertype = (Binding<AbstractPINFragment>) linker.requestBinding("members/com.dortenor.tapandgo.fragment.AbstractPINFragment", HistoryFragment.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the member-injection set and none into getBindings, because the
        // constructor takes no injected arguments.
        injectMembersBindings.add(historyManager);
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(supertype);
    }

    @Override
    public HistoryFragment get() {
        HistoryFragment result = new HistoryFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(HistoryFragment object) {
        object.historyManager = historyManager.get();
        object.mppController = mppController.get();
        // The subclass fields are assigned first and the inherited members after, by the
        // superclass binding.
        supertype.injectMembers(object);
    }

}
