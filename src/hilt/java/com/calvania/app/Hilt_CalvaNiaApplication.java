/*
 * Base of the application class; it builds the singleton component on demand and injects the
 * application's fields from it at the start of onCreate, before any superclass startup runs.
 */
package com.calvania.app;

import android.app.Application;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Written in the shape Hilt generates for a @HiltAndroidApp Application. It names
 * DaggerCalvaNiaApplication_HiltComponents_SingletonC, which dagger-compiler generates in the same javac step.
 */
public abstract class Hilt_CalvaNiaApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Keeps injection to a single run if hiltInternalInject is reached again.
   */
  private boolean injected = false;

  /**
   * The manager calls this supplier only when the component is first asked for. The application
   * itself becomes the context for ApplicationContextModule.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerCalvaNiaApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_CalvaNiaApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Runs before super.onCreate so that fields such as workerFactory are already set when
    // subclass code after super.onCreate reads them.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((CalvaNiaApplication_GeneratedInjector) generatedComponent()).injectCalvaNiaApplication(UnsafeCasts.<CalvaNiaApplication>unsafeCast(this));
    }
  }
}
