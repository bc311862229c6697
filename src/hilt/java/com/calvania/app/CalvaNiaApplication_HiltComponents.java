/*
 * Declares the app's four-level Hilt component tree as Dagger components. SingletonC is the root,
 * ActivityRetainedC is its child, and ActivityC and ViewModelC are both children of
 * ActivityRetainedC. A parent reaches a child only through a builder module: the module lists the
 * child in its subcomponents attribute and binds the child's Builder to the Hilt builder interface
 * that the runtime managers ask for. ViewModel lookup rests on two maps, the key set assembled in
 * ActivityRetainedC from each KeyModule and the provider map assembled in ViewModelC from each
 * BindsModule. The two adapter modules move those unqualified multibindings under the qualifiers
 * that Hilt's ViewModel factory reads.
 */
package com.calvania.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.lifecycle.ViewModel;
import com.calvania.app.di.AppModule;
import com.calvania.app.ui.viewmodels.BackupRestoreViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AppointmentsViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AppointmentDetailViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AddEditAppointmentViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.TasksViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.TaskDetailViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AddEditTaskViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.InteractionsViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.InteractionDetailViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AddEditInteractionViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.HomeViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.MapViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.SmartInputViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.CalendarViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.FinanceViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.ClientsViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.ClientDetailViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AddEditClientViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.AdvancedViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.SettingsViewModel_HiltModules;
import com.calvania.app.ui.viewmodels.RouteViewModel_HiltModules;
import com.calvania.app.workers.BackupWorker_HiltModule;
import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.multibindings.Multibinds;
import java.util.Map;
import javax.inject.Singleton;

/**
 * The Hilt component tree, written in the shape the Hilt processor gives CalvaNiaApplication_HiltComponents.
 * dagger-compiler (second javac step of the build) generates DaggerCalvaNiaApplication_HiltComponents_SingletonC
 * from it and reuses the committed factories, members injectors and LazyMapKey classes. Without @InstallIn
 * aggregation every module is listed here: one KeyModule and one BindsModule line per ViewModel.
 */
public final class CalvaNiaApplication_HiltComponents {
  /**
   * The class is only a namespace for the nested modules and components, and it is never
   * instantiated.
   */
  private CalvaNiaApplication_HiltComponents() {
  }

  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * This module is installed in ActivityRetainedC, so each ActivityC is created from the retained
   * component it belongs to and can see every binding of it.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * This module is also installed in ActivityRetainedC, which makes ViewModelC a sibling of
   * ActivityC. ViewModels therefore see retained-scope bindings but not activity-scope ones.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * The committed KeyModules contribute an unqualified Map<Class<?>, Boolean>; the runtime reads the
   * @HiltViewModelMap.KeySet one. Stands for hilt-android's DefaultViewModelFactories.ActivityModule.
   */
  @Module
  abstract static class ViewModelKeysAdapter {
    /**
     * Declares the key map so it still resolves, as an empty map, when no KeyModule contributes an
     * entry.
     */
    @Multibinds
    abstract Map<Class<?>, Boolean> viewModelKeys();

    @Provides
    @HiltViewModelMap.KeySet
    static Map<Class<?>, Boolean> hiltViewModelKeys(Map<Class<?>, Boolean> keys) {
      return keys;
    }
  }

  /**
   * The committed BindsModules contribute an unqualified Map<Class<?>, ViewModel>; the runtime reads the
   * @HiltViewModelMap / @HiltViewModelAssistedMap maps. Stands for hilt-android's HiltViewModelFactory.ViewModelModule.
   */
  @Module
  abstract static class ViewModelMapAdapter {
    /**
     * Declaring the map of ViewModel values also lets Dagger supply Map<Class<?>,
     * Provider<ViewModel>> from the same entries, which hiltViewModelMap below consumes.
     */
    @Multibinds
    abstract Map<Class<?>, ViewModel> viewModels();

