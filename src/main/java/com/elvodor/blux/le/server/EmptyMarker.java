/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.elvodor.blux.le.server;

final class EmptyMarker {

}
