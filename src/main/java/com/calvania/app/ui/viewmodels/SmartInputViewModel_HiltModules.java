/*
 * Registers SmartInputViewModel in two Dagger map multibindings, both keyed by its class through
 * @LazyClassKey. BindsModule maps that key to the injected SmartInputViewModel, typed as
 * ViewModel. KeyModule maps the same key to true.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SmartInputViewModel_HiltModules {
  /**
   * The private constructor keeps this holder class from being instantiated.
   */
  private SmartInputViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SmartInputViewModel.class)
    public abstract ViewModel binds(SmartInputViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SmartInputViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
