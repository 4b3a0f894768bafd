/*
 * Groups style elements under a single type id, in a map keyed by Integer that the constructor
 * creates empty.
 */
package app.style;

import app.util2.TextHelper;

import java.util.HashMap;
import java.util.Map;

public class StyleGroup
{
    public int typeId;
    public Map<Integer, StyleElement> elements;

    public StyleGroup(int typeId)
    {
        this.elements = new HashMap();
        this.typeId = typeId;
    }

    /**
     * Reports only the type id and the number of elements, not the elements themselves.
     */
    @Override
    public String toString()
    {
        return TextHelper.newBuilder("styleTypeId:").append(this.typeId).append("\n").append("styleElements.size :").append(this.elements.size()).toString();
    }

}
