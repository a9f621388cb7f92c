package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA (miit mdid) result listener (not served by any reachable registry). */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
