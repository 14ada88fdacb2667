/*
 * Registers MainFragmentActivityModule's Context and MainFragmentActivityManager providers with
 * Dagger 1's object graph, each under its fully qualified type name. The graph first takes both
 * bindings from getBindings. It then links the manager binding through attach, which finds the
 * MainFragmentActivityManagerImpl binding, and lists that dependency for validation through
 * getDependencies. After that, get delegates to the module's provider method. The Context binding
 * needs no linking and returns whatever Context the module was built with.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager;
import com.dortenor.tapandgo.activity.manager.MainFragmentActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MainFragmentActivityModule}.
 */
public final class MainFragmentActivityModule$$ModuleAdapter extends ModuleAdapter<MainFragmentActivityModule> {
    /**
     * The members/ key asks the graph to inject MainFragmentActivity's fields; the activity itself
     * is not created by this module.
     */
    private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.MainFragmentActivity", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public MainFragmentActivityModule$$ModuleAdapter() {
        // The booleans mean no overrides, a complete graph (every dependency must resolve) and
        // library mode (unused bindings are allowed).
        super(MainFragmentActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override public void getBindings(BindingsGroup map, MainFragmentActivityModule module) {
        // Registration order does not matter, because linking happens later by key lookup rather
        // than during this method.
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager", new ProvideMainFragmentActivityManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final MainFragmentActivityModule module;

        public ProvideContextProvidesAdapter(MainFragmentActivityModule module) {
            // Not a singleton, so each get calls provideContext again; since that method returns a
            // stored field, every caller still gets the same Context.
            super("android.content.Context", false, "com.dortenor.tapandgo.module.MainFragmentActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideContext();
        }
    }

    public static final class ProvideMainFragmentActivityManagerProvidesAdapter extends ProvidesBinding<MainFragmentActivityManager> implements Provider<MainFragmentActivityManager> {
        private final MainFragmentActivityModule module;
        /**
         * Assigned only in attach, so calling get before the graph has linked this binding would
         * fail.
         */
        private Binding<MainFragmentActivityManagerImpl> manager;

        public ProvideMainFragmentActivityManagerProvidesAdapter(MainFragmentActivityModule module) {
            super("com.dortenor.tapandgo.activity.manager.MainFragmentActivityManager", false, "com.dortenor.tapandgo.module.MainFragmentActivityModule", "provideMainFragmentActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void attach(Linker linker) {
            // The concrete class key is resolved by the linker, and the class loader passed is the
            // one that loaded this adapter.
            manager = (Binding<MainFragmentActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.MainFragmentActivityManagerImpl", MainFragmentActivityModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reporting the concrete binding lets the graph find missing or circular dependencies
            // before the first get.
            getBindings.add(manager);
        }

        @Override public MainFragmentActivityManager get() {
            // The interface value is whatever the concrete binding returns, passed unchanged
            // through the module method.
            return module.provideMainFragmentActivityManager(manager.get());
        }
    }
}
