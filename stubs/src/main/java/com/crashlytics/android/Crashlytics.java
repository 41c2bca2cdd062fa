// Stand-in for the crash reporting kit: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
