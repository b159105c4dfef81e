// Stand-in for Google's licence library (not served): what the licence checker asks of a policy.
package com.google.android.vending.licensing;

public interface Policy {
    int NOT_LICENSED = 0x0231;

    void processServerResponse(int response);
}
