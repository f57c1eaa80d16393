// Stand-in for Fabric's Kit (io.fabric.sdk.android), which no registry serves: the base of what
// Fabric.with starts. It starts nothing and sends nothing.
package io.fabric.sdk.android;

public abstract class Kit {
}
