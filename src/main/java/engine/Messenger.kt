/*
 * Messenger is a typealias naming the binary messenger interface S4.f_2.
 */
package engine

typealias Messenger = S4.f_2
