/*
 * Exposes the bindings of BillPaymentEnterPINActivityModule to Dagger 1 through adapter objects.
 * getBindings registers adapters for the BillPaymentEnterPINActivityManager key and for the
 * Context key. Before get() runs, the linker calls attach on the manager adapter to fetch the
 * BillPaymentEnterPINActivityManagerImpl binding. get() then passes that instance through the
 * module's provider method. The Context adapter only reads the module's stored context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager;
import com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class BillPaymentEnterPINActivityModule$$ModuleAdapter extends ModuleAdapter<BillPaymentEnterPINActivityModule> {

    /**
     * Field injection through this module is limited to MtBillPaymentEnterPINActivity, written as
     * a members/ key.
     */
    private static final String[] INJECTS = new String[] { "members/com.dortenor.tapandgo.activity.mtbillpayment.MtBillPaymentEnterPINActivity" };
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
    private static final Class<?>[] INCLUDES = new Class<?>[] {};

    public BillPaymentEnterPINActivityModule$$ModuleAdapter() {
        // These bindings do not override others. The complete flag requires dependencies to
        // resolve within this module's graph, and the library flag silences reports of unused
        // bindings.
        super(BillPaymentEnterPINActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, /* complete: */ true, /* library: */ true);
    }

    @Override public void getBindings(BindingsGroup map, BillPaymentEnterPINActivityModule module) {
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager",
                new ProvideBillPaymentEnterPINActivityManagerProvidesAdapter(module));

        map.contributeProvidesBinding("android.content.Context",
                new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideBillPaymentEnterPINActivityManagerProvidesAdapter extends ProvidesBinding<BillPaymentEnterPINActivityManager> implements Provider<BillPaymentEnterPINActivityManager> {
        private final BillPaymentEnterPINActivityModule module;
        private Binding<BillPaymentEnterPINActivityManagerImpl> manager ;

        public ProvideBillPaymentEnterPINActivityManagerProvidesAdapter(BillPaymentEnterPINActivityModule module) {
            // The binding is not singleton, so each get() calls the provider method again; the
            // module and method names are used for diagnostics.
            super("com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManager", false, "com.dortenor.tapandgo.module.BillPaymentEnterPINActivityModule", "provideBillPaymentEnterPINActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {

            // The Impl binding is looked up by key string and cast without a check, so the key and
            // the field type must match.
            this.manager = (Binding<BillPaymentEnterPINActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.billpayment.BillPaymentEnterPINActivityManagerImpl", BillPaymentEnterPINActivityModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Naming the Impl binding as a dependency makes the graph link it before get() is
            // called.
            getBindings.add(manager);
        }

        @Override public BillPaymentEnterPINActivityManager get() {
            // The module returns the implementation unchanged, typed as the interface.
            return module.provideBillPaymentEnterPINActivityManager(manager.get());
        }
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final BillPaymentEnterPINActivityModule module;

        public ProvideContextProvidesAdapter(BillPaymentEnterPINActivityModule module) {
            super("android.content.Context", false, "com.dortenor.tapandgo.module.BillPaymentEnterPINActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            // Returns the module's Context; provideContext has no parameters, so no attach is
            // needed.
            return module.provideContext();
        }
    }
}
