package com.mirelix.yadeatj_andriod.Event;

import com.elvodor.blux.blue_guard.BlueGuard;

/**
 * The scooter's state, handed from the pairing screen to the main screen.
 */
public class GiveMeDevice {

    public BlueGuard.State state;
}
