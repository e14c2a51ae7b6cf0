// Stand-in for com.applovin.mediation.ApplovinAdapter (AppLovin adapter for AdMob mediation): names
// the network whose extras an AdRequest carries.
package com.applovin.mediation;

import com.google.android.gms.ads.mediation.MediationExtrasReceiver;

public class ApplovinAdapter implements MediationExtrasReceiver {
}
