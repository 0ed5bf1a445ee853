/*
 * Empty serializable class with no fields; an instance carries only its type.
 */
package com.dorrafen.quan.model;

import java.io.Serializable;

public class UpdateAuthEvent implements Serializable {
}
