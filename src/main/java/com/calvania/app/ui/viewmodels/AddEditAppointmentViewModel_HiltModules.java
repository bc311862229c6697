/*
 * Holds two Dagger modules keyed by AddEditAppointmentViewModel.class. KeyModule puts a true flag
 * into a class-keyed map, and BindsModule puts the view model itself, typed as ViewModel, into a
 * matching map.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AddEditAppointmentViewModel_HiltModules {
  private AddEditAppointmentViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AddEditAppointmentViewModel.class)
    public static boolean provide() {
      // The value is only a marker; the map key carries the meaning.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AddEditAppointmentViewModel.class)
    public abstract ViewModel binds(AddEditAppointmentViewModel vm);
  }
}
