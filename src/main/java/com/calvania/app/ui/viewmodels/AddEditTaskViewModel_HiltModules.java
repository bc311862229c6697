/*
 * Declares two Dagger modules keyed by AddEditTaskViewModel.class. KeyModule contributes a true
 * marker to a class-keyed map, and BindsModule contributes the view model, typed as ViewModel, to
 * a parallel map.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddEditTaskViewModel_HiltModules {
  private AddEditTaskViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEditTaskViewModel.class)
    public static boolean provide() {
      // Only the key matters here; the boolean just marks presence.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddEditTaskViewModel.class)
    public abstract ViewModel binds(AddEditTaskViewModel vm);
  }
}
