/*
 * Declares an empty class with no fields or methods.
 */
package com.kp.persistance;

public class PersistenceManager {
}
