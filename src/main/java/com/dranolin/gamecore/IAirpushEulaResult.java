/*
 * Receives the user's Airpush opt-in answer, which AdNetworks.initAirPush forwards.
 */
package com.dranolin.gamecore;

public abstract interface IAirpushEulaResult
{
        void airpushEULAResult(boolean accepted);
}
