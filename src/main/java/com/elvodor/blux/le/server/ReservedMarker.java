/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.elvodor.blux.le.server;

final class ReservedMarker
{
}
