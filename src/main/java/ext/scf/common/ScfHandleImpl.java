/*
 * Holds one handle's id, timing fields, access count, owned resources, owner and note. close
 * releases every held resource, logging and skipping any that fail, then drops the references,
 * after which resource access throws NullPointerException. Custom serialization writes fields in a
 * fixed order and stores the owner as its toString text, so a deserialized handle's owner is a
 * String or null.
 */
package ext.scf.common;

import ext.base.log.BcLogUtil;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ハンドルはリソースを示すオブジェクト。<br />
 * スレッドセーフではない。
 */
public class ScfHandleImpl implements ScfHandle , Serializable,Cloneable {


	private static final long serialVersionUID = 8409299222143097715L;

	protected String handleId;
	protected long startTimeMillis = Long.MAX_VALUE;
	protected long lifeSpanMillis = Long.MAX_VALUE;
	protected long lastAccessTimeMillis = Long.MAX_VALUE;
	protected int accessCount = 0;
	protected List<ScfHandleResource> resourceList ;
	protected Object owner;
	protected String note;

	public ScfHandleImpl(){
		// Replaces the Long.MAX_VALUE initializer, so a new handle reports a lifespan of -1 while
		// start and last-access times stay Long.MAX_VALUE until set.
		lifeSpanMillis = -1;
		resourceList = new ArrayList<>();
	}

	public String getHandleId() {
		return handleId;
	}

	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}

	public long getStartTimeMillis() {
		return startTimeMillis;
	}

	public void setStartTimeMillis(long startTime) {
		this.startTimeMillis = startTime;
	}

	public long getLifeSpanMillis() {
		return lifeSpanMillis;
	}

	public void setLifeSpanMillis(long lifeSpanMillis) {
		this.lifeSpanMillis = lifeSpanMillis;
	}

	public long getLastAccessTimeMillis() {
		return lastAccessTimeMillis;
	}

	public void setLastAccessTimeMillis(long lastAccessTimeMillis) {
		this.lastAccessTimeMillis = lastAccessTimeMillis;
	}

	/**
	 * アクセス回数を増加する。
	 */
	public void incrementAccessCount(){
		accessCount++;
	}

	public int getAccessCount(){
		return accessCount;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
	 */
	public ScfHandleResource getHandleResource(int index) throws Exception{
		ScfHandleResource hr = resourceList.get(index);
		return hr;
	}

	public void addHandleResource(ScfHandleResource handleResource) {
		resourceList.add(handleResource);
	}

 	public Object getOwner() {
		return owner;
	}

	public void setOwner(Object owner) {
		this.owner = owner;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void close() throws Exception{
		handleId = null;
		if (resourceList != null) {
			// Iterates over an array copy so a release callback that changes the list cannot
			// disturb the loop; a failing or null element is caught, logged, and the rest are
			// still released.
			ScfHandleResource [] r = resourceList.toArray(new ScfHandleResource[0]);
			for (int i = 0; i < r.length; i++) {
				try {r[i].releaseResource();} catch (Exception ex) {BcLogUtil.error(ex);}
			}
			resourceList.clear();
			resourceList = null;
		}
		owner = null;
		note = null;
	}

	public Object clone() throws CloneNotSupportedException {
		// Shallow copy: the clone shares resourceList and owner with the original, so closing
		// either releases and clears the list both see.
		ScfHandleImpl obj = (ScfHandleImpl) super.clone();
		return obj;
	}

	private void writeObject(ObjectOutputStream os) throws IOException {

		// Order must match readObject; the resource list is written whole, so each element must
		// itself be serializable.
		os.writeObject(handleId);
		os.writeLong(startTimeMillis);
		os.writeLong(lifeSpanMillis);
		os.writeLong(lastAccessTimeMillis);
		os.writeInt(accessCount);
		os.writeObject(resourceList);
		if (owner != null) {
			os.writeObject(owner.toString());
		} else {
			os.writeObject(owner);
		}
		os.writeObject(note);
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream is) throws IOException, ClassNotFoundException {

		handleId = (String)is.readObject();
		startTimeMillis = is.readLong();
		lifeSpanMillis = is.readLong();
		lastAccessTimeMillis = is.readLong();
		accessCount = is.readInt();
		resourceList = (List<ScfHandleResource>)is.readObject();
		owner = is.readObject();
		note = (String)is.readObject();
	}
}
