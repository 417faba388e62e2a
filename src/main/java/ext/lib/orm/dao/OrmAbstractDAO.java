package ext.lib.orm.dao;

import ext.base.log.BcLoggableObject;
import ext.lib.datasource.DtsSession;
import ext.lib.orm.persistence.OrmAcquisitionHandler;
import ext.lib.orm.persistence.OrmEntityContext;
import ext.lib.orm.persistence.OrmEntityContextManager;
import ext.lib.orm.persistence.OrmPersistenceProxy;
import ext.lib.orm.persistence.OrmPersistenceUtil;
import ext.lib.sql.SqlResultSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 数据访问的基类.
 * 
 * @param <T> 实体类的类型
 */
public class OrmAbstractDAO<T> extends BcLoggableObject {

    private Class<T> entityClass;
    private OrmEntityContext entityContext;
    private OrmPersistenceProxy persistenceProxy;

    /** 数据表名称 */
    protected String tableName;

    /** 查詢表名称 */
    protected String viewName;

    /** 更新字段名称列表  */
    protected List<String> updateColumnList;

    /**
     * Constructor.
     * <p>实体类型取自可变参数数组的元素类型.</p>
     */
    @SuppressWarnings("unchecked")
    public OrmAbstractDAO(T... entityArray) {
        super();
        // The entity class comes from the element type of the varargs array the compiler builds at
        // the call site. For example, a subclass of OrmAbstractDAO<Foo> that calls super() gets a
        // Foo[0] array, so the class is Foo. If T is still a type variable at the call site, the
        // array is Object[] and the class is Object. The array's elements are never read.
        Class<T> classType = (Class<T>) entityArray.getClass().getComponentType();
        setEntityClass(classType);
    }

    /**
     * Returns the entity class.
     * 
     * @return Class<T>
     */
    public Class<T> getEntityClass() {
        return entityClass;
    }

    /**
     * Sets the entity class.
     * 
     * @param a_entityClass Class<T> instance
     */
    public void setEntityClass(Class a_entityClass) {
        this.entityClass = a_entityClass;
    }

    /**
     * Returns the entity context.
     * 
     * @return OrmEntityContext instance
     * @throws Exception if an error occurs
     */
    public OrmEntityContext getEntityContext() throws Exception {
        // The context is looked up once per DAO instance, for the entityClass current at that
        // moment, and then reused.
        if (entityContext == null) {
            synchronized (this) {
                if (entityContext == null) {
                    entityContext = OrmEntityContextManager.getInstance().getEntityContext(entityClass);
                }
            }
        }
        return entityContext;
    }

    /**
     * Creates the persistence proxy.
     * 
     * @return OrmPersistenceProxy instance
     * @throws Exception if an error occurs
     */
    public OrmPersistenceProxy createPersistenceProxy() throws Exception {
        OrmPersistenceProxy ret = OrmPersistenceProxy.getInstance();
        return ret;
    }

    /**
     * Returns the orm persistence proxy.
     * 
     * @return OrmPersistenceProxy instance
     * @throws Exception if an error occurs
     */
    public OrmPersistenceProxy getPersistenceProxy() throws Exception {
        // createPersistenceProxy is the override point for subclasses. Through this getter it runs
        // at most once per DAO instance, and its result is reused.
        if (persistenceProxy == null) {
            synchronized (this) {
                if (persistenceProxy == null) {
                    persistenceProxy = createPersistenceProxy();
                }
            }
        }
        return persistenceProxy;
    }

    /**
     * Returns the table name.
     * 
     * @return String
     */
    public String getTableName() {
        return tableName;
    }

    /**
     * Sets the table name.
     * 
     * @param a_tableName a String instance
     */
    public void setTableName(String a_tableName) {
        this.tableName = a_tableName;
    }

    /**
     * Returns the view name.
     * 
     * @return String
     */
    public String getViewName() {
        return viewName;
    }

    /**
     * Sets the view name.
     * 
     * @param a_viewName a String instance
     */
    public void setViewName(String a_viewName) {
        this.viewName = a_viewName;
    }

    /**
     * 保存一个实体对象.
     * 
     * @param dtsSession the current data source session instance
     * @param a_loginUserId a int instance
     * @param entity a T instance
     * @return 处理结果
     * @throws Exception if an error occurs
     */
    public int putEntity(DtsSession dtsSession, int a_loginUserId, T entity) throws Exception {
        // tableName is passed as it stands, so it must be set, by setTableName or by a subclass,
        // before saving.
        return getPersistenceProxy().putEntitys_2(dtsSession, a_loginUserId, tableName, entity);
    }

    /**
     * 保存一个实体对象.
     * 
     * @param dtsSession the current data source session instance
     * @param entity a T instance
     * @return 处理结果
     * @throws Exception if an error occurs
     */
    public int putEntity(DtsSession dtsSession, T entity) throws Exception {
        // -1 is the login user id used when the caller supplies none.
        int a_loginUserId = -1;
        return putEntity(dtsSession, a_loginUserId, entity);
    }

