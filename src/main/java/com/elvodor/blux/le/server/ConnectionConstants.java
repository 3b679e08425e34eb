/*
 * Declares an empty final class with no members or behaviour.
 */
package com.elvodor.blux.le.server;

final class ConnectionConstants {

}
