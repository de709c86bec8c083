// Stand-in for the Google Mobile Ads SDK's error type, which no registry here serves.
package com.google.android.gms.ads;

public class AdError {
}
