// Stand-in for Google's licence library (not served): hides values a policy stores.
package com.google.android.vending.licensing;

public interface Obfuscator {
    String obfuscate(String original, String key);
}
