/*
 * Lets Dagger 1 read the bindings of AttachPcToVcActivityModule through adapter objects.
 * getBindings adds one adapter for the AttachPcToVcActivityManager key and one for the Context
 * key. attach must run on the manager adapter first, since it looks up the
 * AttachPcToVcActivityManagerImpl binding. Its get() then feeds that instance to
 * provideAttachPcToVcActivityManager.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager;
import com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class AttachPcToVcActivityModule$$ModuleAdapter extends ModuleAdapter<AttachPcToVcActivityModule> {

    /**
     * Only AttachPcToVcActivity may be injected through this module; the members/ prefix marks
     * field injection rather than a provided type.
     */
    private static final String[] INJECTS = new String[] { "members/com.dortenor.tapandgo.activity.AttachPcToVcActivity" };
    private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
    private static final Class<?>[] INCLUDES = new Class<?>[] {};

    public AttachPcToVcActivityModule$$ModuleAdapter() {
        // This is not an override module, and it is both complete and a library module, matching
        // the flags on AttachPcToVcActivityModule.
        super(AttachPcToVcActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, /* complete: */ true, /* library: */ true);
    }

    @Override public void getBindings(BindingsGroup map, AttachPcToVcActivityModule module) {
        map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager",
                new ProvideAttachPcToVcActivityManagerProvidesAdapter(module));

        map.contributeProvidesBinding("android.content.Context",
                new ProvideContextProvidesAdapter(module));
    }

    public static final class ProvideAttachPcToVcActivityManagerProvidesAdapter extends ProvidesBinding<AttachPcToVcActivityManager> implements Provider<AttachPcToVcActivityManager> {
        private final AttachPcToVcActivityModule module;
        private Binding<AttachPcToVcActivityManagerImpl> manager ;

        public ProvideAttachPcToVcActivityManagerProvidesAdapter(AttachPcToVcActivityModule module) {
            // The binding is not singleton; the last two strings name the module and provider
            // method for diagnostics.
            super("com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManager", false, "com.dortenor.tapandgo.module.AttachPcToVcActivityModule", "provideAttachPcToVcActivityManager");
            this.module = module;
            setLibrary(true);
        }

        @Override public void attach(Linker linker) {

            // Looks up the implementation by its key and this class's loader; the cast is
            // unchecked, so the key and field type must agree.
            this.manager = (Binding<AttachPcToVcActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.AttachPcToVcActivityManagerImpl", AttachPcToVcActivityModule.class, getClass().getClassLoader());
        }

        @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Declares the Impl binding so the graph links it before get() runs.
            getBindings.add(manager);
        }

        @Override public AttachPcToVcActivityManager get() {
            // Delegates to the module, which returns the instance it receives unchanged.
            return module.provideAttachPcToVcActivityManager(manager.get());
        }
    }

    public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
        private final AttachPcToVcActivityModule module;

        public ProvideContextProvidesAdapter(AttachPcToVcActivityModule module) {
            super("android.content.Context", false, "com.dortenor.tapandgo.module.AttachPcToVcActivityModule", "provideContext");
            this.module = module;
            setLibrary(true);
        }

        @Override public Context get() {
            // Hands back the Context stored when the module was built.
            return module.provideContext();
        }
    }
}
