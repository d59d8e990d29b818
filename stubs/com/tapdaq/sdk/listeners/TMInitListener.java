/* Stand-in for the Tapdaq ads SDK's initialisation callback (see Tapdaq). */
package com.tapdaq.sdk.listeners;

public class TMInitListener {

    public void didInitialise() {
    }
}
