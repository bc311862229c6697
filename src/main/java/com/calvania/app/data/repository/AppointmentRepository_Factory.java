/*
 * Supplies AppointmentRepository objects to Dagger. Each get call pulls an AppointmentDao from the
 * stored provider and passes it to the constructor through newInstance.
 */
package com.calvania.app.data.repository;

import com.calvania.app.data.dao.AppointmentDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppointmentRepository_Factory implements Factory<AppointmentRepository> {
  private final Provider<AppointmentDao> appointmentDaoProvider;

  private AppointmentRepository_Factory(Provider<AppointmentDao> appointmentDaoProvider) {
    this.appointmentDaoProvider = appointmentDaoProvider;
  }

  @Override
  public AppointmentRepository get() {
    return newInstance(appointmentDaoProvider.get());
  }

  public static AppointmentRepository_Factory create(
      Provider<AppointmentDao> appointmentDaoProvider) {
    return new AppointmentRepository_Factory(appointmentDaoProvider);
  }

  /**
   * This static entry point skips providers, for callers that already hold a DAO. get delegates
   * here, so both paths construct the same way.
   */
  public static AppointmentRepository newInstance(AppointmentDao appointmentDao) {
    return new AppointmentRepository(appointmentDao);
  }
}
