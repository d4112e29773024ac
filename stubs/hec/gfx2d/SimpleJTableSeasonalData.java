/* Stand-in for the outside library class hec.gfx2d.SimpleJTableSeasonalData: seasonal plot data (stubs/). */
package hec.gfx2d;

public class SimpleJTableSeasonalData extends SimpleSeasonalData
{
}
