/*
 * Maps a stored file keyed by a sequence-generated id, holding its name, extension, MIME type,
 * image size and note. It also keeps two more file names. The constructor runs clear.
 */
package ext.module.wbs1.model;

import ext.lib.orm.entity.OrmAbstractEntity;
import ext.lib.orm.entity.OrmPersistenceEntity;
import ext.lib.orm.entity.OrmPersistenceField;

import java.io.Serializable;

@OrmPersistenceEntity(primaryKeyField = "id", columnNameConvert = true)
public class Wbs1FileResource extends OrmAbstractEntity  implements Serializable, Cloneable  {
	
	private static final long serialVersionUID = -2000882788492678848L;

	@OrmPersistenceField(sequence={1L,1L})
	public long id;
	public String fileName;
	public String fileExtention;
	public String mimeType;
	public int imageWidth;
	public int imageHeight;
	public String note;
	
	public String fileName2;
	public String fileName3;

	public Wbs1FileResource() {
		super();
		clear();
	}
	
	@Override
	public void clear() {
		super.clear();
		this.fileName = null;
		this.fileExtention = null;
		this.mimeType = null;
		// Width and height are set to -1, not 0, so that an unknown size can be told apart from a
		// zero size.
		this.imageWidth = -1;
		this.imageHeight = -1;
		this.note = null;
		this.fileName2 = null;
		this.fileName3 = null;
	}
	
	/**
	 * Casts the superclass copy to Wbs1FileResource before returning it as Object.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		Wbs1FileResource obj = (Wbs1FileResource)super.clone();
		return obj;
	}
}
