/*
 * Generic serializable base class whose initialize hook does nothing unless a subclass overrides
 * it.
 */
package app.base;

import java.io.Serializable;

public abstract class AbstractRecord<T, E> implements Serializable
{
    public static final long serialVersionUID = 1L;

    public void initialize()
    {
    }

}
