// Stand-in for the crash-reporting service's SDK, which no registry serves: a kit that Fabric.with
// holds. Nothing is sent anywhere.
package io.fabric.sdk.android;

public abstract class Kit {
}
