package ext.scf8.jmx;

// ==========================================================================
/**
 * JMX ターゲットクラスインターフェース<br>
 * <br>
 */

public interface KscfJmxTargetMBean {
	/**
	 * 次のカウントを返します。
	 * @return 次のカウント。<br><br>
	 */
	public int getCount();
}
