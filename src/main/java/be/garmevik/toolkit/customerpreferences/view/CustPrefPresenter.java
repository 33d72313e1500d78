/*
 * Turns each screen request into one DataManager call and reports the outcome back to the attached
 * view. Every method follows the same steps: show the loading indicator, run the call on the io
 * scheduler, and observe on the Android main thread. A result goes to the matching view callback,
 * and the indicator is hidden on completion or on error. No state is shared between calls, so
 * requests may overlap, and each one shows and hides the indicator by itself.
 */
package be.garmevik.toolkit.customerpreferences.view;

import be.garmevik.toolkit.customerpreferences.data.DataManager;
import be.garmevik.toolkit.customerpreferences.data.model.CategoryResponse;
import be.garmevik.toolkit.customerpreferences.data.model.ConfigResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceResponse;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutRequest;
import be.garmevik.toolkit.customerpreferences.data.model.PreferenceValuePutResponse;
import be.garmevik.toolkit.customerpreferences.utils.rx.SchedulerProvider;
import be.garmevik.toolkit.customerpreferences.view.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustPrefPresenter<V extends CustPrefMvpView> extends BasePresenter<V> implements CustPrefMvpPresenter<V> {
    String dbListId = null;
    private String presenterTAG = "MListMvpPresenter";


    /**
     * The data manager, scheduler provider and disposable container are injected and passed
     * straight to BasePresenter.
     */
    @Inject
    public CustPrefPresenter(DataManager dataManager,
                           SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void getCategoryList(String app_brand_code, String app_id, String username) {
        // Under the Rx contract a stream ends with exactly one of onCompleted or onError, and both
        // hide the indicator, so every request that ends clears the indicator it showed.
        getMvpView().showLoading();
        getDataManager()
                .getCategories(app_brand_code,app_id,username
                        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CategoryResponse>() {
            @Override
            public void onCompleted() {
                getMvpView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().hideLoading();
                // The prefix is joined with no separator. For example, a message of "timeout"
                // gives "get catorgytimeout", and a null message gives "get catorgynull".
                getMvpView().onRequestError("get catorgy"+e.getMessage());
            }

            @Override
            public void onNext(CategoryResponse categoryResponse) {
                // Each emitted response is handed to the view as is, with no filtering or change.
                getMvpView().updateCategoryList(categoryResponse);
            }
        });

    }



    @Override
    public void getPreferenceList(String username, String app_brand_code, String app_id, String cleId, String authToken) {
        getMvpView().showLoading();
        // The five strings go to getPreferences in the order they were received.
        getDataManager()
                .getPreferences(username,app_brand_code,app_id,cleId, authToken
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PreferenceResponse>() {
            @Override
            public void onCompleted() {
                getMvpView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().hideLoading();
                // Same error form as the category request, with the prefix "getprelist".
                getMvpView().onRequestError("getprelist"+e.getMessage());
            }
            @Override
            public void onNext(PreferenceResponse response) {
                getMvpView().updatePreferenceList(response);
            }
        });

    }



    @Override
    public void updatePreference(String username,String authToken, PreferenceValuePutRequest preferenceValuePutRequest) {
        // The request object goes to the data manager unchanged, together with the username and
        // token.
        getMvpView().showLoading();
        getDataManager()
                .updatePreferenceValue(username,authToken,preferenceValuePutRequest
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PreferenceValuePutResponse>() {
            @Override
            public void onCompleted() {
                getMvpView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().hideLoading();
                // fillInStackTrace returns the same throwable, so string joining uses its
                // toString. That is the class name plus the message, not the message alone as in
                // the other handlers.
                getMvpView().onRequestError("update"+e.fillInStackTrace());
            }

            @Override
            public void onNext(PreferenceValuePutResponse responseData) {
                // Only this path reports success; the view is not told about completion
                // separately.
                getMvpView().onPreferenceUpdateSuccessful(responseData);

            }
        });

    }

    @Override
    public void getPreferenceConfig(String accountId, String brandCode, String appId, String username) {
        getMvpView().showLoading();
        getDataManager()
                .getPreferenceConfig(accountId,brandCode,appId,username
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ConfigResponse>() {
            @Override
            public void onCompleted() {
                getMvpView().hideLoading();
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().hideLoading();
                // The prefix "getpref" tells this error apart from the other requests in the text
                // the view receives.
                getMvpView().onRequestError("getpref"+e.getMessage());
            }

            @Override
            public void onNext(ConfigResponse responseData) {
                // The config response reaches the view through updatePreferenceConfig.
                getMvpView().updatePreferenceConfig(responseData);
            }
        });
    }


}
