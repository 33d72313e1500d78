/*
 * Dagger module that keeps two values supplied at construction, a TokensContract.View and an
 * Android Context, and exposes each through its own @CustomScope provider method. Injected classes
 * in that scope therefore share this one view and this one Context.
 */
package be.garmevik.toolkit.model.module;

import android.content.Context;

import be.garmevik.toolkit.util.CustomScope;
import be.garmevik.toolkit.views.contracts.TokensContract;

import dagger.Module;
import dagger.Provides;

@Module
public class TokenModule
{
    private final TokensContract.View mView;
    private Context context;

    public TokenModule(TokensContract.View mView, Context pcontext)
    {
        this.mView = mView;
        this.context = pcontext;
    }

    @CustomScope
    @Provides
    TokensContract.View providesMainScreenContractView()
    {
        return mView;
    }

    @CustomScope
    @Provides
    Context providesActivity()
    {
        return context;
    }
}
