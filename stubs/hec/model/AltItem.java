/* Stand-in for the host-framework class hec.model.AltItem: an entry of a run's list of model
 * alternatives (the host's ForecastAltItem adds its details) (stubs/). */
package hec.model;

import java.io.Serializable;

public class AltItem implements Serializable
{
}