    /**
     * 保存实体对象集合.
     * 
     * @param dtsSession the current data source session instance
     * @param a_loginUserId a int instance
     * @param entityCollection the collection of the entity objects to be saved.
     * @return 处理结果
     * @throws Exception if an error occurs
     */
    public int putEntitys(DtsSession dtsSession, int a_loginUserId, Collection<T> entityCollection)
            throws Exception {
        return getPersistenceProxy().putEntitys_2(dtsSession, a_loginUserId, tableName, entityCollection);
    }

    /**
     * 保存实体对象集合.
     * 
     * @param dtsSession the current data source session instance
     * @param entityCollection the collection of the entity objects to be saved.
     * @return 处理结果
     * @throws Exception if an error occurs
     */
    public int putEntityCollection(DtsSession dtsSession, Collection<T> entityCollection) throws Exception {
        // Also uses -1 as the login user id. It goes through putEntityCollection on the proxy, not
        // the putEntitys_2 path that putEntitys uses.
        int a_loginUserId = -1;
        return getPersistenceProxy().putEntityCollection(dtsSession, a_loginUserId, tableName, entityCollection);
    }

    /**
     * 根据查询结果，得到实体对象.
     * 
     * @param dtsSession the current data source session instance
     * @param rs a SqlResultSet instance
     * @param entity the entity object to be retrieved
     * @throws Exception if an error occurs
     */
    public void getEntity(DtsSession dtsSession, SqlResultSet rs, T entity) throws Exception {
        getPersistenceProxy().getEntity(dtsSession, rs, entity);
    }

    /**
     * 查询获得一个实体.
     * 
     * @param dtsSession the data source session instance
     * @param a_queryString a query string
     * @return the queried entity
     * @throws Exception if an error occurs
     */
    @SuppressWarnings("unchecked")
    public T getEntity(DtsSession dtsSession, String a_queryString) throws Exception {
        return OrmPersistenceUtil.getEntity(getPersistenceProxy(), dtsSession, entityClass, a_queryString);
    }

    /**
     * 查询获得一个实体列表.
     * 
     * @param dtsSession the data source session instance
     * @param a_queryString a query string
     * @param entityCollection entity collection to be retrieved
     * @throws Exception if an error occurs
     */
    public void getEntityList(DtsSession dtsSession, String a_queryString, Collection<T> entityCollection)
            throws Exception {
        OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, entityClass, a_queryString, entityCollection);
    }

    /**
     * 查询获得一个实体列表.
     * 
     * @param dtsSession the data source session instance
     * @param a_queryString a query string
     * @return the entity collection been retrieved
     * @throws Exception if an error occurs
     */
    public List<T> getEntityList(DtsSession dtsSession, String a_queryString) throws Exception {
        // Always returns a new list, which is empty when nothing matches.
        List<T> entityList = new ArrayList<T>();
        OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, entityClass, a_queryString, entityList);
        return entityList;
    }

    /**
     * 查询获得实体（通过回调处理器）.
     * 
     * @param dtsSession the data source session instance
     * @param a_queryString a query string
     * @param acquisitionHandler the callback object (OrmAcquisitionHandler instance)
     * @throws Exception if an error occurs
     */
    public void getEntitys(DtsSession dtsSession, String a_queryString, OrmAcquisitionHandler acquisitionHandler)
            throws Exception {
        OrmPersistenceUtil.getEntitys(getPersistenceProxy(), dtsSession, entityClass, a_queryString,
            acquisitionHandler);
    }

    /**
     * 删除一个实体.
     * 
     * @param dtsSession the data source session instance
     * @param entity the entity object to be deleted
     * @return 处理结果
     * @throws Exception if an error occurs
     */
    public int deleteEntity(DtsSession dtsSession, T entity) throws Exception {
        return getPersistenceProxy().deleteEntity(dtsSession, tableName, entity);
    }

    /**
     * 得到数据表的所有列名称的列表
     * <p>包括自定义列名和系统列名</p>. 
     * @param asTable 指定的表
     * @return 数据表所有列名列表
     * @throws Exception Exception if an error occurs
     */
    public List<String> getColumnNameList(String asTable) throws Exception {
        List<String> columnNameList;
        // Reads the local variable, which shadows the cached field. The context is still obtained
        // through the lazy getter.
        OrmEntityContext entityContext = getEntityContext();
        columnNameList = entityContext.getColumnNameList(asTable);
        return columnNameList;
    }

    /**
     * 得到数据表的所有列名称的列表
     * <p>包括自定义列名和系统列名</p>. 
     * @return 数据表所有列名列表
     * @throws Exception if an error occurs
     */
    public List<String> getColumnNameList() throws Exception {
        List<String> columnNameList;
        // Passes null as the table name instead of tableName or viewName.
        columnNameList = getColumnNameList(null);
        return columnNameList;
    }
}
