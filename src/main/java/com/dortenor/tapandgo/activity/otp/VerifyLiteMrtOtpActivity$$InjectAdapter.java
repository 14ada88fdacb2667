/*
 * Supplies and field-injects VerifyLiteMrtOtpActivity instances for Dagger 1's object graph.
 * attach resolves the VerifyLiteMrtOtpActivityManager binding and the members-only binding of
 * AbstractOtpActivity, and getDependencies reports both as member-injection dependencies. get
 * creates an activity and passes it to injectMembers, which sets manager and then lets the
 * superclass binding inject the inherited fields. Until the linker has called attach, both binding
 * fields are null, so attach has to happen before any get or injectMembers call.
 */
package com.dortenor.tapandgo.activity.otp;

import com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class VerifyLiteMrtOtpActivity$$InjectAdapter extends Binding<VerifyLiteMrtOtpActivity> implements Provider<VerifyLiteMrtOtpActivity>, MembersInjector<VerifyLiteMrtOtpActivity> {
    private Binding<VerifyLiteMrtOtpActivityManager> manager;
    private Binding<AbstractOtpActivity> supertype;

    public VerifyLiteMrtOtpActivity$$InjectAdapter() {
        // Registers the activity under two keys: one for requests for it as a value, and the
        // "members/" one for field injection only.
        super("com.dortenor.tapandgo.activity.otp.VerifyLiteMrtOtpActivity", "members/com.dortenor.tapandgo.activity.otp.VerifyLiteMrtOtpActivity", false, VerifyLiteMrtOtpActivity.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        manager = (Binding<VerifyLiteMrtOtpActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.otp.VerifyLiteMrtOtpActivityManager", VerifyLiteMrtOtpActivity.class, getClass().getClassLoader());
        // The members-only superclass binding lets the fields AbstractOtpActivity declares for
        // injection be filled on this subclass.
        supertype = (Binding<AbstractOtpActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.otp.AbstractOtpActivity", VerifyLiteMrtOtpActivity.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to collect dependencies at run time.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are member-injection dependencies because the activity is built with its
        // no-argument constructor and only its fields are injected.
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Returns the bound instance.
     */
    @Override
    public VerifyLiteMrtOtpActivity get() {
        VerifyLiteMrtOtpActivity result = new VerifyLiteMrtOtpActivity();
        injectMembers(result);
        return result;
    }

    /**
     * Injects mapped fields.
     */
    @Override
    public void injectMembers(VerifyLiteMrtOtpActivity object) {
        // Sets the package-private field directly, which requires this adapter to share the
        // activity's package; the superclass injection runs after it.
        object.manager = manager.get();
        supertype.injectMembers(object);
    }

}
