package be.garmevik.toolkit.model.beans;

import be.garmevik.toolkit.util.Objects.Address;

import com.google.gson.annotations.SerializedName;

/**
 * Wraps an address under the "customer" key of an address update request.
 */
public class Customeupdate {


    @SerializedName("address")
    private Address address;

    public Customeupdate(Address address) {
        this.address = address;
    }

    public Address getAddress() {
        return address;
    }


}
