/*
 * Exposes AppModule's provideClientDao binding as a Dagger factory. get fetches the AppDatabase
 * from its provider and forwards it to the singleton AppModule.INSTANCE, and the result is checked
 * before it is returned.
 */
package com.calvania.app.di;

import com.calvania.app.data.dao.ClientDao;
import com.calvania.app.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideClientDaoFactory implements Factory<ClientDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideClientDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ClientDao get() {
    return provideClientDao(databaseProvider.get());
  }

  public static AppModule_ProvideClientDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideClientDaoFactory(databaseProvider);
  }

  public static ClientDao provideClientDao(AppDatabase database) {
    // checkNotNullFromProvides throws if the module method returns null, so a missing DAO fails
    // here rather than later where it is used.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideClientDao(database));
  }
}
