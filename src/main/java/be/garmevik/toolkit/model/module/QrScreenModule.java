/*
 * Dagger module that supplies a QrScreenContract.View as a @CustomScope binding. The no-argument
 * constructor leaves the view null, so only the one-argument constructor yields a module whose
 * provider returns a view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.QrScreenContract;

import dagger.Module;
import dagger.Provides;

@Module
public class QrScreenModule
{
    private QrScreenContract.View mView = null;

    public QrScreenModule()
    {

    }

    public QrScreenModule(QrScreenContract.View mView)
    {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    QrScreenContract.View providesMainScreenContractView()
    {
        return mView;
    }
}
