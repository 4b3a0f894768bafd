/*
 * Serializable class with no fields or methods of its own.
 */
package app.data.entity.extra.nested;

import java.io.Serializable;

public class NestedInfo implements Serializable {
}
