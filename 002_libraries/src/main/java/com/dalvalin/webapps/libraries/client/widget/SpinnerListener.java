/*
 * Callback that receives how much a spinner's value changed, as a long.
 */
package com.dalvalin.webapps.libraries.client.widget;

public interface SpinnerListener {
    public void onSpinning(long valueChange);
}
