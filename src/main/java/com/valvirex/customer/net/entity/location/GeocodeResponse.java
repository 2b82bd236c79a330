package com.valvirex.customer.net.entity.location;

import java.io.Serializable;
import java.util.List;

/**
 * A reverse-geocoding reply (Google's JSON shape).
 */
public class GeocodeResponse {
    private String status;
    private List<GeocodeResult> results;

    public String getStatus() {
        return status;
    }

    public List<GeocodeResult> getResults() {
        return results;
    }

    /**
     * Stored as a serialized object under "location_get_from_google".
     */
    public static class GeocodeResult implements Serializable {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
