/*
 * StateHolder is an empty class that holds no state and no members.
 */
package state

class StateHolder
