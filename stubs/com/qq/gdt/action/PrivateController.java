package com.qq.gdt.action;

/** Stand-in for the Tencent GDT action SDK's privacy controller (not served by any reachable registry). */
public abstract class PrivateController {
    public String getDevImei() { return null; }

    public boolean isCanUsePhoneState() { return false; }
}
