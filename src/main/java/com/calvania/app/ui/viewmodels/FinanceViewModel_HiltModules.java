/*
 * Places FinanceViewModel into two Dagger map multibindings by lazy class key. KeyModule supplies
 * a boolean marker and BindsModule supplies the instance as a ViewModel.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FinanceViewModel_HiltModules {
  private FinanceViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(FinanceViewModel.class)
    public static boolean provide() {
      // Constant true, so the map entry's key is what it contributes.
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FinanceViewModel.class)
    public abstract ViewModel binds(FinanceViewModel vm);
  }
}
