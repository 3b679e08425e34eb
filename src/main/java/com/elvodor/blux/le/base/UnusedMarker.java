/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.elvodor.blux.le.base;

final class UnusedMarker {

}
