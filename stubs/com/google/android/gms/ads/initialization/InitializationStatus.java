// Stand-in for the ads SDK, which Maven Central does not serve.
package com.google.android.gms.ads.initialization;

/**
 * Has no adapter status map, unlike the SDK's InitializationStatus.
 */
public interface InitializationStatus {
}
