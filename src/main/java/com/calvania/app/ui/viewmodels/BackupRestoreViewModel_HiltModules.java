/*
 * Registers BackupRestoreViewModel in two Dagger maps keyed lazily by its class. BindsModule maps
 * the key to the instance as a ViewModel, and KeyModule adds a true entry under the same key,
 * which Hilt uses to tell which ViewModel classes it can create.
 */
package com.calvania.app.ui.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

@SuppressWarnings("deprecation")
public final class BackupRestoreViewModel_HiltModules {
  private BackupRestoreViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(BackupRestoreViewModel.class)
    public abstract ViewModel binds(BackupRestoreViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so entries are distinguished only by their keys.
     */
    @Provides
    @IntoMap
    @LazyClassKey(BackupRestoreViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
