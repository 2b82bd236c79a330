package com.valvirex.customer.net.entity.responses;

import java.io.Serializable;

/**
 * The launch advert. Cached as a serialized object under "ad_launch".
 */
public class LaunchAdResponse implements Serializable {
    private LaunchAdvert launch_adv;

    public LaunchAdvert getLaunch_adv() {
        return launch_adv;
    }

    /**
     * Type 0 shows with a countdown; pic is relative to the advert image base URL.
     */
    public static class LaunchAdvert implements Serializable {
        private int type;
        private String pic;
        private String url;

        public int getType() {
            return type;
        }

        public String getPic() {
            return pic;
        }

        public String getUrl() {
            return url;
        }
    }
}
