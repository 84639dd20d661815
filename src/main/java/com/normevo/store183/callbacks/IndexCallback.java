/*
 * Interface whose implementer is handed one chosen index as an int.
 */
package com.normevo.store183.callbacks;

public interface IndexCallback {
    public void onIndexSelected(int index);
}
