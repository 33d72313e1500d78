/*
 * Builds a ListComponent whose only injection target is PostalCodeAdapter; the builder requires a
 * NetComponent before build succeeds, while its other inputs are null-checked and dropped.
 */
package be.garmevik.toolkit.model.component;

import be.garmevik.toolkit.model.adapters.PostalCodeAdapter;
import be.garmevik.toolkit.model.module.PostalCodeModule;
import be.garmevik.toolkit.model.module.StreetDetailsModule;

import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class DaggerListComponent implements ListComponent {

    private DaggerListComponent(Builder builder) {}

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(PostalCodeAdapter postalCodeAdapter) {}

    public static final class Builder {
        private NetComponent netComponent;

        private Builder() {}

        public ListComponent build() {
            // Without a NetComponent, build fails with an IllegalStateException naming that class;
            // the stored value is not passed on to the constructed component.
            if (netComponent == null) {
                throw new IllegalStateException(
                        NetComponent.class.getCanonicalName() + " must be set");
            }
            return new DaggerListComponent(this);
        }

        @Deprecated
        public Builder postalCodeModule(PostalCodeModule postalCodeModule) {
            Preconditions.checkNotNull(postalCodeModule);
            return this;
        }

        @Deprecated
        public Builder streetDetailsModule(StreetDetailsModule streetDetailsModule) {
            Preconditions.checkNotNull(streetDetailsModule);
            return this;
        }

        public Builder netComponent(NetComponent netComponent) {
            this.netComponent = Preconditions.checkNotNull(netComponent);
            return this;
        }
    }
}
