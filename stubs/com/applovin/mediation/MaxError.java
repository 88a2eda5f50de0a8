// Stand-in for AppLovin MAX's MaxError (not the real AppLovin SDK).
// Here: code and message of a failed load or display.
package com.applovin.mediation;

public interface MaxError {
    int getCode();

    String getMessage();
}
