/*
 * Registers MPPPersoActivityModule's two provider methods with Dagger 1's object graph, each under
 * a string key. getBindings gives the graph one binding per key. The graph then calls attach on
 * the manager binding so it can look up the MPPPersoActivityManagerImplDev binding, reads
 * getDependencies to validate the graph, and only after that calls get. The Context binding has
 * nothing to link and hands back the module's stored Context on each request.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager;
import com.dortenor.tapandgo.activity.manager.MPPPersoActivityManagerImplDev;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MPPPersoActivityModule}.
 */
public final class MPPPersoActivityModule$$ModuleAdapter extends ModuleAdapter<MPPPersoActivityModule> {
    /**
     * The members/ prefix makes this a members-injection key, so the graph fills fields of
     * MPPPersoActivity rather than constructing it through this module.
     */
    private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.MPPPersoActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public MPPPersoActivityModule$$ModuleAdapter() {
        // The flags are, in order: overrides off, complete on (every dependency must resolve
        // inside the graph) and library on (unused bindings are not reported as errors).
        super(MPPPersoActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override public void getBindings(BindingsGroup map, MPPPersoActivityModule module) {
        // Keys are fully qualified type names, so a request for MPPPersoActivityManager reaches
        // this adapter and never sees the concrete class key requested in attach.
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager", new ProvidePrepareActivityManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final MPPPersoActivityModule module;

        public ProvideContextProvidesAdapter(MPPPersoActivityModule module) {
            // false marks the binding as not a singleton, so every get calls the module again; the
            // last two strings identify the module and method this binding came from.
            super("android.content.Context", false, "com.dortenor.tapandgo.module.MPPPersoActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideContext();
        }
    }

    public static final class ProvidePrepareActivityManagerProvidesAdapter extends ProvidesBinding<MPPPersoActivityManager> implements Provider<MPPPersoActivityManager> {
        private final MPPPersoActivityModule module;
        /**
         * Stays null until the linker calls attach, and both getDependencies and get rely on that
         * having happened first.
         */
        private Binding<MPPPersoActivityManagerImplDev> manager;

        public ProvidePrepareActivityManagerProvidesAdapter(MPPPersoActivityModule module) {
            super("com.dortenor.tapandgo.activity.manager.MPPPersoActivityManager", false, "com.dortenor.tapandgo.module.MPPPersoActivityModule", "providePrepareActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void attach(Linker linker) {
            // Looks up the concrete class by its own key, and the linker decides how that class is
            // built; its value is then exposed only under the interface key.
            manager = (Binding<MPPPersoActivityManagerImplDev>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.MPPPersoActivityManagerImplDev", MPPPersoActivityModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(manager);
        }

        @Override public MPPPersoActivityManager get() {
            // Each call asks the concrete binding for a value, so whether the manager is shared
            // depends on that binding's scope and not on this adapter.
            return module.providePrepareActivityManager(manager.get());
        }
    }
}
