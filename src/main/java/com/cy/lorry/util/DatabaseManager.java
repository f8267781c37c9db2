/*
 * A process-wide singleton that holds one SQLiteDatabase obtained from DatabaseHelper and offers
 * insert, update, delete and query helpers, plus a name/value store in the cy_user_info table.
 * init must run first, because the private constructor passes mContext to the helper. Each insert,
 * update, delete and query method locks on the shared databaseHelper and reopens mDB through
 * getWritableDatabase when an earlier call closed it; most of them close it again in finally.
 * Row-to-object mapping goes through cursor2Obj, which matches columns to declared field names by
 * reflection. Most errors are printed and swallowed, so callers see null or "" rather than an
 * exception.
 */
package com.cy.lorry.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库管理
 *
 */
public class DatabaseManager {
    /**
     * The single shared instance; close sets it to null, so the next getInstance builds a new one.
     */
    private static DatabaseManager instance;
    /**
     * Its monitor serializes all database work across methods, so one thread cannot close or
     * reopen mDB while another is using it.
     */
    private static DatabaseHelper databaseHelper;
    /**
     * init must set this before the first getInstance, because the constructor hands it to
     * DatabaseHelper.getInstance.
     */
    private static Context mContext;
    /**
     * Maps each primitive type to its wrapper, because cursor2Obj needs a String constructor and
     * primitive types have none.
     */
    private static Map<Class, Class> basicMap = new HashMap<Class, Class>();

    private DatabaseManager() {
        databaseHelper = DatabaseHelper.getInstance(mContext);
        // Opens the connection eagerly; later methods reopen it whenever an earlier call has
        // closed it.
        mDB = databaseHelper.getWritableDatabase();
    }

    static {
        basicMap.put(int.class, Integer.class);
        basicMap.put(long.class, Long.class);
        basicMap.put(float.class, Float.class);
        basicMap.put(double.class, Double.class);
        basicMap.put(boolean.class, Boolean.class);
        basicMap.put(byte.class, Byte.class);
        basicMap.put(short.class, Short.class);
    }

    public static void init(Context context) {
        // The context is stored before the instance is built so that the constructor can read it.
        mContext = context;
        getInstance();
    }

