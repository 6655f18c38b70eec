/*
 * Stand-in for Crashlytics, a crash service that is not rebuilt here: the kit that Fabric.with
 * takes, doing nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
