/*
 * A checked exception that carries the affected EtcMail in a public field; the constructor sets no
 * message or cause.
 */
package ext.libx.etc.util;

import ext.libx.etc.model.EtcMail;

import java.io.Serializable;

public class EtcMailException extends Exception implements Serializable {

    private static final long serialVersionUID = -7014319427694505790L;

    public EtcMail mail;

    public EtcMailException(EtcMail mail) {
        this.mail = mail;
    }

}
