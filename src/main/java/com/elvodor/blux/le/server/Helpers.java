/*
 * Holds three static methods, init, reset and release, whose bodies are empty.
 */
package com.elvodor.blux.le.server;

final class Helpers {

    static void init() {
    }

    static void reset() {
    }
    
    static void release() {
    }

}
