/*
 * Per-node gesture state that FxxMouseEventUtil keeps between events; scale starts at 1.
 */
package ext.libx.fx;

class FxxNodeLocation
{
	double lastX;
	double lastY;

	double startScale=1;
	double startRotate;

	public FxxNodeLocation()
	{
	}
}
