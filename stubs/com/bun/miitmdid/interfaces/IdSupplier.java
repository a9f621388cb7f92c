package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA (miit mdid) identifier supplier (not served by any reachable registry). */
public interface IdSupplier {
    String getOAID();
}
