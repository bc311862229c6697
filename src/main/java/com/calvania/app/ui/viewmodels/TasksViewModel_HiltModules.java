/*
 * Registers TasksViewModel with Hilt's view-model maps. KeyModule puts a flag under the view
 * model's lazy class key, and BindsModule maps that same key to the injected TasksViewModel as a
 * ViewModel.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TasksViewModel_HiltModules {
  private TasksViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        TasksViewModel.class
    )
    public static boolean provide() {
      // The value is a constant, so only the key's presence in the map matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        TasksViewModel.class
    )
    public abstract ViewModel binds(TasksViewModel vm);
  }
}
