package com.valvirex.customer.net.entity.order;

/**
 * An order as the orders tab shows it.
 */
public class Datum {
    private int id;
    private int status;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }
}
