/*
 * Exposes AppModule's provideRoutePlanDao binding as a Dagger factory. get resolves the
 * AppDatabase provider and asks AppModule.INSTANCE for the DAO, then null-checks the result before
 * returning it.
 */
package com.calvania.app.di;

import com.calvania.app.data.dao.RoutePlanDao;
import com.calvania.app.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideRoutePlanDaoFactory implements Factory<RoutePlanDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideRoutePlanDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public RoutePlanDao get() {
    return provideRoutePlanDao(databaseProvider.get());
  }

  public static AppModule_ProvideRoutePlanDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideRoutePlanDaoFactory(databaseProvider);
  }

  public static RoutePlanDao provideRoutePlanDao(AppDatabase database) {
    // checkNotNullFromProvides makes a null return from the module fail immediately here, not
    // later at a call site.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRoutePlanDao(database));
  }
}
