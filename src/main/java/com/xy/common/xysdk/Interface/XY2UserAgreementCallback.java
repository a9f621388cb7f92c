package com.xy.common.xysdk.Interface;

/**
 * Passed along with showUserAgrement; the agreement screens answer nothing through it, so callers
 * may pass null.
 */
public interface XY2UserAgreementCallback {
}
