/*
 * Dagger module that binds the StreetListContract.View passed to its constructor as a @CustomScope
 * dependency, so every consumer in that scope receives this view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.StreetListContract;

import dagger.Module;
import dagger.Provides;

@Module
public class StreetDetailsModule
{
    private final StreetListContract.View mView;

    public StreetDetailsModule(StreetListContract.View view)
    {
        mView = view;
    }

    @CustomScope
    @Provides
    StreetListContract.View providesMainScreenContractView()
    {
        return mView;
    }
}
