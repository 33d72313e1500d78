/*
 * Dagger module that binds the ProfileScreenContract.View handed to its constructor as a
 * @CustomScope dependency, so every injection point in that scope gets this view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.ProfileScreenContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ProfileScreenModule
{
    private final ProfileScreenContract.View mView;

    public ProfileScreenModule(ProfileScreenContract.View mView)
    {
        this.mView = mView;
    }

    @CustomScope
    @Provides
    ProfileScreenContract.View providesMainScreenContractView()
    {
        return mView;
    }
}
