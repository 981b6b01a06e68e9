package com.galbeTec;

import java.util.HashMap;
import java.util.Map;

/**
 * The vivo ad SDK's position ids, by the key that NativeStreamActivity.loadAd is given.
 */
public class Constants {
    public static final String NATIVE_AD = "native";

    public static final Map<String, String> adList = new HashMap<String, String>();

    static {
        // A placeholder: the real native position id from the ad platform is not known.
        adList.put(NATIVE_AD, "placeholder-native-position-id");
    }
}
