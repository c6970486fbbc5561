package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's player class: it only holds the activity that hosts the game,
 * which the game activity sets when it is created.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
