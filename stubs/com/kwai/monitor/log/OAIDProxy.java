package com.kwai.monitor.log;

/** Stand-in for the Kuaishou monitor SDK's OAID supplier (not served by any reachable registry). */
public interface OAIDProxy {
    String getOAID();
}
