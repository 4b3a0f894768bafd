/*
 * Plain holder for one style element's id, count and opacity.
 */
package app.style;

public class StyleElement
{
    public int elementId;
    public int elementCount;
    public float opacity;

}
