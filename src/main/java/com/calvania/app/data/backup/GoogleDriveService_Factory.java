/*
 * Builds GoogleDriveService instances for Dagger. create wraps the two providers. Each get call
 * then pulls a Context and a PreferencesManager from them and hands both to newInstance, which
 * runs the constructor.
 */
package com.calvania.app.data.backup;

import android.content.Context;

import com.calvania.app.data.PreferencesManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class GoogleDriveService_Factory implements Factory<GoogleDriveService> {
  private final Provider<Context> contextProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private GoogleDriveService_Factory(Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    this.contextProvider = contextProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
  }

  @Override
  public GoogleDriveService get() {
    // Both providers are read on every call, so whether instances are shared depends on how those
    // providers are bound, not on this factory.
    return newInstance(contextProvider.get(), preferencesManagerProvider.get());
  }

  public static GoogleDriveService_Factory create(Provider<Context> contextProvider,
      Provider<PreferencesManager> preferencesManagerProvider) {
    return new GoogleDriveService_Factory(contextProvider, preferencesManagerProvider);
  }

  /**
   * This is a direct constructor call for callers that already hold both dependencies. get routes
   * through it too, so both paths build alike.
   */
  public static GoogleDriveService newInstance(Context context,
      PreferencesManager preferencesManager) {
    return new GoogleDriveService(context, preferencesManager);
  }
}
