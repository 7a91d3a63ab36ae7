/*
 * ORMLite open helper for the local market.db SQLite file, which holds one table mapped from
 * SearchBean. onCreate builds that table on first open. onUpgrade runs when DATABASE_VERSION is
 * higher than the stored version, drops the table and rebuilds it through onCreate, so saved rows
 * are lost. Table errors are logged and swallowed, not rethrown.
 */
package com.norbelio.newbpimarket.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.norbelio.newbpimarket.utils.Debug;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

public class MarketDB extends OrmLiteSqliteOpenHelper {
    private final String Market_TAG = "MarketDao";
    private static final String DATABASE_NAME = "market.db";
    /**
     * Raising this number makes the helper call onUpgrade on the next open, for example going from
     * 1 to 2.
     */
    private static final int DATABASE_VERSION = 1;

    public MarketDB(Context context){
        super(context,DATABASE_NAME,null,DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource){
        try{
            TableUtils.createTable(connectionSource, SearchBean.class);
        }catch (SQLException e) {
            Debug.verbose(Market_TAG,"创建数据库失败");
            e.printStackTrace();
        }catch(java.sql.SQLException e){
            Debug.verbose(Market_TAG,"创建数据库失败");
            e.printStackTrace();
        }

    }
    //onUpgrade方法只有当版本号升级时才会回调
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,int oldVersion,int newVersion){
        try{
            // The true flag tells ORMLite to ignore errors, so dropping a table that does not
            // exist does not stop the rebuild.
            TableUtils.dropTable(connectionSource, SearchBean.class,true);
            onCreate(db, connectionSource);
        }catch (SQLException e) {
            Debug.verbose(Market_TAG,"更新数据库失败");
            e.printStackTrace();
        }catch (java.sql.SQLException e) {
            Debug.verbose(Market_TAG,"更新数据库失败");
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
