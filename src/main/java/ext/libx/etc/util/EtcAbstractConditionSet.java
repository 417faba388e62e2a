/*
 * Declares an abstract base for condition sets that adds no members of its own.
 */
package ext.libx.etc.util;

public abstract class EtcAbstractConditionSet implements EtcConditionSet {

}
