/*
 * Registers TaskDetailViewModel in two Dagger map multibindings, both keyed by its class through
 * @LazyClassKey. BindsModule maps that key to the injected TaskDetailViewModel, typed as
 * ViewModel. KeyModule maps the same key to true.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TaskDetailViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private TaskDetailViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TaskDetailViewModel.class)
    public abstract ViewModel binds(TaskDetailViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TaskDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
