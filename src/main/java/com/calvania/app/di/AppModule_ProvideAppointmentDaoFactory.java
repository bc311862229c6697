package com.calvania.app.di;

import com.calvania.app.data.dao.AppointmentDao;
import com.calvania.app.data.database.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppModule_ProvideAppointmentDaoFactory implements Factory<AppointmentDao> {
  private final Provider<AppDatabase> databaseProvider;

  private AppModule_ProvideAppointmentDaoFactory(Provider<AppDatabase> databaseProvider) {
    this.databaseProvider = databaseProvider;
  }

  @Override
  public AppointmentDao get() {
    return provideAppointmentDao(databaseProvider.get());
  }

  public static AppModule_ProvideAppointmentDaoFactory create(Provider<AppDatabase> databaseProvider) {
    return new AppModule_ProvideAppointmentDaoFactory(databaseProvider);
  }

  public static AppointmentDao provideAppointmentDao(AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideAppointmentDao(database));
  }
}
