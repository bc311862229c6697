/*
 * Registers ClientDetailViewModel in two Dagger map multibindings keyed lazily by its class.
 * KeyModule adds a boolean entry and BindsModule adds the view model itself as a ViewModel value.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientDetailViewModel_HiltModules {
  private ClientDetailViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientDetailViewModel.class)
    public static boolean provide() {
      // The value is the constant true, so what this entry contributes is the presence of the
      // class key.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClientDetailViewModel.class)
    public abstract ViewModel binds(ClientDetailViewModel vm);
  }
}
