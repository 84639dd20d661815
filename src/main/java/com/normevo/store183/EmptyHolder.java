/*
 * Declares a final class that has no fields, methods or behavior.
 */
package com.normevo.store183;

public final class EmptyHolder {

}
