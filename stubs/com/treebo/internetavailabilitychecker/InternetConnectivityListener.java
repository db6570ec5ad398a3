// Stand-in for the Treebo InternetAvailabilityChecker library: follows the real connectivity broadcasts.
package com.treebo.internetavailabilitychecker;

public interface InternetConnectivityListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
