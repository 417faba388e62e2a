package ext.libx.etc.model;

/**
 * <P> EtcInputText </p>
 *
 */
public interface EtcInputText {

    /**
     * <P> inputText </p>
     *
     * @return
     */
    String getInputText() throws Exception;

    /**
     * <P> inputText </p>
     *
     * @param inputText
     */
    void setInputText(String inputText) throws Exception;

}
