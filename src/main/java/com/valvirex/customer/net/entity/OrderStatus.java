/*
 * Maps numeric order status codes from 0 to 5 to Android string resource ids for display.
 */
package com.valvirex.customer.net.entity;

import com.bnesc.customer.R;

public enum OrderStatus {

    WAITINGCONFIRM(R.string.no_confirm, 0),
    PREPARING(R.string.preparing, 1),
    ASSIGNED(R.string.assigned, 2),
    DELIVERING(R.string.delivering, 3),
    FINISHED(R.string.finished,4),
    RECEIVERED(R.string.waiting_receive,5);

    /**
     * Holds a resource id, not the text itself.
     */
    int description;
    int statue;

    OrderStatus(int description, int statue) {
        this.description = description;
        this.statue = statue;
    }


    /**
     * Returns 0 when no constant matches. Example: 3 gives R.string.delivering, 2 becomes 1 and
     * gives R.string.preparing, and 9 gives 0.
     */
    public static int getStatueName(int status) {
        int name = 0;
        // an assigned order is shown as preparing
        if (status == 2) {
            status = 1;
        }

        for (OrderStatus orderStatus : OrderStatus.values()) {
            if (orderStatus.getStatue() == status) {
                name = orderStatus.getDescription();
                break;
            }
        }
        return name;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public int getStatue() {
        return statue;
    }

    /**
     * These setters change the shared constant for every user of the enum.
     */
    public void setStatue(int statue) {
        this.statue = statue;
    }
}
