/*
 * Wraps the SearchBean DAO from MarketDB in methods that catch SQLException, log it and return
 * false, null or an empty list instead of throwing. The constructor opens the helper and obtains
 * both the DAO and a writable connection. The data methods go through mSearchDao. insertList also
 * uses the connection's savepoint, so a failing batch is rolled back to the point where it
 * started.
 */
package com.norbelio.newbpimarket.db;

import android.content.Context;

import com.norbelio.newbpimarket.utils.Debug;
import com.j256.ormlite.android.AndroidDatabaseConnection;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;

public class SearchHelp {
    private final String TAG = "SearchHelp_help";
    private MarketDB mMarkterDB;
    private Context mContext;
    private Dao<SearchBean, Long> mSearchDao;
    AndroidDatabaseConnection connection;


    public SearchHelp(Context context){
        this.mContext = context;
        mMarkterDB = new MarketDB(mContext);
        try {
            mSearchDao = mMarkterDB.getDao(SearchBean.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // This writable connection is used only by insertList, to set, commit and roll back its
        // savepoint.
        connection  = new AndroidDatabaseConnection(
                mMarkterDB.getWritableDatabase(), true);

    }
    /**
     * 更新操作
     *
     * @param searchBean
     * @return
     */
    public boolean update(SearchBean searchBean){
        try {
            // Rows are matched by id; the returned row count is ignored, so true is returned even
            // when no row matched.
            mSearchDao.update(searchBean);
            return true;
        } catch (SQLException e) {
            Debug.verbose(TAG,"更新失败"+searchBean.toString());
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 插入单条数据
     *
     * @param searchBean
     * @return
     */
    public boolean insert(SearchBean searchBean){
        try {
            // createOrUpdate inserts when the id is not yet stored and updates otherwise, so
            // inserting a bean with an existing id overwrites that row.
            mSearchDao.createOrUpdate(searchBean);
            return true;
        } catch (SQLException e) {
            Debug.verbose(TAG,"插入失败"+searchBean.toString());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 插入List数据
     *
     * @param ListData
     * @return
     */
    public boolean insertList(ArrayList<SearchBean> ListData) {
        Savepoint savePoint = null;
        SearchBean searchBean;
        try {
            // The savepoint must be set before the loop so that every createOrUpdate in the batch
            // falls inside it.
            savePoint = connection.setSavePoint("insertList");
            // An empty list commits an empty savepoint and returns true.
            for (int i = 0; i < ListData.size(); i++) {
                searchBean = ListData.get(i);
                mSearchDao.createOrUpdate(searchBean);
            }
            connection.commit(savePoint);
            return true;
        } catch (SQLException e) {
            Debug.verbose(TAG, "插入失败");
            try {
                // Null when setSavePoint itself threw, in which case there is nothing to roll
                // back.
                if (savePoint != null) {
                    connection.rollback(savePoint);
                }
            } catch (SQLException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return false;
    }
    /**
     * 删除记录
     *
     * @param searchBean
     * @return
     */
    public boolean delete(SearchBean searchBean) {
        try {
            mSearchDao.delete(searchBean);
            return true;
        } catch (SQLException e) {
            Debug.verbose(TAG,"删除失败"+searchBean.toString());
            e.printStackTrace();
        }
        return false;
    }

    public boolean deleteAll(ArrayList<SearchBean> listData){
        try {
            // Deletes all the given beans by their ids in one DAO call.
            mSearchDao.delete(listData);
            return true;
        } catch (SQLException e) {
            Debug.verbose(TAG,"删除失败");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 查询所有记录
     * @return
     */
    public ArrayList<SearchBean> selectAll(){
        ArrayList<SearchBean> listdata = new ArrayList<>();
        try {
            // On failure the empty list created above is returned, never null.
            listdata = (ArrayList<SearchBean>) mSearchDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return listdata;
    }

    /**
     * 根据主键查询查询
     *
     * @param id
     * @return
     */
    public SearchBean select(long id) {
        // Null is returned both when no row has this id and when the query fails.
        SearchBean searchBean = null;
        try {
            searchBean = mSearchDao.queryForId(id);
        } catch (SQLException e) {
            Debug.verbose(TAG,"查询失败"+id);
            e.printStackTrace();
        }
        return  searchBean;
    }

    /**
     * Gives callers the raw DAO for queries not wrapped here; calls made through it throw
     * SQLException directly.
     */
    public Dao<SearchBean,Long> getSearchDao(){
        return mSearchDao ;
    }
}
