// Stand-in for the ads SDK's InitializationStatus, which no registry here serves. Not the real SDK.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
