/*
 * Empty final implementation of c_2 that adds no members.
 */
package app.recipes;

import ae.c_2;

public final class MarkerImpl implements c_2 {
}