    public static DatabaseManager getInstance() {
        // The unlocked check skips the class lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }

    /**
     * Current connection. Most methods close it after use, so every method checks isOpen and
     * reopens it before touching it.
     */
    private SQLiteDatabase mDB;

    /**
     * @param table   表名
     * @param objList 对象表内容
     */
    public void insert(String table, List<ContentValues> objList) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            // The whole batch is one transaction: a thrown exception skips
            // setTransactionSuccessful, and endTransaction then rolls back every row.
            // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing, so
            // such a row does not undo the others.
            mDB.beginTransaction();
            try {
                for (ContentValues values : objList) {
                    mDB.insert(table, null, values);
                }
                mDB.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // endTransaction has to run before close, and both run even after a failure.
                mDB.endTransaction();
                mDB.close();
            }
        }
    }

    /**
     * @param table  表名
     * @param object 对象表项
     */
    public void insert(String table, ContentValues object) {
        // Delegates with no nullColumnHack.
        insert(table, null, object);
    }

    /**
     * @param table          表名
     * @param nullColumnHack 空列名
     * @param values         对象表项
     */
    public void insert(String table, String nullColumnHack, ContentValues values) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            try {
                // A single-row insert outside any transaction; a failure is only printed.
                mDB.insert(table, nullColumnHack, values);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDB.close();
            }
        }
    }

    /**
     * 查询指定名称的值，返回为查询到的值，如果未查询到这个值，则返回为空字符串
     */
    public String queryValueByName(String name) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                // Result paths: the value column of the first matching row, "" when the query
                // throws or gives no cursor, and the final "" when no row matches. For example, an
                // unknown name makes moveToFirst return false, and the method falls through to the
                // last return.
                cursor = mDB.rawQuery("select * from cy_user_info where name=?", new String[]{name});
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        // The finally block still runs after this return, so the cursor and the
                        // connection are closed first.
                        return cursor.getString(cursor.getColumnIndex("value"));
                    }
                } else {
                    return "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (mDB.isOpen()) {
                    mDB.close();
                }
            }
        }
        // Reached when the cursor exists but holds no row for the name.
        return "";
    }

    /**
     * 有指定的名称就更新，没有就插入
     */
    public void insertOrUpdateNameValuePair(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        values.put("name", name);
        // Replacing the row also covers a stored empty value, which queryValueByName cannot tell
        // from a missing one.
        deleteValueByName(name);
        // The delete and the insert take the lock separately and are not wrapped in one
        // transaction.
        insert("cy_user_info", values);
    }

    /**
     * 删除指定name的值
     */
    public void deleteValueByName(String name) {
        // Removes every row with this name, duplicates included.
        delete("cy_user_info", "name=?", new String[]{name});
    }


    /**
     * 更新指定name的值
     */
    public void updataValueByName(String name, String value) {
        ContentValues values = new ContentValues();
        values.put("value", value);
        // Changes only the value column; when no row has this name, nothing is written.
        update("cy_user_info", values, "name=?", new String[]{name});
    }


    /**
     * 清空表
     */
    public void clearTab(String tabName) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            try {
                // The table name is formatted directly into the SQL because identifiers cannot be
                // bound as ? arguments.
                String sql = String.format("delete from %s", tabName);
                mDB.execSQL(sql);
            } catch (SQLException e) {
                e.printStackTrace();
            } finally {
                mDB.close();
            }
        }
    }

    /**
     * @param table       表名
     * @param whereClause 条件语句
     * @param whereArgs   条件参数
     */
    public void delete(String table, String whereClause, String[] whereArgs) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            try {
                mDB.delete(table, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDB.close();
            }
        }
    }

    /**
     * @param table       表名
     * @param values      更新后的表内容
     * @param whereClause 条件语句
     * @param whereArgs   条件参数
     */
    public void update(String table, ContentValues values, String whereClause,
                       String[] whereArgs) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            try {
                mDB.update(table, values, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDB.close();
            }
        }
    }

    /**
     * @param clazz         pojo类
     * @param table         表名
     * @param columns       查询列名
     * @param selection     条件语句
     * @param selectionArgs 条件参数
     */
    public <T> T query(Class<T> clazz, String table, String[] columns,
                       String selection, String[] selectionArgs) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            try {
                // Returns only the first row, mapped to clazz. The result is null when no row
                // matches or any step throws. The inner finally closes the cursor before the outer
                // finally closes the connection.
                Cursor cursor = mDB.query(table, columns, selection,
                        selectionArgs, null, null, null);
                try {
                    if (cursor.moveToFirst()) {
                        return cursor2Obj(cursor, clazz);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDB.close();
            }
        }
        return null;
    }


    /**
     * @param clazz         pojo类
     * @param table         表名
     * @param columns       查询列名
     * @param selection     条件语句
     * @param selectionArgs 条件参数
     */
    public <T> List<T> queryList(Class<T> clazz, String table,
                                 String[] columns, String selection, String[] selectionArgs) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            List<T> list = null;
            // This query is outside the try, so its exceptions reach the caller. Unlike query,
            // this method does not close mDB, and the connection stays open for the next call.
            Cursor cursor = mDB.query(table, columns, selection, selectionArgs,
                    null, null, null);
            try {
                // No matching rows give null, not an empty list.
                if (cursor.moveToFirst()) {
                    list = new ArrayList<T>();
                    do {
                        list.add(cursor2Obj(cursor, clazz));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // A mapping failure partway through still returns the rows built before it.
                e.printStackTrace();
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    /**
     * @param clazz         pojo类
     * @param sql           查询方案
     * @param selectionArgs 条件参数
     */
    public <T> T rawQuery(Class<T> clazz, String sql, String[] selectionArgs) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            // The query call is outside any try, so an SQL error reaches the caller. Otherwise the
            // method returns the first row mapped, or null.
            Cursor cursor = mDB.rawQuery(sql, selectionArgs);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor2Obj(cursor, clazz);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                    if (mDB.isOpen()) {
                        mDB.close();
                    }
                }
            } else {
                mDB.close();
            }
        }
        return null;
    }

    /**
     * @param clazz         pojo类
     * @param sql           查询方案
     * @param selectionArgs 条件参数
     */
    public <T> List<T> rawQueryList(Class<T> clazz, String sql,
                                    String[] selectionArgs) {
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            // Same contract as queryList: null for no rows, the partial list on a mapping failure.
            // Here the connection is closed afterwards.
            Cursor cursor = mDB.rawQuery(sql, selectionArgs);
            List<T> list = null;
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        list = new ArrayList<T>();
                        do {
                            list.add(cursor2Obj(cursor, clazz));
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    cursor.close();
                    if (mDB.isOpen()) {
                        mDB.close();
                    }
                }
            } else {
                mDB.close();
            }
            return list;
        }
    }

    /**
     * @param sql           查询方案
     * @param selectionArgs 条件参数
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        // mDB stays open while the returned cursor is in use; the caller owns the cursor and
        // must close it.
        synchronized (databaseHelper) {
            if (!mDB.isOpen()) {
                mDB = databaseHelper.getWritableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = mDB.rawQuery(sql, selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is closed only when no cursor was produced, because a live cursor
                // still needs it.
                if (cursor == null) {
                    mDB.close();
                }
            }
            return cursor;
        }
    }


    /**
     * 关闭数据库
     */
    public void close() {
        // Closes the connection and clears instance and mContext; databaseHelper is kept. After
        // this, init must run again before getInstance, otherwise the new instance gets a null
        // context.
        if (mDB != null && mDB.isOpen()) {
            try {
                mDB.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mDB.close();
            }
        }
        instance = null;
        mContext = null;
    }

    /**
     * 封装cursor到指定的对象
     */
    private <T> T cursor2Obj(Cursor cursor, Class<T> clazz) throws Exception {
        // 获取cursor所有列名
        String[] columnNames = cursor.getColumnNames();

        // clazz needs a no-arg constructor that newInstance can reach; otherwise this throws, and
        // the calling query method catches or passes on the exception.
        T obj = null;
        // 开始封装
        obj = clazz.newInstance();

        // 获取bean所有属性
        Field[] fields = clazz.getDeclaredFields();
        // Each declared field is matched to a column name ignoring case; a field with no matching
        // column keeps its default value. Example: an int field age and a column AGE holding "30"
        // give new Integer("30"), which is unboxed into the field as 30.
        for (Field field : fields) {
            Class<?> fieldType = field.getType();
            // 遍历table列名
            for (String columnName : columnNames) {
                // Primitive field types become wrappers; repeating this for each column is
                // harmless because wrappers map to themselves.
                fieldType = getBasicClass(fieldType);
                // Fields of any other type, such as nested objects, are never filled.
                if (isBasicType(fieldType)) {
                    // 相同，填充pojo
                    if (columnName.equalsIgnoreCase(field.getName())) {
                        // 根据字段名获取该字段所在列index
                        int columnIndex = cursor.getColumnIndex(columnName);
                        // A SQL NULL leaves numeric fields at their default. A String field gets
                        // "" and a Boolean field gets new Boolean(""), which is false.
                        if (cursor.isNull(columnIndex) && fieldType != String.class
                                && fieldType != Boolean.class) {
                            break;
                        }
                        // 获取类型并赋值相应字段
                        String tempData = cursor.getString(columnIndex) == null ? ""
                                : cursor.getString(columnIndex);
                        // A text such as "abc" in an Integer column makes the constructor throw,
                        // wrapped in InvocationTargetException, and the mapping of the whole row
                        // is abandoned.
                        Constructor<?> cons = fieldType
                                .getConstructor(new Class[]{String.class});
                        Object value = cons.newInstance(tempData);
                        // Lets private fields be written.
                        field.setAccessible(true);
                        field.set(obj, value);
                        break;
                    }
                }
            }
        }
        return obj;
    }

    // 判断是否是基本类型
    private boolean isBasicType(Class<?> c) {
        // String counts as basic here, although basicMap has no entry for it.
        return (c.equals(Integer.class) || c.equals(Long.class)
                || c.equals(Float.class) || c.equals(Double.class)
                || c.equals(Boolean.class) || c.equals(Byte.class)
                || c.equals(Short.class) || c.equals(String.class));
    }

    /**
     * 将基本类型换为包装类型
     */
    public Class<? extends Object> getBasicClass(Class<?> c) {
        // For example, int.class gives Integer.class, and String.class, which is not in the map,
        // is returned unchanged.
        Class<?> wrapper = basicMap.get(c);
        if (wrapper != null) {
            return wrapper;
        } else {
            return c;
        }
    }
}
