/*
 * Dagger module for the preference screen. It gives each injection a new CompositeDisposable, a
 * SchedulerProvider whose ui scheduler posts to the main looper, and the concrete
 * CustPrefPresenter under its interface type. None of the providers is scoped, so every injection
 * point gets new objects.
 */
package be.garmevik.toolkit.customerpreferences.di.modules;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import be.garmevik.toolkit.customerpreferences.utils.rx.SchedulerProvider;
import be.garmevik.toolkit.customerpreferences.view.CustPrefMvpPresenter;
import be.garmevik.toolkit.customerpreferences.view.CustPrefMvpView;
import be.garmevik.toolkit.customerpreferences.view.CustPrefPresenter;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Per-screen bindings of the preference screen: its presenter, subscriptions and schedulers (ui
 * runs on the main looper).
 */
@Module
public class CustPrefActivityModule {
    private final Activity mActivity;

    public CustPrefActivityModule(Activity activity) {
        this.mActivity = activity;
    }

    @Provides
    CompositeDisposable provideCompositeDisposable() {
        return new CompositeDisposable();
    }

    @Provides
    SchedulerProvider provideSchedulerProvider() {
        return new SchedulerProvider() {
            @Override
            public Scheduler computation() {
                return Schedulers.computation();
            }

            @Override
            public Scheduler io() {
                return Schedulers.io();
            }

            @Override
            public Scheduler ui() {
                // Each ui() call builds a new Handler and Scheduler, and every task is run by
                // posting it to the main thread's queue.
                return Schedulers.from(new Handler(Looper.getMainLooper())::post);
            }
        };
    }

    @Provides
    CustPrefMvpPresenter<CustPrefMvpView> provideMlistPresenter(CustPrefPresenter<CustPrefMvpView> presenter) {
        return presenter;
    }
}
