/*
 * Holds what every preference presenter shares: the attached view, the data manager, the scheduler
 * provider and one CompositeDisposable. onAttach stores the view and onDetach clears it, so
 * subclasses read the view through getMvpView and get null outside that span. The disposable is
 * disposed on detach and is not recreated.
 */
package be.garmevik.toolkit.customerpreferences.view.base;

import be.garmevik.toolkit.customerpreferences.data.DataManager;
import be.garmevik.toolkit.customerpreferences.utils.rx.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the attached view and the data manager; onDetach drops the view and disposes the
 * subscriptions.
 */
public class BasePresenter<V extends BaseView> implements MvpPresenter<V> {
    private final DataManager mDataManager;
    private final SchedulerProvider mSchedulerProvider;
    private final CompositeDisposable mCompositeDisposable;
    private V mMvpView;

    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.mDataManager = dataManager;
        this.mSchedulerProvider = schedulerProvider;
        this.mCompositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        mMvpView = mvpView;
    }

    @Override
    public void onDetach() {
        // A disposed CompositeDisposable disposes at once anything added to it later, so this
        // presenter's subscriptions end for good here.
        mCompositeDisposable.dispose();
        mMvpView = null;
    }

    /**
     * Null before onAttach and after onDetach, so callers check it before use.
     */
    public V getMvpView() {
        return mMvpView;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }
}
