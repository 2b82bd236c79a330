/*
 * An empty type that holds only an empty nested Datum class.
 */
package com.valvirex.customer.net.entity.user;

public class Result {

    public static class Datum {
    }
}
