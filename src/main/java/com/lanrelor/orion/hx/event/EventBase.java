/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.lanrelor.orion.hx.event;

public abstract class EventBase {
}
