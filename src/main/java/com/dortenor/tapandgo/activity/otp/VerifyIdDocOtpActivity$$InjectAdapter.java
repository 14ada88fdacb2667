/*
 * Supplies and field-injects VerifyIdDocOtpActivity instances for Dagger 1's object graph. The
 * linker first calls attach to resolve two bindings: the VerifyIdDocActivityManager and the
 * members-only binding of AbstractOtpActivity. getDependencies reports both bindings as
 * member-injection dependencies. get builds an activity and runs injectMembers, which sets manager
 * and then lets the superclass binding fill the inherited fields. Both binding fields stay null
 * until attach has run, so get and injectMembers depend on the linker calling attach first.
 */
package com.dortenor.tapandgo.activity.otp;

import com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VerifyIdDocOtpActivity$$InjectAdapter extends Binding<VerifyIdDocOtpActivity> implements Provider<VerifyIdDocOtpActivity>, MembersInjector<VerifyIdDocOtpActivity> {
    private Binding<VerifyIdDocActivityManager> manager;
    private Binding<AbstractOtpActivity> supertype;

    public VerifyIdDocOtpActivity$$InjectAdapter() {
        // The first key is for requests for the activity as a value and the second, prefixed
        // "members/", is for requests that only inject its fields.
        super("com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity", "members/com.dortenor.tapandgo.activity.otp.VerifyIdDocOtpActivity", false, VerifyIdDocOtpActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        manager = (Binding<VerifyIdDocActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyIdDocActivityManager", VerifyIdDocOtpActivity.class, getClass().getClassLoader());
        // Asks only for the superclass's members binding, so the fields AbstractOtpActivity
        // declares for injection are filled on this subclass too.
        supertype = (Binding<AbstractOtpActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.otp.AbstractOtpActivity", VerifyIdDocOtpActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into the member-injection set because they are used only in injectMembers, not
        // in any constructor.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the bound instance.
     */
    @Override
    public VerifyIdDocOtpActivity get() {
        VerifyIdDocOtpActivity result = new VerifyIdDocOtpActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects mapped fields.
     */
    @Override
    public void injectMembers(VerifyIdDocOtpActivity object) {
        // Writes the package-private field directly, which is why this adapter shares the
        // activity's package; each call pulls a value from the manager binding.
        object.manager = manager.get();
        supertype.injectMembers(object);
    }

}
