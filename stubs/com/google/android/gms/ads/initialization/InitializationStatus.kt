// Stand-in for Google Mobile Ads' InitializationStatus: what MobileAds.initialize hands its
// completion listener. Nothing is read from it.
package com.google.android.gms.ads.initialization

class InitializationStatus internal constructor()
