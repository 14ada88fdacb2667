package com.dortenor.tapandgo.activity.parentalcontrol;

import com.dortenor.tapandgo.activity.AbstractPINActivity;
import com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing an object's inject method; on injecting, also injects any {@link Inject} fields and methods declared directly on the object, and its superclasses.
 */
public final class BlockSlaveActivity$$InjectAdapter extends Binding<BlockSlaveActivity> implements Provider<BlockSlaveActivity>, MembersInjector<BlockSlaveActivity>
{
    private Binding<BlockSlaveActivityManager> manager;
    private Binding<AbstractPINActivity> supertype;

    /**
     * Creates a new InjectAdapter.
     */
    public BlockSlaveActivity$$InjectAdapter() {
      super("com.dortenor.tapandgo.activity.parentalcontrol.BlockSlaveActivity", "members/com.dortenor.tapandgo.activity.parentalcontrol.BlockSlaveActivity", false, BlockSlaveActivity.class);
    }

    /**
     * Attaches bindings which are required to instances of this class.
     *
     * @param linker the linker used to request additional bindings.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker)
    {
      manager = (Binding<BlockSlaveActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.parentalcontrol.BlockSlaveActivityManager", BlockSlaveActivity.class, getClass().getClassLoader());
      // The supertype members binding lets injectMembers also fill the inherited @Inject fields of
      // AbstractPINActivity.
      supertype = (Binding<AbstractPINActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractPINActivity", BlockSlaveActivity.class, getClass().getClassLoader(),
          false, true);
    }

    /**
     * Adds this binding's dependencies to the specified set.
     *
     * @param getBindings the current graph of bindings. Used to retrieve dependencies that aren't yet linked. Use {@code get} to retrieve bindings that have already been linked.
     * @param injectMembersBindings any additional bindings that should be linked to {@link #injectMembers}.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings)
    {
      // Both bindings are registered only as members-injection dependencies, because get() uses a
      // no-argument constructor with no constructor dependencies.
      injectMembersBindings.add(manager);
      injectMembersBindings.add(supertype);
    }

    /**
     * Returns a fully injected instance of {@code BlockSlaveActivity}.
     *
     * @return a fully injected instance of {@code BlockSlaveActivity}.
     */
    @Override
    public BlockSlaveActivity get()
    {
      // ObjectGraph.inject(this) in the activity uses injectMembers directly. This path builds a
      // new instance only when the graph is asked to provide one.
      BlockSlaveActivity result = new BlockSlaveActivity();
      injectMembers(result);
      return result;
    }

    /**
     * Injects any {@link Inject} annotated fields in the given instance, as well as any inherited to its superclasses.
     *
     * @param object An object whose members should be injected.
     */
    @Override
    public void injectMembers(BlockSlaveActivity object)
    {
      // Both fields are filled in by attach, which must run before injection. The own field is set
      // first, then the superclass fields.
      object.manager = manager.get();
      supertype.injectMembers(object);
    }
}
