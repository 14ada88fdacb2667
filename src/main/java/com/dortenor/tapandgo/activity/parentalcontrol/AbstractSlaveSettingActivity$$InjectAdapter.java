/*
 * Dagger 1 adapter that fills the @Inject fields of AbstractSlaveSettingActivity. attach must run
 * first to look up the manager and supertype bindings. getDependencies then reports both to the
 * graph, and injectMembers sets the manager field and hands the inherited fields to the
 * AbstractMPPActivity binding.
 */
package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractMPPActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector} implementation for
 * {@link AbstractSlaveSettingActivity}.
 */
public final class AbstractSlaveSettingActivity$$InjectAdapter extends Binding<AbstractSlaveSettingActivity>
        implements MembersInjector<AbstractSlaveSettingActivity> {
    private Binding<AbstractSlaveSettingActivityManager> manager;
    private Binding<AbstractMPPActivity> supertype;

    /**
     * Passes no provide key, only the members key, so this binding injects existing instances
     * rather than creating them; false marks it as non-singleton.
     */
    public AbstractSlaveSettingActivity$$InjectAdapter() {
        super(null, "members/com.dortenor.tapandgo.activity.parentalcontrol.AbstractSlaveSettingActivity", false, AbstractSlaveSettingActivity.class);
    }

    /**
     * Requests the bindings for the injectable members and the supertype.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(final Linker linker) {
        manager = (Binding<AbstractSlaveSettingActivityManager>) linker.requestBinding(
                "com.dortenor.tapandgo.activity.manager.parentalcontrol.AbstractSlaveSettingActivityManager", AbstractSlaveSettingActivity.class,
                getClass().getClassLoader());
        // The members/ key asks for the supertype's member injector, not a provider, so inherited
        // fields are filled by AbstractMPPActivity's own adapter.
        supertype = (Binding<AbstractMPPActivity>) linker.requestBinding(
                "members/com.dortenor.tapandgo.activity.AbstractMPPActivity", AbstractSlaveSettingActivity.class,
                getClass().getClassLoader(), false, true);
    }

    /**
     * Reports the bindings needed for member injection.
     */
    @Override
    public void getDependencies(final Set<Binding<?>> getBindings,
            final Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(manager);
        injectMembersBindings.add(supertype);
    }

    /**
     * Inject {@link #manager} and {@link #supertype} into the
     * given instance.
     */
    @Override
    public void injectMembers(AbstractSlaveSettingActivity object) {
        object.manager = manager.get();
        // Both bindings are null until attach has run, so calling this earlier throws a
        // NullPointerException.
        supertype.injectMembers(object);
    }
}
