// Stands in for Picasso's Transformation (its obfuscated name never appears in the code): the real
// com.squareup.picasso.Transformation, so a transformation is handed to Picasso as it is.
package com.c.b;

public interface Transformation extends com.squareup.picasso.Transformation {
}
