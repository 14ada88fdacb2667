/*
 * Dagger binding that builds WineAndDineIntroActivity and fills its injected fields. attach must
 * run before get or injectMembers, since it resolves the bindings for the controller, the manager
 * and the AbstractMPPActivity members; until then those fields are null. getDependencies reports
 * all three as members-injection dependencies. get constructs an activity and hands it to
 * injectMembers, which sets mppController and manager and then lets the superclass binding inject
 * the inherited members.
 */
package com.dortenor.tapandgo.activity.offerlegacy.wineanddine;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager;
import com.dortenor.tapandgo.simcard.controller.MPPControllerImpl;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing a {@link android.app.Activity} that needs members injected.
 */
public final class WineAndDineIntroActivity$$InjectAdapter extends Binding<WineAndDineIntroActivity>
        implements Provider<WineAndDineIntroActivity>, MembersInjector<WineAndDineIntroActivity> {
    private Binding<MPPControllerImpl> mppController;
    private Binding<WineAndDineIntroActivityManager> manager;
    /**
     * Requested under the "members/" key, so it only injects fields inherited from
     * AbstractMPPActivity and is never asked to construct one.
     */
    private Binding<AbstractMPPActivity> supertype;

    /**
     * The provide key is the plain class name and the members key adds the "members/" prefix;
     * other bindings look this one up by these exact strings, and false marks it as not a
     * singleton.
     */
    public WineAndDineIntroActivity$$InjectAdapter() {
        super("com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineIntroActivity", "members/com.dortenor.tapandgo.activity.offerlegacy.wineanddine.WineAndDineIntroActivity", false, WineAndDineIntroActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        mppController = (Binding<MPPControllerImpl>) linker.requestBinding("com.dortenor.tapandgo.simcard.controller.MPPControllerImpl", WineAndDineIntroActivity.class, getClass().getClassLoader());
        manager = (Binding<WineAndDineIntroActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.wineanddine.WineAndDineIntroActivityManager", WineAndDineIntroActivity.class, getClass().getClassLoader());
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractMPPActivity", WineAndDineIntroActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Nothing goes into getBindings, because get creates the activity with its no-argument
        // constructor and needs no bindings for that.
        injectMembersBindings.add(mppController);
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    @Override
    public WineAndDineIntroActivity get() {
        WineAndDineIntroActivity result = new WineAndDineIntroActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(WineAndDineIntroActivity object) {
        // Subclass fields are set first, then the superclass binding fills the inherited ones.
        object.mppController = mppController.get();
        object.manager = manager.get();
        supertype.injectMembers(object);
    }
}
