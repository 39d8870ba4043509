// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: the type alone, used only as a field type.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfig {
    private FirebaseRemoteConfig() {
    }
}
