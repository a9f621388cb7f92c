package com.xy.common.xysdk.Interface;

/**
 * Result of a verification step. success gets "0", a verifyId or a token, depending on the step.
 */
public interface XY2CodeCallback {

    void fail();

    void success(String value);

}
