/*
 * Declares a raw Collection type that adds no members of its own.
 */
package com.alvera.partner.core;

import java.util.Collection;

public interface ItemCollection extends Collection {

}
