/*
 * Hands the bindings of AirtimeConfirmationActivityModule to a Dagger 1 object graph through
 * adapter objects. getBindings registers two ProvidesBinding adapters, each keyed by a fully
 * qualified type name: one for AirtimeConfirmationActivityManager and one for Context. The linker
 * must call attach on the manager adapter before its get() runs, because attach fetches the
 * AirtimeConfirmationActivityManagerImpl binding that get() passes to the module's provider
 * method.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager;
import com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class AirtimeConfirmationActivityModule$$ModuleAdapter extends ModuleAdapter<AirtimeConfirmationActivityModule> {

    private static final String[] INJECTS = new String[] { "members/com.dortenor.tapandgo.activity.topup.AirtimeConfirmationActivity" };
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
    private static final Class<?>[] INCLUDES = new Class<?>[] {};

    public AirtimeConfirmationActivityModule$$ModuleAdapter() {
        // Here overrides is false, so these bindings do not replace bindings with the same key.
        // With complete set to true, the module's graph must satisfy its own dependencies. With
        // library set to true, bindings nobody uses are not reported.
        super(AirtimeConfirmationActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, /* complete: */ true, /* library: */ true);
    }

    @Override public void getBindings(BindingsGroup map, AirtimeConfirmationActivityModule module) {
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager",
                new ProvideAirtimeConfirmationActivityProvidesAdapter(module));

        map.contributeProvidesBinding("android.content.Context",
                new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideAirtimeConfirmationActivityProvidesAdapter extends ProvidesBinding<AirtimeConfirmationActivityManager> implements Provider<AirtimeConfirmationActivityManager> {
        private final AirtimeConfirmationActivityModule module;
        private Binding<AirtimeConfirmationActivityManagerImpl> manager ;

        public ProvideAirtimeConfirmationActivityProvidesAdapter(AirtimeConfirmationActivityModule module) {
            // The false marks the binding as not singleton, so every get() calls the provider
            // method again; the module and method names identify where the binding comes from in
            // error messages.
            super("com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManager", false, "com.dortenor.tapandgo.module.AirtimeConfirmationActivityModule", "provideAirtimeConfirmationActivity");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {

            // The cast is unchecked, so the key string must name the same type as the field.
            this.manager = (Binding<AirtimeConfirmationActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.topup.AirtimeConfirmationActivityManagerImpl", AirtimeConfirmationActivityModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reporting manager here lets the graph link and check it before get() needs it.
            getBindings.add(manager);
        }

        @Override public AirtimeConfirmationActivityManager get() {
            // manager.get() supplies the implementation, and the module hands it back typed as the
            // interface.
            return module.provideAirtimeConfirmationActivity(manager.get());
        }
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final AirtimeConfirmationActivityModule module;

        public ProvideContextProvidesAdapter(AirtimeConfirmationActivityModule module) {
            super("android.content.Context", false, "com.dortenor.tapandgo.module.AirtimeConfirmationActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            // Needs no attach step because provideContext takes no parameters.
            return module.provideContext();
        }
    }
}
