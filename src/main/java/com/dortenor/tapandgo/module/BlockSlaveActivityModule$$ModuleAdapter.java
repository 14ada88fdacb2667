/*
 * Plugs BlockSlaveActivityModule into a Dagger 1 object graph through adapter objects. getBindings
 * adds one adapter keyed by BlockSlaveActivityManager and one keyed by Context. attach must run on
 * the manager adapter before get(), because attach fetches the BlockSlaveActivityManagerImpl
 * binding that get() forwards to provideBlockSlaveActivityManager. The Context adapter returns the
 * module's field directly.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class BlockSlaveActivityModule$$ModuleAdapter extends ModuleAdapter<BlockSlaveActivityModule> {

    /**
     * Only BlockSlaveActivity may receive field injection through this module; the members/ prefix
     * marks it.
     */
    private static final String[] INJECTS = new String[] { "members/com.dortenor.tapandgo.activity.parentalcontrol.BlockSlaveActivity" };
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
    private static final Class<?>[] INCLUDES = new Class<?>[] {};

    public BlockSlaveActivityModule$$ModuleAdapter() {
        // The flags mark the module as not overriding, complete and a library, so unused bindings
        // go unreported.
        super(BlockSlaveActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, /* complete: */ true, /* library: */ true);
    }

    @Override public void getBindings(BindingsGroup map, BlockSlaveActivityModule module) {
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager",
                new ProvideBlockSlaveActivityManagerProvidesAdapter(module));

        map.contributeProvidesBinding("android.content.Context",
                new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideBlockSlaveActivityManagerProvidesAdapter extends ProvidesBinding<BlockSlaveActivityManager> implements Provider<BlockSlaveActivityManager> {
        private final BlockSlaveActivityModule module;
        private Binding<BlockSlaveActivityManagerImpl> manager ;

        public ProvideBlockSlaveActivityManagerProvidesAdapter(BlockSlaveActivityModule module) {
            // Not a singleton binding; the module and method names label it in error messages.
            super("com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager", false, "com.dortenor.tapandgo.module.BlockSlaveActivityModule", "provideBlockSlaveActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {

            // The cast is unchecked, so the requested key must name the same type the field
            // declares.
            this.manager = (Binding<BlockSlaveActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManagerImpl", BlockSlaveActivityModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Reporting the Impl binding lets the graph link it ahead of get().
            getBindings.add(manager);
        }

        @Override public BlockSlaveActivityManager get() {
            // The module hands back the implementation it receives, typed as the interface.
            return module.provideBlockSlaveActivityManager(manager.get());
        }
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final BlockSlaveActivityModule module;

        public ProvideContextProvidesAdapter(BlockSlaveActivityModule module) {
            super("android.content.Context", false, "com.dortenor.tapandgo.module.BlockSlaveActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            // Returns the stored Context without any dependencies.
            return module.provideContext();
        }
    }
}
