// Stand-in for LitePal (org.litepal, an Android ORM that Maven Central does not serve): keeps the
// models of this SDK in one SQLite database through Android's SQLiteDatabase, a table per model
// class named after it. Only the members the SDK calls.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

public class LitePal {

    private static Context context;
    private static SQLiteDatabase database;

    public static synchronized void initialize(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (app != context && database != null) {
            database.close();
            database = null;
        }
        context = app;
    }

    /**
     * The database of the models; fails like LitePal when initialize was not called.
     */
    public static synchronized SQLiteDatabase getDatabase() {
        if (context == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        if (database == null || !database.isOpen()) {
            // The database name is fixed here; LitePal reads it from its litepal.xml
            // configuration.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * Deletes the rows of a model; conditions[0] is a where clause with ? placeholders for the
     * values that follow it. Returns the number of rows deleted.
     */
    public static synchronized int deleteAll(Class<? extends LitePalSupport> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = LitePalSupport.createTable(db, modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table, null, null);
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return db.delete(table, conditions[0], args);
    }
}
