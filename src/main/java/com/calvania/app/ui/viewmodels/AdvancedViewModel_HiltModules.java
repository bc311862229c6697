/*
 * Registers AdvancedViewModel in two Dagger maps under the same lazy class key. BindsModule maps
 * the key to the ViewModel instance, and KeyModule adds a true entry under that key, which Hilt
 * uses to tell which ViewModel classes it can create.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings("deprecation")
public final class AdvancedViewModel_HiltModules {
  private AdvancedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdvancedViewModel.class)
    public abstract ViewModel binds(AdvancedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so entries in this map differ only by their keys.
     */
    @Provides
    @IntoMap
    @LazyClassKey(AdvancedViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
