/*
 * Empty Serializable type with no fields or methods of its own.
 */
package app.water.card;

import java.io.Serializable;

public class WaterBaseModel implements Serializable {
}
