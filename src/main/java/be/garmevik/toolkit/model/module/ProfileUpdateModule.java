/*
 * Dagger module that supplies the ProfileUpdateContract.View given at construction as a
 * @CustomScope binding, so injected classes in that scope share the same view.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.ProfileUpdateContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ProfileUpdateModule
{
    private final ProfileUpdateContract.View mView;

    public ProfileUpdateModule(ProfileUpdateContract.View view)
    {
        mView = view;
    }

    @CustomScope
    @Provides
    ProfileUpdateContract.View providesMainScreenContractView()
    {
        return mView;
    }
}
