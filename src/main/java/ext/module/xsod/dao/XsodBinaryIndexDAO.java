/*
 * Supplies a shared archive-binary index DAO bound to the xsod_file table. All row access comes
 * from ArcvAbstractBinaryIndexDAO; this class only fixes the table name and hands out the shared
 * instance.
 */
package ext.module.xsod.dao;

import ext.module.arcv.dao.ArcvAbstractBinaryIndexDAO;

//************************************************************************
//アーカイブバイナリアクセス用インデックスDAO
//************************************************************************
public class XsodBinaryIndexDAO extends ArcvAbstractBinaryIndexDAO
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    /**
     * Created once, when Java first initialises this holder class, which happens on the first
     * getInstance call; class initialisation makes the creation thread-safe without locking.
     */
    private static final XsodBinaryIndexDAO instance = new XsodBinaryIndexDAO();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------



////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
public XsodBinaryIndexDAO ()
{
    super ();
    
    // テーブル名
    setTableName("xsod_file");
}

/**
 * Every call returns the same holder-owned object, so all callers share one DAO.
 */
public static XsodBinaryIndexDAO getInstance ()
{
    return SingletonHolder.instance;
}

////////////////////////////////////////////////////////////////////////////////////

}
