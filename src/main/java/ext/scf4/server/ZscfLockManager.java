/*
 * Takes named locks through a database row and remembers which session took each one, as a single
 * shared instance. lock uses the caller's session connection: it selects the row for update, then
 * updates the row or inserts it if absent, commits, and on success selects it again to confirm. It
 * then records the session under the lock name in a shared map. unlockForce walks that map,
 * committing and tearing down each recorded session, and getLockInfo reports the map's size and
 * names.
 */
package ext.scf4.server;

import ext.base.log.BcLogUtil;
import ext.lib.datasource.DtsSession;
import ext.lib.sql.SqlConnection;
import ext.scf4.dao.ScfLockDAO;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZscfLockManager 
    {
    /**
     * 초기화 구현 
     * Lazy holding singleton pattern
     */
    private static final class SingletonHolder 
        {
        /**
         * Created when SingletonHolder is first loaded, on the first getInstance call; JVM class
         * initialization makes that happen once.
         */
        private static final ZscfLockManager instance = new ZscfLockManager();
        }
    private ZscfLockManager() 
        {
        }
    public static ZscfLockManager getInstance() 
        {
        return SingletonHolder.instance;
        }
    
    /**
     * Maps each lock name to the session from the latest lock call for it; a repeat call for the
     * same name replaces the entry.
     */
    protected Map<CharSequence, DtsSession> lockMap = new HashMap<CharSequence, DtsSession>();


    /**
     * Returns true only when the update or insert changed a row, the commit ran and the confirming
     * select found the row; exceptions from the write or commit reach the caller.
     */
    public boolean lock(DtsSession dtsSession, String lockName, String groupName, Object owner, Object note) 
        throws Exception
        {
        boolean     success         = false;
        int         selectCnt1      = 0;
        int         insertCnt       = 0;
        int         updateCnt       = 0; 
        SqlConnection      dbCon           = dtsSession.getConnection();

        synchronized(lockMap)
            {
            try
                {
                // An SQLException leaves the count at 0, so control falls through to inserting a
                // new row.
                selectCnt1 = ScfLockDAO.getInstance().selectForUpdate(dbCon, lockName);
                }
            catch(SQLException ex)
                {
                //비정상적으로 끝난 경우는 무시한다.
                }

            if (selectCnt1 > 0)
                {
                updateCnt = ScfLockDAO.getInstance().updateToLock(dbCon, lockName, groupName, owner, note);
                if (updateCnt > 0)
                    {
                    // Committing here saves the written group, owner and note before the
                    // confirming select.
                    dtsSession.commit();
                    success = true;
                    }
                }
            else
                {
                insertCnt = ScfLockDAO.getInstance().insertLock(dbCon, lockName, groupName, owner, note);
                if (insertCnt > 0)
                    {
                    dtsSession.commit();
                    success = true;
                    }
                }
            
            //테스트(다시한번 SELECT FOR UPDATE)
            if (success)
                {
                int selectCnt2 = 0;
                try
                    {
                    // This select runs after the commit; a count of 0 or an SQLException turns
                    // success back to false, but the committed write is not undone.
                    selectCnt2 = ScfLockDAO.getInstance().selectForUpdate(dbCon, lockName);
                    }
                catch(SQLException ex)
                    {
                    //비정상적으로 끝난 경우는 무시한다.
                    }

                //확인
                if (selectCnt2 <= 0)
                    {
                    success = false;
                    }
                }

            // Runs whether or not the lock succeeded, so failed attempts are recorded too.
            lockMap.put(lockName, dtsSession);
            
            BcLogUtil.debug("lock:" + lockName + " success=" + success);
            }//end synchronized
        
        return success;
        }

    public boolean unlock(String lockName) 
        throws Exception
        {
        return true;
        }

    public Object unlockForce() 
        throws Exception
        {
        StringBuilder sb = new StringBuilder();

        // With two entries the text starts with lockMap.size()=2, followed by one line per
        // released name.
        sb.append("lockMap.size()=" + lockMap.size());

        Iterator itMap = lockMap.entrySet().iterator();
        while(itMap.hasNext())
            {
            Map.Entry<String, DtsSession> mapEntry = (Map.Entry<String, DtsSession>)itMap.next();
            String lockName = mapEntry.getKey();
            BcLogUtil.debug("lockName=" + lockName);

            DtsSession dtsSession = mapEntry.getValue();
            // Null sessions are skipped and get no line in the result.
            if (dtsSession == null) continue;
            
            try
                {
                // Commit and destruct are tried separately, so a failed commit is logged and the
                // session is still torn down.
                dtsSession.commit();
                }
            catch (Exception ex)
                {
                BcLogUtil.error(ex);
                }

            try
                {
                dtsSession.desturuct();
                // Only reached when destruct returns normally; entries stay in the map afterwards.
                sb.append("\n" + lockName + "：unlocked");
                }
            catch(Exception ex)
                {
                BcLogUtil.error(ex);
                }
            }
        
        // Returns the builder itself; callers get the text through toString.
        return sb;
        }

    public Object getLockInfo()
        throws Exception
        {
        StringBuilder sb = new StringBuilder();
        
        sb.append("lockMap.size()=" + lockMap.size());

        Iterator itMap = lockMap.entrySet().iterator();
        while(itMap.hasNext())
            {
            Map.Entry<String, DtsSession> mapEntry = (Map.Entry<String, DtsSession>)itMap.next();
            String lockName = mapEntry.getKey();
            // Each name gets the same label that unlockForce uses, and the session read below is
            // not added to the text.
            sb.append("\n" + lockName + "：unlocked");

            DtsSession dtsSession = mapEntry.getValue();

            }
        return sb;
        }
    }
