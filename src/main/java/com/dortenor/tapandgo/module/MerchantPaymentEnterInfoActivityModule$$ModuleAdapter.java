/*
 * Registers MerchantPaymentEnterInfoActivityModule's two providers with Dagger 1's graph so
 * MerchantPaymentEnterInfoActivity can be members-injected. getBindings contributes a Context
 * binding and a manager binding under their type-name keys. For the manager, attach first resolves
 * the MerchantPaymentEnterInfoActivityManagerImpl binding and getDependencies reports it for
 * validation. get then hands that value to the module's provider method. The Context binding
 * returns the module's stored Context and needs no linking.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MerchantPaymentEnterInfoActivityModule}.
 */
public final class MerchantPaymentEnterInfoActivityModule$$ModuleAdapter extends ModuleAdapter<MerchantPaymentEnterInfoActivityModule> {
    /**
     * The members/ prefix requests field injection into MerchantPaymentEnterInfoActivity rather
     * than a binding that constructs it.
     */
    private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentEnterInfoActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public MerchantPaymentEnterInfoActivityModule$$ModuleAdapter() {
        // The flags are overrides off, complete on and library on: every dependency must be found,
        // and idle providers are tolerated.
        super(MerchantPaymentEnterInfoActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override public void getBindings(BindingsGroup map, MerchantPaymentEnterInfoActivityModule module) {
        // Keyed by the interface name, so injection points must declare
        // MerchantPaymentEnterInfoActivityManager to receive this binding.
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager", new ProvideAuthPaymentEnterInfoActivityManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final MerchantPaymentEnterInfoActivityModule module;

        public ProvideContextProvidesAdapter(MerchantPaymentEnterInfoActivityModule module) {
            // Not a singleton, but because provideContext returns one stored field, every request
            // yields the same Context reference.
            super("android.content.Context", false, "com.dortenor.tapandgo.module.MerchantPaymentEnterInfoActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideContext();
        }
    }

    public static final class ProvideAuthPaymentEnterInfoActivityManagerProvidesAdapter extends ProvidesBinding<MerchantPaymentEnterInfoActivityManager> implements Provider<MerchantPaymentEnterInfoActivityManager> {
        private final MerchantPaymentEnterInfoActivityModule module;
        /**
         * Set by attach; until the linker runs, this stays null and get cannot work.
         */
        private Binding<MerchantPaymentEnterInfoActivityManagerImpl> manager;

        public ProvideAuthPaymentEnterInfoActivityManagerProvidesAdapter(MerchantPaymentEnterInfoActivityModule module) {
            super("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManager", false, "com.dortenor.tapandgo.module.MerchantPaymentEnterInfoActivityModule", "provideAuthPaymentEnterInfoActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void attach(Linker linker) {
            // Resolves the concrete class through the linker, using this adapter's class loader
            // for any class lookup.
            manager = (Binding<MerchantPaymentEnterInfoActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentEnterInfoActivityManagerImpl", MerchantPaymentEnterInfoActivityModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Declaring the dependency lets the graph detect an unresolvable concrete manager at
            // validation time.
            getBindings.add(manager);
        }

        @Override public MerchantPaymentEnterInfoActivityManager get() {
            // Delegates on each call, so the returned manager is exactly what the concrete binding
            // supplies.
            return module.provideAuthPaymentEnterInfoActivityManager(manager.get());
        }
    }
}
