/*
 * Describes a stored file on top of OrmOverwriteImpl: its name, extension, MIME type, image size,
 * two short class ids and a note. The constructor and clear both reset every field declared here,
 * numbers to -1 and text to null.
 */
package ext.scf5.model;

import ext.lib.orm.entity.OrmOverwriteImpl;

import java.io.Serializable;

/**
 * @class ScfFileResource
 */

public class ScfFileResource extends OrmOverwriteImpl implements Serializable, Cloneable {

	private static final long serialVersionUID = 304541365753703064L;

	public String	fileName;
	public String	fileExtention;
	public String	mimeType;
	public int		imageWidth;
	public int		imageHeight;
	public int		resourceAttributeId; // リソースのメタデータ(ファイル以外の属性)をまとめたAttribuuteId
	public short	class01Id;
	public short	class02Id;
	public String	note;

	/**
	 * @default コンストラクタ
	 */
	public ScfFileResource() {
		this.clear();
	}

	@Override
	public void clear() {
		super.clear();
		this.fileName = null;
		this.fileExtention = null;
		this.mimeType = null;
		this.imageWidth = -1;
		this.imageHeight = -1;
		this.resourceAttributeId = -1;
		this.class01Id = -1;
		this.class02Id = -1;
		this.note = null;
	}

	/**
	 * clone
	 * 
	 * @throws CloneNotSupportedException
	 * @return Object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The cast relies on super.clone returning an instance of this class, and no field is
		// copied beyond what super.clone does.
		ScfFileResource obj = (ScfFileResource) super.clone();
		return obj;
	}
}
