/*
 * Provides a shared word DAO bound to the xsod_merchandise_word table. All behaviour comes from
 * XdtsWordDAO, and the constructor only sets the table name after the parent's setup.
 */
package ext.module.xsod.dao;

import ext.module.xdts.dao.XdtsWordDAO;

//************************************************************************
//商品用単語DAO
//************************************************************************
public class XsodMerchandiseWordDAO extends XdtsWordDAO
{
//#########################################################
//■Shared
//#########################################################
//-----------------------------------------
// ▽SingletonHolder
//-----------------------------------------
private static final class SingletonHolder
{
    private static final XsodMerchandiseWordDAO instance = new XsodMerchandiseWordDAO ();
}
//-----------------------------------------
// △SingletonHolder
//-----------------------------------------



////////////////////////////////////////////////////////////////////////////////////

//#########################################################
//■Constructor
//#########################################################
private XsodMerchandiseWordDAO ()
{
    // The parent constructor runs before setTableName, so the name set here is the one in effect
    // afterwards.
    super ();
    
    // テーブル名
    setTableName ("xsod_merchandise_word");
}

/**
 * Every call returns the same instance, created on first use.
 */
public static XsodMerchandiseWordDAO getInstance ()
{
    return SingletonHolder.instance;
}

////////////////////////////////////////////////////////////////////////////////////

}
