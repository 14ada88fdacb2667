/*
 * Creates RubberBandBuyTicketActivity instances and fills their injected fields for Dagger's
 * object graph. attach runs first and asks the linker for two bindings: one supplies the manager
 * and one injects the members declared in AbstractActivity. getDependencies reports both as
 * member-injection dependencies. get builds an activity with the no-argument constructor and hands
 * it to injectMembers, which sets the manager and then delegates to the superclass binding.
 */
package com.dortenor.tapandgo.activity.offerlegacy.rubberband;

import com.dortenor.tapandgo.activity.AbstractActivity;
import com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class for use with Dagger.  This class does two things:
 *
 * <ol>
 *     <li>Instantiate instances of {@code RubberBandBuyTicketActivity} for Dagger.</li>
 *     <li>Inject the {@code @Inject} annotated fields of the activity and of its superclass.</li>
 * </ol>
 */
public final class RubberBandBuyTicketActivity$$InjectAdapter extends Binding<RubberBandBuyTicketActivity>
        implements Provider<RubberBandBuyTicketActivity>, MembersInjector<RubberBandBuyTicketActivity>
{
    /**
     * Set in attach and read by injectMembers, so attach has to have run before any injection or
     * the call dereferences null.
     */
    private Binding<RubberBandBuyTicketActivityManager> manager;
    private Binding<AbstractActivity> supertype;

    public RubberBandBuyTicketActivity$$InjectAdapter()
    {
        // The first key serves provision through get and the second, prefixed with members/,
        // serves injectMembers; false marks the binding as not a singleton, so each get returns a
        // new activity.
        super("com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandBuyTicketActivity",
              "members/com.dortenor.tapandgo.activity.offerlegacy.rubberband.RubberBandBuyTicketActivity",
              false,
              RubberBandBuyTicketActivity.class);
    }

    @Override
    public void attach(Linker linker)
    {
        manager = (Binding<RubberBandBuyTicketActivityManager>)linker.requestBinding("com.dortenor.tapandgo.activity.manager.offerlegacy.rubberband.RubberBandBuyTicketActivityManager",
                                                                                     RubberBandBuyTicketActivity.class, getClass().getClassLoader());
        supertype = (Binding<AbstractActivity>)linker.requestBinding("members/com.dortenor.tapandgo.activity.AbstractActivity",
                                                                     RubberBandBuyTicketActivity.class, getClass().getClassLoader(),
                                                                     false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectBindings)
    {
        // Nothing goes into getBindings because the constructor takes no arguments.
        injectBindings.add(manager);
        injectBindings.add(supertype);
    }

    @Override
    public RubberBandBuyTicketActivity get()
    {
        RubberBandBuyTicketActivity result = new RubberBandBuyTicketActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(RubberBandBuyTicketActivity object)
    {
        object.manager = manager.get();
        supertype.injectMembers(object);
    }
}
