/*
 * A Dagger binding that builds UpdateKycImageCameraActivity and fills its injected fields. attach
 * looks up the bindings by key, and get constructs the activity and calls injectMembers.
 * injectMembers sets manager and then lets the EmbedCameraActivity members binding inject the
 * inherited part.
 */
package com.dortenor.tapandgo.activity.camera;

import com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@link com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity} instances.
 */
public final class UpdateKycImageCameraActivity$$InjectAdapter extends Binding<UpdateKycImageCameraActivity>
    implements Provider<UpdateKycImageCameraActivity>, MembersInjector<UpdateKycImageCameraActivity> {
  private Binding<UpdateKycImageCameraActivityManager> manager;
  private Binding<EmbedCameraActivity> supertype;

  public UpdateKycImageCameraActivity$$InjectAdapter() {
    super("com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity", "members/com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity", false, UpdateKycImageCameraActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    manager = (Binding<UpdateKycImageCameraActivityManager>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager", UpdateKycImageCameraActivity.class, getClass().getClassLoader());
    // The "members/" key asks only for member injection of the superclass, not for a way to
    // construct it.
    supertype = (Binding<EmbedCameraActivity>) linker.requestBinding("members/com.dortenor.tapandgo.activity.camera.EmbedCameraActivity", UpdateKycImageCameraActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are listed as members-injection dependencies, since neither is needed to call
    // the constructor.
    injectMembersBindings.add(manager);
    injectMembersBindings.add(supertype);
  }

  @Override
  public UpdateKycImageCameraActivity get() {
    UpdateKycImageCameraActivity result = new UpdateKycImageCameraActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(UpdateKycImageCameraActivity object) {
    // manager.get() needs attach to have run first; until then the binding field is null.
    object.manager = manager.get();
    supertype.injectMembers(object);
  }
}
