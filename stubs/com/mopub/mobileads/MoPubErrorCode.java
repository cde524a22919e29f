// Stand-in for the MoPub SDK's MoPubErrorCode: why an ad failed. The stand-in ads never fail,
// so no code is ever reported.
package com.mopub.mobileads;

/**
 * This enum has no constants, unlike the SDK's enum, which names codes such as NO_FILL.
 */
public enum MoPubErrorCode {
}
