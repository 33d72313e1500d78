/*
 * Dagger module that exposes the PostalCodeContract.View passed at construction as a @CustomScope
 * binding, so injected classes share that same view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.PostalCodeContract;

import dagger.Module;
import dagger.Provides;

@Module
public class PostalCodeModule
{
    private final PostalCodeContract.View mView;

    public PostalCodeModule(PostalCodeContract.View mView)
    {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    PostalCodeContract.View providesMainScreenContractView()
    {
        return mView;
    }
}
