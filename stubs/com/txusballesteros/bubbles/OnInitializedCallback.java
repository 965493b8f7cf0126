// Stand-in for the floating-bubble library, which no registry serves: called once the bubbles
// manager is ready to take a bubble.
package com.txusballesteros.bubbles;

public interface OnInitializedCallback {
    void onInitialized();
}
