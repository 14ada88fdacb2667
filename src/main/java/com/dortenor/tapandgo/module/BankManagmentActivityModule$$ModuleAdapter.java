/*
 * Connects BankManagmentActivityModule to a Dagger 1 object graph through adapter objects.
 * getBindings contributes a BankManagementActivityManager binding and a Context binding, both
 * keyed by fully qualified type name. The linker calls attach on the manager adapter so it holds
 * the BankManagementActivityManagerImpl binding. Its get() then passes that instance to the
 * module's provider method. The Context adapter has no dependencies.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager;
import com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class BankManagmentActivityModule$$ModuleAdapter extends ModuleAdapter<BankManagmentActivityModule> {

    /**
     * The only class open to field injection through this module is BankManagementActivity, named
     * with the members/ prefix.
     */
    private static final String[] INJECTS = new String[] { "members/com.dortenor.tapandgo.activity.cashinout.BankManagementActivity" };
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
    private static final Class<?>[] INCLUDES = new Class<?>[] {};

    public BankManagmentActivityModule$$ModuleAdapter() {
        // These bindings do not override others. complete requires the module's graph to resolve
        // its own dependencies. library keeps unused bindings from being reported.
        super(BankManagmentActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, /* complete: */ true, /* library: */ true);
    }

    @Override public void getBindings(BindingsGroup map, BankManagmentActivityModule module) {
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager",
                new ProvideBankManagementActivityManagerProvidesAdapter(module));

        map.contributeProvidesBinding("android.content.Context",
                new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideBankManagementActivityManagerProvidesAdapter extends ProvidesBinding<BankManagementActivityManager> implements Provider<BankManagementActivityManager> {
        private final BankManagmentActivityModule module;
        private Binding<BankManagementActivityManagerImpl> manager ;

        public ProvideBankManagementActivityManagerProvidesAdapter(BankManagmentActivityModule module) {
            // The false flag means no singleton caching at this level; the module and method
            // strings appear in error messages.
            super("com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManager", false, "com.dortenor.tapandgo.module.BankManagmentActivityModule", "provideBankManagementActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {

            // The requested key must stay in step with the field's generic type, since the cast is
            // unchecked.
            this.manager = (Binding<BankManagementActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.cashinout.BankManagementActivityManagerImpl", BankManagmentActivityModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Listing the Impl binding lets the graph check and link it before get() relies on it.
            getBindings.add(manager);
        }

        @Override public BankManagementActivityManager get() {
            // The module returns the implementation it is given, typed as the manager interface.
            return module.provideBankManagementActivityManager(manager.get());
        }
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final BankManagmentActivityModule module;

        public ProvideContextProvidesAdapter(BankManagmentActivityModule module) {
            super("android.content.Context", false, "com.dortenor.tapandgo.module.BankManagmentActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            // Returns the module's stored Context; there is nothing to attach.
            return module.provideContext();
        }
    }
}
