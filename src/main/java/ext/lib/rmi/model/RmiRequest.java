/*
 * A client-sent packet that names the target class, method, alias, parameter values and parameter
 * types for a remote call, on top of RmiPacket's data map.
 */
package ext.lib.rmi.model;

import ext.lib.rmi.common.RmiConstants;

import java.io.Serializable;

/**
 * クライアント送信型のパケット。
 */
public class RmiRequest
	extends RmiPacket implements Serializable, Cloneable {
	private static final long serialVersionUID = -3645667616757462532L;

	/**
	 * クラス名。
	 */
	protected String className;

	/**
	 * メソッド名。
	 */
	protected String methodName;

	/**
	 * 別名。
	 */
	protected String alias;

	/**
	 * メソッド実行時のパラメータ。
	 */
	protected Object[] methodParams;

	/**
	 * メソッド実行時のパラメータ型。
	 */
	protected Class[] methodParamTypes;

	/**
	 * コンストラクタ。
	 */
	public RmiRequest() {
		// Subclasses such as RmiNotice override this type in their own constructors.
		setPacketType(RmiConstants.PTI_request);
	}

	/**
	 * Resets the names and alias but leaves methodParams and methodParamTypes unchanged.
	 */
	public void clear() {
		super.clear();
		className = null;
		methodName = null;
		alias = null;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Object[] getMethodParameter() {
		return methodParams;
	}

	/**
	 * Java varargs rules apply: calling with no arguments stores an empty array, and passing a
	 * single Object[] stores that array itself.
	 */
	public void setMethodParameter(Object... methodParam) {
		methodParams = methodParam;
	}

	public Class[] getMethodParamTypes() {
		return methodParamTypes;
	}

	public void setMethodParamTypes(Class... methodParamTypes) {
		this.methodParamTypes = methodParamTypes;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException {
		// The parameter arrays and name strings are shared with the original, because only the
		// data map is copied in RmiPacket.clone.
		RmiRequest obj = (RmiRequest) super.clone();
		return obj;
	}
}
