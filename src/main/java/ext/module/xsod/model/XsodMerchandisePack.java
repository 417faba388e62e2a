/*
 * Pairs one merchandise record with an image URL string; the constructor leaves both fields null.
 */
package ext.module.xsod.model;

import java.io.Serializable;

public class XsodMerchandisePack implements Serializable
{
	private static final long serialVersionUID = -62491228818258633L;

	public XsodMerchandise merchandise;

	public String imageUrl;

	public XsodMerchandisePack()
	{

	}
}
