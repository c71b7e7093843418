/*
 * Declares an enum with no constants, so it has no values.
 */
package ch.norvirix.android.jalnoria.services.network;

enum Status {
    ;
}
