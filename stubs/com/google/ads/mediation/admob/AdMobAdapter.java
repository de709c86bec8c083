// Stand-in for the AdMob mediation adapter, which no registry here serves: only the class that
// names whose network extras an AdRequest carries.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
