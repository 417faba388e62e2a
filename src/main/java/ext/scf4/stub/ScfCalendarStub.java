/*
 * Client-side stub that sends calendar calls to the server object ScfCalendarRMO through the
 * client container's RMI agent. Each call builds a request naming the RMO class and method, then
 * blocks on invoke.
 */
package ext.scf4.stub;

import ext.lib.rmi.model.RmiRequest;
import ext.lib.rmi.model.RmiRespons;
import ext.scf.client.ScfClientContainer;
import ext.scf4.rmo.ScfCalendarRMO;

import java.util.Calendar;

public class ScfCalendarStub
    {
    /**
     * 초기화 구현 
     * Lazy holding singleton pattern
     */
    private static final class SingletonHolder 
        {
        private static final ScfCalendarStub instance = new ScfCalendarStub();
        }
    private ScfCalendarStub() 
        {
        }
    public static ScfCalendarStub getInstance() 
        {
        return SingletonHolder.instance;
        }

    public Calendar getCalendar() 
        throws Exception
        {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfCalendarRMO.class.getName());
        rmiReq.setMethodName("getCalendar");

        RmiRespons rmiRes = ScfClientContainer.getInstance().getAgent().invoke(rmiReq);

        // The response data is cast to Calendar, so the server method must return a Calendar or
        // this throws ClassCastException.
        return (Calendar)rmiRes.getData();
        }

    public void createCalendar() 
        throws Exception
        {
        RmiRequest rmiReq = new RmiRequest();
        rmiReq.setClassName(ScfCalendarRMO.class.getName());
        rmiReq.setMethodName("createCalendar");
        // The two integer arguments are added in order and passed positionally to the server's
        // createCalendar.
        rmiReq.addData(20090101);
        rmiReq.addData(20201231);

        // The response is ignored; only an exception from invoke signals failure.
        ScfClientContainer.getInstance().getAgent().invoke(rmiReq);
        }
    }
