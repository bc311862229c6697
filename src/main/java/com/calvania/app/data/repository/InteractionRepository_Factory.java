/*
 * Supplies InteractionRepository objects to Dagger. Each get call reads an InteractionDao from the
 * stored provider and passes it through newInstance to the constructor.
 */
package com.calvania.app.data.repository;

import com.calvania.app.data.dao.InteractionDao;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class InteractionRepository_Factory implements Factory<InteractionRepository> {
  private final Provider<InteractionDao> interactionDaoProvider;

  private InteractionRepository_Factory(Provider<InteractionDao> interactionDaoProvider) {
    this.interactionDaoProvider = interactionDaoProvider;
  }

  @Override
  public InteractionRepository get() {
    return newInstance(interactionDaoProvider.get());
  }

  public static InteractionRepository_Factory create(
      Provider<InteractionDao> interactionDaoProvider) {
    return new InteractionRepository_Factory(interactionDaoProvider);
  }

  /**
   * This static path needs no provider, for callers that already hold the DAO. get delegates here,
   * so both paths construct the repository identically.
   */
  public static InteractionRepository newInstance(InteractionDao interactionDao) {
    return new InteractionRepository(interactionDao);
  }
}
