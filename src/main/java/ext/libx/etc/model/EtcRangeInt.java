package ext.libx.etc.model;

import java.io.Serializable;

/**
 * <p> EtcRangeInt Int Range </p>
 *
 */
public class EtcRangeInt implements Serializable, Cloneable {
    private static final long serialVersionUID = 3821559269208433084L;

    /**
     * <p> コンストラクター </p>
     */
    public EtcRangeInt() {
        clear();
    }

    /**
     * <p> コンストラクター </p>
     *
     * @param start
     * @param end
     */
    public EtcRangeInt(int start, int end) {
        clear();
        // start and end are taken as given; nothing checks that start is not greater than end.
        this.start = start;
        this.end = end;
    }

    /**
     * <P> clear this object </p>
     */
    public void clear() {
        start = 0;
        end = 0;
    }

    /**
     * <P> start </p>
     */
    public int start;

    /**
     * <P> end </p>
     */
    public int end;

    /*
     * (非 Javadoc)
     *
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Both fields are int, so the shallow super.clone gives a fully separate copy.
        return super.clone();
    }

}
