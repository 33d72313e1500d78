/*
 * Dagger component under CustomScope that builds the card-stop objects from CardStopModule and
 * NetComponent, and fills a CardStopNotification's injected members.
 */
package be.garmevik.toolkit.cardstop.network;

import be.garmevik.toolkit.cardstop.CardStopNotification;
import be.garmevik.toolkit.model.component.NetComponent;
import be.garmevik.toolkit.util.CustomScope;

import dagger.Component;

@CustomScope
@Component
    (
        modules = {CardStopModule.class},
        dependencies = NetComponent.class
    )
public interface CardStopComponent {
    void inject (CardStopNotification cardStopNotification);
}
