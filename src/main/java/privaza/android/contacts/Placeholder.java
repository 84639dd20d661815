/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package privaza.android.contacts;

public final class Placeholder {
}
