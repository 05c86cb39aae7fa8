// Stand-in for the Unity engine's UnityPlayer (the host program, which can't run here): the
// message that would reach a game object's method is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