    /**
     * Declared so the qualified assisted map resolves even when nothing contributes to it, in
     * which case it is empty.
     */
    @Multibinds
    @HiltViewModelAssistedMap
    abstract Map<Class<?>, Object> hiltViewModelAssistedMap();

    /**
     * Passes on a map of providers rather than instances, so a ViewModel is constructed only when
     * its provider is asked, not when the map is built.
     */
    @Provides
    @HiltViewModelMap
    static Map<Class<?>, javax.inject.Provider<ViewModel>> hiltViewModelMap(
        Map<Class<?>, javax.inject.Provider<ViewModel>> viewModels) {
      return viewModels;
    }
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          AppModule.class,
          BackupWorker_HiltModule.class,
          ActivityRetainedCBuilderModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements CalvaNiaApplication_GeneratedInjector,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Holds the ViewModel key set, and because ActivityC is its child, that set is visible to
   * DefaultViewModelFactories.ActivityEntryPoint there. Each KeyModule in this list should have a
   * matching BindsModule in ViewModelC; a ViewModel listed in only one of the two leaves the key
   * set and the provider map out of step.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          ViewModelKeysAdapter.class,
          BackupRestoreViewModel_HiltModules.KeyModule.class,
          AdvancedViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          RouteViewModel_HiltModules.KeyModule.class,
          ClientsViewModel_HiltModules.KeyModule.class,
          ClientDetailViewModel_HiltModules.KeyModule.class,
          AddEditClientViewModel_HiltModules.KeyModule.class,
          AppointmentsViewModel_HiltModules.KeyModule.class,
          AppointmentDetailViewModel_HiltModules.KeyModule.class,
          AddEditAppointmentViewModel_HiltModules.KeyModule.class,
          CalendarViewModel_HiltModules.KeyModule.class,
          FinanceViewModel_HiltModules.KeyModule.class,
          TasksViewModel_HiltModules.KeyModule.class,
          TaskDetailViewModel_HiltModules.KeyModule.class,
          AddEditTaskViewModel_HiltModules.KeyModule.class,
          SmartInputViewModel_HiltModules.KeyModule.class,
          InteractionsViewModel_HiltModules.KeyModule.class,
          InteractionDetailViewModel_HiltModules.KeyModule.class,
          AddEditInteractionViewModel_HiltModules.KeyModule.class,
          MapViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound by ActivityRetainedCBuilderModule, so callers build this component only through
    // ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      GeneratedComponent {
    // Obtained through ActivityComponentBuilder, which is bound in ActivityCBuilderModule.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  @Subcomponent(
      modules = {
          ViewModelMapAdapter.class,
          BackupRestoreViewModel_HiltModules.BindsModule.class,
          AdvancedViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          RouteViewModel_HiltModules.BindsModule.class,
          ClientsViewModel_HiltModules.BindsModule.class,
          ClientDetailViewModel_HiltModules.BindsModule.class,
          AddEditClientViewModel_HiltModules.BindsModule.class,
          AppointmentsViewModel_HiltModules.BindsModule.class,
          AppointmentDetailViewModel_HiltModules.BindsModule.class,
          AddEditAppointmentViewModel_HiltModules.BindsModule.class,
          CalendarViewModel_HiltModules.BindsModule.class,
          FinanceViewModel_HiltModules.BindsModule.class,
          TasksViewModel_HiltModules.BindsModule.class,
          TaskDetailViewModel_HiltModules.BindsModule.class,
          AddEditTaskViewModel_HiltModules.BindsModule.class,
          SmartInputViewModel_HiltModules.BindsModule.class,
          InteractionsViewModel_HiltModules.BindsModule.class,
          InteractionDetailViewModel_HiltModules.BindsModule.class,
          AddEditInteractionViewModel_HiltModules.BindsModule.class,
          MapViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound by ViewModelCBuilderModule in the parent ActivityRetainedC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }
}
