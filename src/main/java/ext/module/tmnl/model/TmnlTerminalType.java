/*
 * Describes one terminal type as public fields on an ORM data-id base: group, browser class,
 * profile, HTML version, image and sound formats, two image sizes, resource generation, a function
 * value and a note. clear resets each field to null, -1 or 0. The setNewestTerminalType overloads
 * fill a fixed profile, and each shorter overload delegates down to the three-argument form with
 * default arguments. clone returns the superclass clone cast to this type.
 */
package ext.module.tmnl.model;

import ext.lib.orm.entity.OrmDataIdImpl;
import ext.module.tmnl.common.TmnlConstants;

import java.io.Serializable;

public class TmnlTerminalType extends OrmDataIdImpl implements Serializable {
	private static final long serialVersionUID = 6973190569546904438L;

	public String name;
	public short terminalGroupId;
	public int browserClassId;
	public String profile;
	public short htmlVersion;
	public short imageFormat;
	public short soundFormat;
	public short image01Width;
	public short image01Height;
	public short image02Width;
	public short image02Height;
	public short resourceGeneration;
	public int function01;
	public String note;

	/*
	 * default constructor
	 */
	public TmnlTerminalType() {
		clear();
	}

	/*
	 * clear default value
	 */
	@Override
	public void clear() {
		super.clear();
		this.name = null;
		this.terminalGroupId = -1;
		this.browserClassId = -1;
		this.profile = null;
		this.htmlVersion = -1;
		this.imageFormat = -1;
		this.soundFormat = -1;
		this.image01Width = 0;
		this.image01Height = 0;
		this.image02Width = 0;
		this.image02Height = 0;
		this.resourceGeneration = 0;
		this.function01 = 0;
		this.note = null;
	}

	/*
	 * set Newest TerminalType
	 */
	public void setNewestTerminalType(short terminalGroupId, short imageFormat, int function01) {
		// Only terminalGroupId, imageFormat and function01 come from the arguments. Every other
		// field gets a fixed value, with the data id set to -1 and the name to the literal
		// "undifined".
		setDataId(-1);
		this.name = "undifined";
		this.terminalGroupId = terminalGroupId;
		this.browserClassId = TmnlConstants.BRCL_cellularPhoneBrowser;
		this.profile = null;
		this.htmlVersion = -1;
		this.imageFormat = imageFormat;
		this.soundFormat = -1;
		// The first image is fixed at 135 by 135, while the second stays 0 by 0 as after clear.
		this.image01Width = 135;
		this.image01Height = 135;
		this.image02Width = 0;
		this.image02Height = 0;
		this.resourceGeneration = 2;
		this.function01 = function01;
		this.note = null;
	}

	public void setNewestTerminalType(short terminalGroupId, short imageFormat) {
		// function01 defaults to 0, the same value clear gives it.
		this.setNewestTerminalType(terminalGroupId, imageFormat, 0);
	}

	public void setNewestTerminalType(int function01) {
		// The group defaults to TMGR_docomo and the image format to 3. The no-argument overload
		// below adds function01 = 0 to these defaults.
		this.setNewestTerminalType(TmnlConstants.TMGR_docomo, (short) 3, function01);
	}

	public void setNewestTerminalType() {
		this.setNewestTerminalType(0);
	}

	/**
	 * Clone this object.
	 * @throws CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		TmnlTerminalType obj = (TmnlTerminalType) super.clone();
		return obj;
	}
}
