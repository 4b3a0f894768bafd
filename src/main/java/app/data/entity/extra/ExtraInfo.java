package app.data.entity.extra;

import java.io.Serializable;

/**
 * Declares no fields, so a serialized instance carries no data of its own.
 */
public class ExtraInfo implements Serializable {
}
