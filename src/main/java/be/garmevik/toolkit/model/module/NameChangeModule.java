/*
 * Dagger module that puts the ProfileNameUpdateContract.View given to its constructor into the
 * object graph, so every @CustomScope consumer receives that same view instance.
 */
package be.garmevik.toolkit.model.module;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.ProfileNameUpdateContract;

import dagger.Module;
import dagger.Provides;

@Module
public class NameChangeModule
{
    private final ProfileNameUpdateContract.View mView;

    public NameChangeModule(ProfileNameUpdateContract.View view)
    {
        mView = view;
    }

    @CustomScope
    @Provides
    ProfileNameUpdateContract.View providesMainScreenContractView()
    {
        return mView;
    }
}
