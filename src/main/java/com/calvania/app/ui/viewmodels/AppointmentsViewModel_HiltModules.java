/*
 * Registers AppointmentsViewModel in two Dagger maps under one lazy class key. BindsModule maps
 * that key to the instance as a ViewModel, and KeyModule adds a true entry under the same key,
 * which Hilt uses to tell which ViewModel classes it can create.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings("deprecation")
public final class AppointmentsViewModel_HiltModules {
  private AppointmentsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AppointmentsViewModel.class)
    public abstract ViewModel binds(AppointmentsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so the map carries information only through which keys are
     * present.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AppointmentsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
