/*
 * Plain holder for a title and subtitle plus integer width and height.
 */
package app.model;

public class TileInfo
{
    public String title;
    public String subtitle;
    public int width;
    public int height;
}
