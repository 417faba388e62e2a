package ext.scf8.jmx;

// ==========================================================================
/**
 * JMX ターゲットクラス (MBean)<br>
 * <br>
 */
public class KscfJmxTarget implements KscfJmxTargetMBean {
	int cnt;

	/** (非 Javadoc)
	 * @see ext.scf8.jmx.KscfJmxTargetMBean#getCount()
	 */
	@Override
	public int getCount() {
		// Incremented before returning, so the first read gives 1, the next 2, and so on.
		cnt++;
		return cnt;
	}
}
