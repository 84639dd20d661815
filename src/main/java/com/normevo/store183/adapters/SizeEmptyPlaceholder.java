/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.normevo.store183.adapters;

class SizeEmptyPlaceholder {
}
