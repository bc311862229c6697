/*
 * Exposes AppModule's provideInteractionDao binding as a Dagger factory. get reads the AppDatabase
 * from its provider and passes it to AppModule.INSTANCE, and the returned DAO is null-checked
 * before it is handed out.
 */
package com.calvania.app.di;

import com.calvania.app.data.dao.InteractionDao;
import com.calvania.app.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideInteractionDaoFactory implements Factory<InteractionDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideInteractionDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public InteractionDao get() {
    return provideInteractionDao(databaseProvider.get());
  }

  public static AppModule_ProvideInteractionDaoFactory create(
      Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideInteractionDaoFactory(databaseProvider);
  }

  public static InteractionDao provideInteractionDao(AppDatabase database) {
    // A null result from the module method throws at this point instead of reaching the repository
    // that depends on this DAO.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInteractionDao(database));
  }
}
