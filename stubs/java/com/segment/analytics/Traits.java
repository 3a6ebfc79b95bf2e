/*
 * Stand-in for Segment analytics-android's Traits (the user traits of an identify call).
 */
package com.segment.analytics;

public class Traits extends ValueMap {

    @Override
    public Traits putValue(String key, Object value) {
        super.putValue(key, value);
        return this;
    }

    public Traits putAddress(Address address) {
        return putValue("address", address);
    }

    public static class Address extends ValueMap {

        public Address putCountry(String country) {
            putValue("country", country);
            return this;
        }
    }
}
