// Stands in for Picasso.LoadedFrom under its obfuscated name com.c.b.aq: where a bitmap came from.
package com.c.b;

public enum aq {
    MEMORY, DISK, NETWORK
}
