/*
 * Registers MerchantPaymentCustomAmountActivityModule's providers with Dagger 1's graph for
 * MerchantPaymentCustomAmountActivity. getBindings adds a Context binding and a manager binding,
 * each keyed by its fully qualified type name. The manager binding is linked in attach, where it
 * resolves the MerchantPaymentCustomAmountActivityManagerImpl binding, and it declares that
 * dependency in getDependencies. Only then can get call
 * provideAuthPaymentCustomAmountActivityManager with the concrete value. The Context binding
 * simply returns the module's stored field each time.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager;
import com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MerchantPaymentCustomAmountActivityModule}.
 */
public final class MerchantPaymentCustomAmountActivityModule$$ModuleAdapter extends ModuleAdapter<MerchantPaymentCustomAmountActivityModule> {
    /**
     * The key carries the ptom package path in full; it must match the activity's class name
     * exactly, or injection lookups miss it.
     */
    private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.ptom.MerchantPaymentCustomAmountActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public MerchantPaymentCustomAmountActivityModule$$ModuleAdapter() {
        // Overrides off, complete on and library on, so every dependency must resolve but unused
        // providers raise no error.
        super(MerchantPaymentCustomAmountActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override public void getBindings(BindingsGroup map, MerchantPaymentCustomAmountActivityModule module) {
        // The adapter's class name follows the provider method name, while the key follows the
        // interface type; lookups use only the key.
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager", new ProvideAuthPaymentCustomAmountActivityManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final MerchantPaymentCustomAmountActivityModule module;

        public ProvideContextProvidesAdapter(MerchantPaymentCustomAmountActivityModule module) {
            // Unscoped binding; the method name string must match the module's provideContext for
            // the binding's recorded origin to be correct.
            super("android.content.Context", false, "com.dortenor.tapandgo.module.MerchantPaymentCustomAmountActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideContext();
        }
    }

    public static final class ProvideAuthPaymentCustomAmountActivityManagerProvidesAdapter extends ProvidesBinding<MerchantPaymentCustomAmountActivityManager> implements Provider<MerchantPaymentCustomAmountActivityManager> {
        private final MerchantPaymentCustomAmountActivityModule module;
        /**
         * Holds the linked concrete binding; it is null until attach, and get depends on attach
         * having run.
         */
        private Binding<MerchantPaymentCustomAmountActivityManagerImpl> manager;

        public ProvideAuthPaymentCustomAmountActivityManagerProvidesAdapter(MerchantPaymentCustomAmountActivityModule module) {
            // The method name recorded here is provideAuthPaymentCustomAmountActivityManager,
            // matching the module method called in get.
            super("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManager", false, "com.dortenor.tapandgo.module.MerchantPaymentCustomAmountActivityModule", "provideAuthPaymentCustomAmountActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void attach(Linker linker) {
            // The concrete key has no members/ prefix, so this asks for a provided instance of the
            // class, not for field injection into one.
            manager = (Binding<MerchantPaymentCustomAmountActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.ptom.MerchantPaymentCustomAmountActivityManagerImpl", MerchantPaymentCustomAmountActivityModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Listing the concrete binding here lets the graph validate it together with this
            // binding.
            getBindings.add(manager);
        }

        @Override public MerchantPaymentCustomAmountActivityManager get() {
            // Each call asks the concrete binding for a value; any sharing of the manager comes
            // from that binding.
            return module.provideAuthPaymentCustomAmountActivityManager(manager.get());
        }
    }
}
