/*
 * Registers MainPageFragmentModule's Context and MainPageFragmentManager providers with Dagger 1's
 * graph so MainPageFragment's fields can be injected. getBindings adds both bindings by key.
 * Later, attach resolves the MainPageFragmentManagerImpl binding, getDependencies reports it, and
 * get passes its value through the module's provider method. The Context binding just reads the
 * module's stored Context on each request.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager;
import com.dortenor.tapandgo.fragment.manager.MainPageFragmentManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link MainPageFragmentModule}.
 */
public final class MainPageFragmentModule$$ModuleAdapter extends ModuleAdapter<MainPageFragmentModule> {
    /**
     * Members-injection key: the graph fills MainPageFragment's fields and leaves construction of
     * the fragment to its caller.
     */
    private static final String[] INJECTS = { "members/com.dortenor.tapandgo.fragment.MainPageFragment", };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public MainPageFragmentModule$$ModuleAdapter() {
        // The flags mean overrides off, complete graph required and library bindings allowed to go
        // unused.
        super(MainPageFragmentModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
    }

    @Override public void getBindings(BindingsGroup map, MainPageFragmentModule module) {
        // Bound under the interface name; the concrete manager class is reached only indirectly
        // through attach.
        map.contributeProvidesBinding("com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager", new ProvideMainPageFragmentManagerProvidesAdapter(module));
        map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final MainPageFragmentModule module;

        public ProvideContextProvidesAdapter(MainPageFragmentModule module) {
            // false means unscoped, and the final two strings name the module class and provider
            // method behind this binding.
            super("android.content.Context", false, "com.dortenor.tapandgo.module.MainPageFragmentModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            return module.provideContext();
        }
    }

    public static final class ProvideMainPageFragmentManagerProvidesAdapter extends ProvidesBinding<MainPageFragmentManager> implements Provider<MainPageFragmentManager> {
        private final MainPageFragmentModule module;
        /**
         * Filled in by attach and left null until then; getDependencies would add null if called
         * earlier.
         */
        private Binding<MainPageFragmentManagerImpl> manager;

        public ProvideMainPageFragmentManagerProvidesAdapter(MainPageFragmentModule module) {
            super("com.dortenor.tapandgo.fragment.manager.MainPageFragmentManager", false, "com.dortenor.tapandgo.module.MainPageFragmentModule", "provideMainPageFragmentManager");
            this.module = module;
            setLibrary(true);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void attach(Linker linker) {
            // The concrete class is looked up by key, and how the linker satisfies that key is
            // outside this adapter.
            manager = (Binding<MainPageFragmentManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.fragment.manager.MainPageFragmentManagerImpl", MainPageFragmentModule.class, getClass().getClassLoader());
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            getBindings.add(manager);
        }

        @Override public MainPageFragmentManager get() {
            // Delegates on each call, so each injection gets whatever the concrete binding
            // produces at that moment.
            return module.provideMainPageFragmentManager(manager.get());
        }
    }
}
