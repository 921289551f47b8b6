/*
 * G_2 is a cleanup callback with a single onCleanup method to implement.
 */
package io.flutter.view

interface G_2 {
    fun onCleanup()
}
