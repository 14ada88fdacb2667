/*
 * Contributes this module's two bindings, the activity manager interface and Context, to a Dagger
 * 1 object graph. getBindings builds one provider per key, and both wrap the same module instance.
 * The linker calls attach on the manager provider to fetch the implementation's binding and reads
 * getDependencies for validation before any get. get then passes the implementation through the
 * module's provider method, while the Context provider returns the module's stored Context.
 */
package com.dortenor.tapandgo.module;

import android.content.Context;

import com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager;
import com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManagerImpl;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * Adapter that contributes the bindings of {@link UpdateKycImageCameraActivityModule}.
 */
public final class UpdateKycImageCameraActivityModule$$ModuleAdapter extends ModuleAdapter<UpdateKycImageCameraActivityModule> {
  /**
   * Members-injection key for the single class this module lists as injectable: the members/
   * prefix plus the fully qualified class name.
   */
  private static final String[] INJECTS = { "members/com.dortenor.tapandgo.activity.camera.UpdateKycImageCameraActivity" };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public UpdateKycImageCameraActivityModule$$ModuleAdapter() {
    // Trailing flags: overrides false, so these bindings cannot replace others under the same key;
    // complete true, so every dependency must resolve; library true, so unused bindings are not
    // reported.
    super(UpdateKycImageCameraActivityModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public void getBindings(BindingsGroup map,
      UpdateKycImageCameraActivityModule module) {
    map.contributeProvidesBinding("com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager", new ProvidesUpdateKycImageCameraActivityManagerProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
  }

  /**
   * Provides the dagger.internal.Binding<com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager> for {@link UpdateKycImageCameraActivityModule#providesUpdateKycImageCameraActivityManager(UpdateKycImageCameraActivityManagerImpl)}
   */
  public static final class ProvidesUpdateKycImageCameraActivityManagerProvidesAdapter extends ProvidesBinding<UpdateKycImageCameraActivityManager> implements Provider<UpdateKycImageCameraActivityManager> {
    private final UpdateKycImageCameraActivityModule module;
    /**
     * Stays null until attach runs, and get dereferences it, so get must come after linking.
     */
    private Binding<UpdateKycImageCameraActivityManagerImpl> manager;

    public ProvidesUpdateKycImageCameraActivityManagerProvidesAdapter(UpdateKycImageCameraActivityModule module) {
      // The singleton flag is false, so nothing is cached here and every get calls the module
      // method again.
      super("com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManager", false, "com.dortenor.tapandgo.module.UpdateKycImageCameraActivityModule", "providesUpdateKycImageCameraActivityManager");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Looks up the implementation by its fully qualified name, naming the module class as
      // requester and loading through this class's loader.
      manager = (Binding<UpdateKycImageCameraActivityManagerImpl>) linker.requestBinding("com.dortenor.tapandgo.activity.manager.UpdateKycImageCameraActivityManagerImpl", UpdateKycImageCameraActivityModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // The implementation is the only direct dependency, reported so graph validation can check
      // that it resolves.
      getBindings.add(manager);
    }

    @Override
    public UpdateKycImageCameraActivityManager get() {
      // Returns the implementation unchanged, typed as the interface; whether each call yields a
      // new object depends on the implementation's own binding.
      return module.providesUpdateKycImageCameraActivityManager(manager.get());
    }
  }

  /**
   * Provides the dagger.internal.Binding<android.content.Context> for {@link UpdateKycImageCameraActivityModule#provideContext()}
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final UpdateKycImageCameraActivityModule module;

    public ProvideContextProvidesAdapter(UpdateKycImageCameraActivityModule module) {
      super("android.content.Context", false, "com.dortenor.tapandgo.module.UpdateKycImageCameraActivityModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      // No attach override is needed because this provider depends on nothing and returns the
      // Context the module was built with.
      return module.provideContext();
    }
  }
}
